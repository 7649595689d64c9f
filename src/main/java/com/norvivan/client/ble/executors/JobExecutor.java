package com.norvivan.client.ble.executors;

import android.util.Log;

import com.norvivan.client.ble.tasks.BleTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The class is in charge of the task traffic control.
 */
public class JobExecutor {
    /**
     * The class name.
     */
    private static final String TAG = JobExecutor.class.getName();
    /**
     * The task consuming queue.
     */
    private final BlockingQueue<BleTaskConsumer> mConsumerQueue = new LinkedBlockingQueue<>();
    /**
     * The executor to execute the BleTaskConsumer.
     */
    Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * The active BleTaskConsumer.
     */
    private BleTaskConsumer mActiveConsumer;
    /**
     * The MAC address linked with the executor.
     */
    private String mMacAddress;

    /**
     * Get the MAC address.
     *
     * @return The address.
     */
    public String getAddress() {
        return mMacAddress;
    }

    /**
     * Instantiate a JobExecutor.
     *
     * @param address
     *         The MAC address.
     */
    public JobExecutor(String address) {
        mMacAddress = address;
    }

    /**
     * Clear the task consuming queue.
     */
    public synchronized void clearQueue() {
        mConsumerQueue.clear();
        // Dropping the active consumer lets the next execute() schedule at once, even if a task is
        // still running on the executor thread.
        mActiveConsumer = null;
    }

    /**
     * Execute a BLE task
     *
     * @param bleTask
     *         The BLE task
     */
    public synchronized void execute(BleTask bleTask) {
        BleTaskConsumer consumer = new BleTaskConsumer(bleTask);
        this.mConsumerQueue.offer(consumer);
        Log.i(TAG, "execute: mConsumerQueue size:" + mConsumerQueue.size());
        // A task starts at once only when none is active; otherwise it waits in the queue until
        // scheduleNext() is called.
        if (mActiveConsumer == null) {
            scheduleNext();
        }
    }

    /**
     * Run the next queued task, if any.
     */
    public synchronized void scheduleNext() {
        // Polling sets the active consumer; an empty queue leaves it null, so the next execute()
        // starts a task directly. Nothing here advances the queue when a task returns; a later
        // scheduleNext() call starts the next one.
        if ((mActiveConsumer = mConsumerQueue.poll()) != null) {
            Log.i(TAG, "scheduleNext: mConsumerQueue size:" + mConsumerQueue.size());
            // The single-thread executor runs consumers one at a time in submission order.
            mExecutor.execute(mActiveConsumer);
            Log.v("TEST", "Next task will be executed: " + mActiveConsumer.getTask().getClass().getSimpleName());
        }
    }

    /**
     * The consumer who will runs the task in its thread.
     */
    private class BleTaskConsumer implements Runnable {
        /**
         * The task
         */
        final BleTask mTask;

        /**
         * Get the task
         *
         * @return The instantiated task
         */
        public BleTask getTask() {
            return mTask;
        }

        /**
         * Instantiate the BleTaskConsumer.
         * In its thread, the consumer will run the task method.
         *
         * @param task
         *         The instantiated task.
         */
        private BleTaskConsumer(BleTask task) {
            mTask = task;
        }

        @Override
        public void run() {
            // A null task is queued and consumed as a no-op.
            if (mTask != null) {
                mTask.run();
            }
        }
    }
}
