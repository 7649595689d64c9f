/*
 * Wraps a raw image identity payload in a ByteBuffer, structured like ImageBlockUpdateEvent.
 */
package com.norvivan.client.ble.events;

import java.nio.ByteBuffer;

public class ImageIdentityUpdateEvent extends RemoteBleEvent {

    public ImageIdentityUpdateEvent(String address, ByteBuffer raw) {
        super(address);

        mRawData = raw;
    }

    /**
     * Starts as null, then the constructor sets it; passing null leaves getRaw returning null.
     */
    private ByteBuffer mRawData = null;

    public ByteBuffer getRaw() {
        return mRawData;
    }
}
