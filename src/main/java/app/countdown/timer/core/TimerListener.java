package app.countdown.timer.core;

/** A listener for tick, finish and cancel events. */
public interface TimerListener {

  /** Called for each time tick. */
  public void onTick(long millisUntilFinished);

  /** Called when the countdown reaches zero. */
  public void onFinish();

  /** Called when the timer is cancelled. */
  public void onCancel();
}
