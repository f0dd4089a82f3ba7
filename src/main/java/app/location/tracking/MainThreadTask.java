/*
 * Runs a Callable on a shared background pool as soon as the task is built, then delivers the
 * outcome through a Handler. The Handler is bound to the looper of the thread that built the task.
 * On success the success listeners get the result, and on an Exception the failure listeners get
 * it. The action callbacks run after either one. Each notify method posts to the handler, which
 * copies its listener list under that list's lock and calls each listener that is not null.
 */
package app.location.tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//在后台线程执行任务，并在创建时所在线程的 Looper（没有则主线程）上回调结果
public final class MainThreadTask<T> {
    /**
     * One cached pool is shared by every task of any type. It creates threads when needed and
     * reuses idle ones.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public Handler handler;

    // 成功监听器
    public final List<SuccessListener<T>> successListeners = new ArrayList<>();
    // 失败监听器
    public final List<FailureListener> failureListeners = new ArrayList<>();
    // 行为回调（无论成功或失败都会触发）
    public final List<ActionCallback> actionCallbacks = new ArrayList<>();

    /**
     * 成功监听器接口
     */
    public interface SuccessListener<T> {
        void onSuccess(T result);
    }

    /**
     * 失败监听器接口
     */
    public interface FailureListener {
        void onFailure(Throwable e);
    }

    /**
     * 行为回调接口（任务结束时触发）
     */
    public interface ActionCallback {
        void onAction();
    }

    public MainThreadTask(Callable<T> task) {
        Looper looper = Looper.myLooper();
        // A background thread without a looper falls back to the main looper, so callbacks never
        // need that thread to be looping.
        Looper mainLooper = (looper != null) ? looper : Looper.getMainLooper();
        this.handler = new Handler(mainLooper);
        // The work is submitted before any listener can be added. Listeners still run, because the
        // lists are read only when the posted message runs. Listeners added on the handler's
        // thread before it returns to its looper are in place by then.
        EXECUTOR.submit(() -> {
            try {
                T result = task.call();
                notifySuccess(result);
            } catch (Exception e) {
                notifyFailure(e);
            }finally {

                // Posted after the success or failure message on the same handler, so the action
                // callbacks always run after those listeners.
                notifyActions();
            }
        });
    }

    public static <T> MainThreadTask<T> create(Callable<T> task) {
        return new MainThreadTask<>(task);
    }



    /**
     * Returns this so adds can be chained after create().
     */
    public MainThreadTask<T> addFailureListener(FailureListener listener) {
        synchronized (failureListeners) {
            failureListeners.add(listener);
        }
        return this;
    }



    public MainThreadTask<T> addSuccessListener(SuccessListener<T> listener) {
        synchronized (successListeners) {
            successListeners.add(listener);
        }
        return this;
    }
    /**
     * The copy is taken under the lock, so a listener added while others are being called does not
     * change the list during the loop.
     */
    public final void notifyFailure(Throwable e) {
        handler.post(() -> {
            List<FailureListener> listenersCopy;
            synchronized (failureListeners) {
                listenersCopy = new ArrayList<>(failureListeners);
            }
            for (FailureListener listener : listenersCopy) {
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
        });
    }


    /**
     * The result is passed to each success listener as is, and may be null if the Callable returns
     * null.
     */
    public final void notifySuccess(T result) {
        handler.post(() -> {
            List<SuccessListener<T>> listenersCopy;
            synchronized (successListeners) {
                listenersCopy = new ArrayList<>(successListeners);
            }
            for (SuccessListener<T> listener : listenersCopy) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }



    public MainThreadTask<T> addActionCallback(ActionCallback callback) {
        synchronized (actionCallbacks) {
            actionCallbacks.add(callback);
        }
        return this;
    }

    /**
     * Called from the finally block, so it runs whether the task succeeds or fails.
     */
    public final void notifyActions() {
        handler.post(() -> {
            List<ActionCallback> listenersCopy;
            synchronized (actionCallbacks) {
                listenersCopy = new ArrayList<>(actionCallbacks);
            }
            for (ActionCallback callback : listenersCopy) {
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
    }
}
