/*
 * Run states of a countdown: start sets START, terminate sets FINISH.
 */
package app.countdown.timer.core;

public enum TimerState {
  START,
  PAUSE,
  FINISH
}
