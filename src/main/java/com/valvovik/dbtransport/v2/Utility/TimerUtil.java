/*
 * Counts elapsed seconds on a java.util.Timer background thread and passes each running total to a
 * listener. startTimer saves the period and listener, cancels any running timer and creates a new
 * one, which sets the count back to 0. resetTimer restarts with the saved values, and setListener
 * swaps the callback without restarting. Callbacks run on the timer thread, not the caller's.
 */
package com.valvovik.dbtransport.v2.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

    Timer timer;
    public static TimerUtil timerUtil;

    onCountDown onCountDown;
    /**
     * volatile so that getTimerTime on another thread sees the totals written by the timer thread.
     */
    volatile int count;
    int period;

    public static TimerUtil getTimerUtil(){
        if(timerUtil == null)
            timerUtil = new TimerUtil();

        return timerUtil;
    }

    /**
     * period is in milliseconds. A timer already running is stopped first.
     */
    public void startTimer(int period, onCountDown onCountDown){
        this.period = period;
        this.onCountDown = onCountDown;

        stopTimer();
        timer =  createTimer(period);
    }

    public void stopTimer(){
        if(timer != null){
            // cancel stops future runs but lets a run already in progress finish; the field is not
            // cleared, and cancelling again is harmless.
            timer.cancel();
            timer.purge();
        }

    }

    /**
     * Calling this before any startTimer passes period 0, and Timer.schedule throws
     * IllegalArgumentException for a period that is not positive.
     */
    public void resetTimer(){
        stopTimer();

        startTimer(period, onCountDown);
    }

    private Timer createTimer(final int period){
        count = 0 ;

        Timer newTimer = new Timer();
        newTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first run happens at once, so with period 1000 the listener gets 1, 2, 3 and
                // so on; period 2500 adds 2 per tick, and period 500 adds 0 because of integer
                // division.
                count += (period/1000);

                // The field is read on every tick, so a listener set through setListener is used
                // from the next tick; a null listener throws here.
                onCountDown.countDown(count);

            }
        },0,period);

        return newTimer;
    }

    public int getTimerTime(){
        return count;
    }

    public void setListener(onCountDown onCountDown){
        this.onCountDown = onCountDown;
    }

    public interface onCountDown{
        void countDown(int count);
    }
}
