// Stand-in for anko-sdk27-coroutines' onSeekBarChangeListener (org.jetbrains.anko), a retired
// library that no registry serves: the handler runs on the UI thread as the SeekBar calls it.
package org.jetbrains.anko.sdk27.coroutines

import android.widget.SeekBar

fun SeekBar.onSeekBarChangeListener(init: SeekBarListenerBuilder.() -> Unit) {
    setOnSeekBarChangeListener(SeekBarListenerBuilder().apply(init))
}

class SeekBarListenerBuilder : SeekBar.OnSeekBarChangeListener {
    private var progressChanged: ((SeekBar?, Int, Boolean) -> Unit)? = null

    fun onProgressChanged(listener: (SeekBar?, Int, Boolean) -> Unit) {
        progressChanged = listener
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        progressChanged?.invoke(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
