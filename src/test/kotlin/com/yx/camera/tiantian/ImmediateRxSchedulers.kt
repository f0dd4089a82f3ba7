package com.yx.camera.tiantian

import rx.Scheduler
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.Schedulers

/**
 * RxJava 1 probes android.os.Build through the system class loader, which under Robolectric holds
 * the uninstrumented android-all, so its own thread schedulers cannot start there. The pom names
 * this hook, which runs that work on the calling thread.
 */
class ImmediateRxSchedulers : RxJavaSchedulersHook() {
    override fun getComputationScheduler(): Scheduler = Schedulers.immediate()

    override fun getIOScheduler(): Scheduler = Schedulers.immediate()

    override fun getNewThreadScheduler(): Scheduler = Schedulers.immediate()
}
