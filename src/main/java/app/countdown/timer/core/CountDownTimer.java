package app.countdown.timer.core;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/** A countdown over a configured duration. */
public class CountDownTimer {

  public TimerState state = TimerState.FINISH;
  public Timer timer;
  public TimerListener listener;
  public Handler handler; //回调所在线程的处理器
  public long millisInFuture;
  public long countDownInterval;
  public long millisRemaining;

  public CountDownTimer(long millisInFuture, long countDownInterval) {
    setMillisInFuture(millisInFuture);
    setCountDownInterval(countDownInterval);

    // Binds to the constructing thread's looper, so all listener callbacks run there.
    handler = new Handler();
  }

  public void setListener(TimerListener listener) {
    this.listener = listener;
  }

  /** @deprecated use constructor instead */
  @Deprecated
  public void setCountDownInterval(long countDownInterval) {
    this.countDownInterval = countDownInterval;
  }

  /** @deprecated use constructor instead */
  @Deprecated
  public void setMillisInFuture(long millisInFuture) {
    this.millisInFuture = millisInFuture;
    this.millisRemaining = millisInFuture;
  }

  public TimerTask createTask() {
    return new TimerTask() {
      long startTime = -1;

      @Override
      public void run() {
        if (startTime < 0) {
          // Backdates the start by time already elapsed, e.g. 10000 total with 4000 left gives now
          // minus 6000.
          startTime = scheduledExecutionTime() - (millisInFuture - millisRemaining);
          Runnable run = new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                listener.onTick(millisRemaining);
              }
            }
          };
          handler.post(run);  //切换到 handler 所在线程回调
        } else {
          // Derived from scheduled time rather than tick counts, so late runs don't drift; may go
          // below zero.
          millisRemaining = millisInFuture - (scheduledExecutionTime() - startTime);
          // Kept here, because terminate() resets the field before the tick is delivered.
          final long remaining = millisRemaining;
          Runnable run = new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                listener.onTick(remaining);
              }
            }
          };
          handler.post(run);  //切换到 handler 所在线程回调

          // The last tick is still posted before finish.
          if (millisRemaining <= 0) {
            terminate(false);
          }
        }
      }
    };
  }

  public final synchronized void terminate(boolean cancelled) {
    // Does nothing when not running, so repeated cancels post no callback. Synchronized, so a
    // cancel and the last tick cannot both end the same run.
    if (timer != null) {
      cancelTimer();
      // The next start runs the full duration again.
      millisRemaining = millisInFuture;
      state = TimerState.FINISH;
      Runnable run = new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            if (cancelled) {
              listener.onCancel();
            } else {
              listener.onFinish();
            }
          }
        }
      };
      handler.post(run);  //切换到 handler 所在线程回调
    }
  }

  public void cancel() {
    terminate(true);
  }

  public void start() {
    if (timer == null) {
      if (state != TimerState.START) {
        timer = new Timer();
        // Delay 0 fires the first tick immediately.
        timer.scheduleAtFixedRate(createTask(), 0, countDownInterval);
        state = TimerState.START;
      }
    }
  }

  public final void cancelTimer() {
    timer.cancel();
    timer.purge();
    timer = null;
  }
}
