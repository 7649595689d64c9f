package com.norvivan.client.alarmbutton.addgateway;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A gateway announces its IP in the last 12 digits of its advertised service UUID; the gateway
 * list and the add screen read it through parseUuids and formatIP.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGatewayFragmentTest {

    @Test
    public void advertisedUuidsAreReadInOrderAndCarryTheIp() {
        byte[] record = {
                // flags
                0x02, 0x01, 0x06,
                // complete list of 16-bit UUIDs: 0x180F
                0x03, 0x03, 0x0F, 0x18,
                // complete list of 128-bit UUIDs, little-endian: 42696953-6166-6100-0000-192168001005
                0x11, 0x07,
                0x05, 0x10, 0x00, 0x68, 0x21, 0x19, 0x00, 0x00,
                0x00, 0x61, 0x66, 0x61, 0x53, 0x69, 0x69, 0x42,
                // a name field, skipped
                0x03, 0x09, 'g', 'w',
                // zero padding after the last field
                0x00, 0x00};

        List<UUID> uuids = AddGatewayFragment.parseUuids(record);

        assertEquals(Arrays.asList(
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("42696953-6166-6100-0000-192168001005")), uuids);
        String digits = uuids.get(1).toString().substring(uuids.get(1).toString().length() - 12);
        assertEquals("192.168.1.5", AddGatewayFragment.formatIP(digits));
        assertEquals("127.0.0.1", AddGatewayFragment.formatIP("127000000001"));
    }
}
