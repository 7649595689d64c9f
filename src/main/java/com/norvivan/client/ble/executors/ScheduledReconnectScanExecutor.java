package com.norvivan.client.ble.executors;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The scheduled executor which sleeps before scan.
 */
public class ScheduledReconnectScanExecutor {

    /**
     * The executor.
     */
    public static ScheduledExecutorService sScheduledReconnectScanExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Start the executor.
     */
    public static void startExecutor() {
        // The lock is the executor object itself, which this method may replace, so callers lock
        // whichever instance the field held when they entered.
        synchronized (sScheduledReconnectScanExecutor) {
            if (sScheduledReconnectScanExecutor.isShutdown()) {
                // A shut-down executor cannot be restarted, so a fresh single-thread one takes its
                // place.
                sScheduledReconnectScanExecutor = Executors.newSingleThreadScheduledExecutor();
            }
        }
    }

    /**
     * Start a periodical task (only after several secs).
     *
     * @param command
     *         The runnable.
     * @param initialDelay
     *         The delay to execute the command.
     * @param period
     *         The period to execute the command.
     * @param unit
     *         The time unit.
     */
    public static void schedule(Runnable command,
                                long initialDelay,
                                long period,
                                TimeUnit unit) {
        synchronized (sScheduledReconnectScanExecutor) {
            // While shut down, commands are dropped without an exception; call startExecutor()
            // first.
            if (!sScheduledReconnectScanExecutor.isShutdown()) {
                // Runs start at initialDelay, then every period: 5 and 10 seconds give 5, 15, 25.
                // An overrunning run delays the next and never overlaps it.
                sScheduledReconnectScanExecutor.scheduleAtFixedRate(
                        command, initialDelay, period, unit);
            }
        }
    }

    /**
     * Stop the executor.
     */
    public static void shutDownNow() {
        synchronized (sScheduledReconnectScanExecutor) {
            if (!sScheduledReconnectScanExecutor.isShutdown()) {
                // Cancels all scheduled commands and interrupts a running one.
                sScheduledReconnectScanExecutor.shutdownNow();
            }
        }
    }

}
