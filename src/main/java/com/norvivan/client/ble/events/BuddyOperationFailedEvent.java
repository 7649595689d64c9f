/*
 * Reports a failed device operation as an integer operation code plus a message.
 */
package com.norvivan.client.ble.events;

public class BuddyOperationFailedEvent extends RemoteBleEvent {

    /**
     * Instance field, not a constant, and only used to give mOperation its initial value.
     */
    private int UNDEFINED_OPERATION = -1;

    /**
     * Always overwritten by the constructor, so getOperation returns -1 only when a caller passed
     * -1.
     */
    private int mOperation = UNDEFINED_OPERATION;
    private String mMessage;

    public int getOperation()
    {
        return mOperation;
    }

    public String getMessage()
    {
        return mMessage;
    }

    /**
     * The operation code comes first, ahead of the address, unlike the other events that take the
     * address first.
     */
    public BuddyOperationFailedEvent(int operation, String address, String message) {
        super(address);
        mOperation = operation;
        mMessage = message;
    }
}
