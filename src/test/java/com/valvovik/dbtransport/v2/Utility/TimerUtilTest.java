/*
 * Starts one TimerUtil twice with a 20 ms period, then stops it once; after 100 ms the tick count
 * must stay unchanged for a further 200 ms.
 */
package com.valvovik.dbtransport.v2.Utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class TimerUtilTest {
    @Test
    public void aTimerStartedTwiceStopsAtStopTimer() throws Exception {
        TimerUtil timer = new TimerUtil();
        AtomicInteger ticks = new AtomicInteger();
        timer.startTimer(20, count -> ticks.incrementAndGet());
        timer.startTimer(20, count -> ticks.incrementAndGet());
        timer.stopTimer();
        Thread.sleep(100);
        int stopped = ticks.get();
        Thread.sleep(200);
        assertEquals(stopped, ticks.get());
    }
}
