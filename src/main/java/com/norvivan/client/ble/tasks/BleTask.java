package com.norvivan.client.ble.tasks;

import com.norvivan.client.ble.AbstractBle;
import com.norvivan.client.ble.BleTaskManager;

/**
 * The base class of all BLE tasks.
 */
public abstract class BleTask implements Runnable {

    /**
     * The AbstractBle instance who instantiated the BLE task.
     */
    protected AbstractBle mBle;

    /**
     * The MAC address within the task.
     */
    protected String mAddress;

    /**
     * The current thread of the task.
     */
    private Thread mCurrentThread;

    /**
     * Get the address.
     *
     * @return The MAC address string.
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * Instantiate a BleTask.
     *
     * @param ble
     *         AbstractBle instance.
     * @param address
     *         MAC address.
     */
    public BleTask(AbstractBle ble, String address) {
        this.mBle = ble;
        // Upper-casing makes map lookups match whatever case callers use; a null address throws
        // NullPointerException here.
        this.mAddress = address.toUpperCase();
    }

    /**
     * Get the current Thread
     *
     * @return The current thread.
     */
    public Thread getCurrentThread() {
        // Guarded by the BleTaskManager singleton's lock, the same one setCurrentThread uses.
        synchronized (BleTaskManager.getInstance()) {
            return mCurrentThread;
        }
    }

    /**
     * Set the current Thread.
     *
     * @param current
     *         The current thread.
     */
    public void setCurrentThread(Thread current) {
        synchronized (BleTaskManager.getInstance()) {
            this.mCurrentThread = current;
        }
    }

    /**
     * Do some logic while BLE task is running.
     */
    @Override
    public void run() {
        // Only subclasses that call super.run() record their thread and drop to background
        // priority.
        setCurrentThread(Thread.currentThread());
        // The priority sticks to the executor's worker thread and so also applies to later tasks
        // on it.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    }
}
