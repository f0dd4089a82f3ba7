/*
 * Sets up the application process: it stores the application context in companion fields, starts
 * MMKV, and on Android P and later gives each process other than the package-named one its own
 * WebView data directory. Only when the current process name equals mainProcessName does it go on
 * to start Koin, observe the process lifecycle, store the channel in Prefs and, if the agreement
 * is already accepted, start Umeng. Otherwise Umeng waits for onAgreed. The process name comes
 * from the platform on P and later and from /proc/self/cmdline before that.
 */
package com.app.camera

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.di.modules.feedbackModules
import app.location.tracking.AgreementState
import app.location.tracking.ChannelUtil
import app.location.tracking.Prefs
import app.notify.NotificationHelper
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AppEntry : Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {
    @JvmField
    val mainProcessName = "com.yx.camera.tiantian" // 主进程名

    override fun onCreate() {
        super.onCreate()
        // Set first so that the companion accessors, which throw until this runs, work for
        // everything below.
        CONTEXT = getApplicationContext();
        instance = this

        // 初始化mmkv
        MMKV.initialize(this);

        // WebView多进程设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getCurrentProcessName(this)
            // On Android P and later, WebView needs each process to use its own data directory.
            // Every process not named like the package gets its own name as a suffix, and this has
            // to happen before that process uses any WebView.
            if (packageName != processName) WebView.setDataDirectorySuffix(processName!!)
        }

        // 防止Initial app not bound Main process
        if (!TextUtils.equals(mainProcessName, getCurrentProcessName(this))) {
            // Every other process stops here, so Koin, lifecycle observation, Prefs and Umeng are
            // set up only in the main process.
            return
        }

        // Koin注入
        startKoin {
            // Koin 3.1's INFO timing uses a kotlin.time class that Kotlin 1.6+ made an interface.
            androidLogger(Level.ERROR)
            androidContext(this@AppEntry)
            modules(feedbackModules)
        }

        // 生命周期监听
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // 实例Prefs
        initPrefs()

        // 友盟 - 隐私合规
        if (AgreementState.isAgreed()) initUmeng()
    }

    fun initUmeng() {
        // preInit runs before init, and both run only after consent, from onCreate or onAgreed.
        // The channel is read from ChannelUtil on each call.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this))
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this),UMConfigure.DEVICE_TYPE_PHONE,"")

        // 设置页面统计方式为自动
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 开启子进程事件统计
        UMConfigure.setProcessEvent(true);

        NotificationHelper.setup(this);

        // The callbacks registered here are the empty overrides below.
        registerActivityLifecycleCallbacks(this);
    }

    /** Called once the user agrees to the privacy policy: Umeng may start from then on. */
    fun onAgreed() = initUmeng()

    fun getContext(): Context = applicationContext

    //获取当前进程名
    fun getCurrentProcessName(context: Context): String? {
        // From Android P the platform names the process; the file below is read on older ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        try {
            val br = BufferedReader(FileReader(File("/proc/self/cmdline")))
            var processName = br.use { it.readLine() }
            var startIndex = 0
            // The loop trims characters at or below space, which covers the NUL bytes that end
            // entries in cmdline. For "com.x\0\0" it stops with startIndex 0 and endIndex 4,
            // giving "com.x".
            var endIndex = processName.length - 1
            var foundFirstChar = false
            // Each pass moves one index, sets the flag or breaks, so length passes are enough.
            // Trimming from the end stops at a visible character no later than the one startIndex
            // rests on, so the indexes never cross.
            for (i in 0 until processName.length) {
                if (foundFirstChar) {
                    when (processName[endIndex] <= ' ') {
                        true -> endIndex--
                        else -> break
                    }
                } else {
                    when (processName[startIndex] <= ' ') {
                        true -> startIndex++
                        else -> foundFirstChar = true
                    }
                }
            }
            // An empty or all-blank line yields an empty string, because startIndex ends at the
            // length.
            processName = processName.subSequence(startIndex, endIndex + 1).toString()
            return processName
        } catch (e: Exception) {
            // A missing file, or a null line that throws when its length is read, ends here, and
            // the method returns null.
            e.printStackTrace()
        }
        return null
    }

    // 初始化配置信息
    fun initPrefs() {
        // Runs on every main-process start, so the stored channel is rewritten with ChannelUtil's
        // current value at each launch.
        Prefs.putString("cpt_chl", ChannelUtil.getChannel(this))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}


    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()

        /**
         * Unset until onCreate, and reading it earlier throws.
         */
        lateinit var instance: AppEntry

        /**
         * Both this and instance() return the same application context held in CONTEXT.
         */
        val context: Context get() = CONTEXT

        fun instance(): Context = CONTEXT
    }
}
