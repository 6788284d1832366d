/*
 * until advances the main looper 50 ms, checks done, and otherwise sleeps 20 ms of real time so
 * other threads can progress.
 */
package com.sydero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads (OkHttp, Rx, services): runs the main looper in 50 ms steps and sleeps until done holds or 10 s pass. */
final class Poll {
    static void until(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            // Fails on the 501st unmet check, after 500 sleeps of 20 ms, that is 10 s of real time
            // plus looper work.
            assertTrue("timed out waiting for " + what, i < 500);
            Thread.sleep(20);
        }
    }
}
