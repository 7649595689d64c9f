/*
 * Wraps a raw image block payload from the device in a ByteBuffer.
 */
package com.norvivan.client.ble.events;

import java.nio.ByteBuffer;

public class ImageBlockUpdateEvent extends RemoteBleEvent {

    public ImageBlockUpdateEvent(String address, ByteBuffer raw) {
        super(address);

        // Field initializers run before the constructor body, so this assignment replaces the null
        // set on the field below.
        mRawData = raw;
    }

    /**
     * The buffer is shared, not copied, so reading it moves the position that other holders see.
     */
    private ByteBuffer mRawData = null;

    public ByteBuffer getRaw() {
        return mRawData;
    }
}
