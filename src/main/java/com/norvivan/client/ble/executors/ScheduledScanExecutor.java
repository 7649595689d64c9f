package com.norvivan.client.ble.executors;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The scheduled executor which sleeps before scan.
 */
public class ScheduledScanExecutor {

    /**
     * The executor.
     */
    public static ScheduledExecutorService sScheduledScanExecutor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Start the executor.
     */
    public static void startExecutor() {
        // Locks the current instance; a replaced executor means later callers lock a different
        // object.
        synchronized (sScheduledScanExecutor) {
            if (sScheduledScanExecutor.isShutdown()) {
                // A shut-down executor cannot be reused, so a new single-thread one is created.
                sScheduledScanExecutor = Executors.newSingleThreadScheduledExecutor();
            }
        }
    }

    /**
     * Start a periodical task (only after several secs).
     *
     * @param command      The runnable.
     * @param initialDelay The delay to execute the command.
     * @param period       The period to execute the command.
     * @param unit         The time unit.
     */
    public static void schedule(Runnable command,
                                long initialDelay,
                                long period,
                                TimeUnit unit) {
        synchronized (sScheduledScanExecutor) {
            // Commands are silently ignored after shutdown until startExecutor() runs.
            if (!sScheduledScanExecutor.isShutdown()) {
                // Fixed rate: delay 2 and period 4 give runs at 2, 6 and 10. A late run pushes the
                // next back instead of overlapping.
                sScheduledScanExecutor.scheduleAtFixedRate(
                        command, initialDelay, period, unit);
            }
        }
    }

    /**
     * Stop the executor.
     */
    public static void shutDownNow() {
        synchronized (sScheduledScanExecutor) {
            if (!sScheduledScanExecutor.isShutdown()) {
                // Interrupts the running scan and cancels pending ones.
                sScheduledScanExecutor.shutdownNow();
            }
        }
    }

}
