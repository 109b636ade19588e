/*
 * Lets a test wait for work done off the main thread. until polls a condition, draining the paused
 * main looper between checks every 10 ms, and fails with an AssertionError after 10 seconds.
 * forAsyncTasks queues a marker behind the tasks on AsyncTask's serial executor and waits up to 10
 * seconds for it, then drains the looper so that results posted back to the main thread are
 * delivered.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the main looper until work from background threads (AsyncTask, geocoding) is done. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs the callbacks posted by the work that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the AsyncTasks started so far finish and deliver their results. */
    public static void forAsyncTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
