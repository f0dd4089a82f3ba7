package app.ui.editor.model

/**
 * Nothing is selected by default, and text may stay null.
 */
class SelectState(var selected: Boolean? = false, val text: String? = null)
