/*
 * Checks how Velodrome.handleResult dispatches an activity result to annotated methods on a plain
 * target object. Screen records each call, so a test can assert which method ran, how often, and
 * with which Intent. The first test sends request code 101 with RESULT_OK. The second sends 100
 * with RESULT_CANCELED, and that must reach no method.
 */
package com.briledor.velodrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.briledor.velodrome.annotations.OnActivityResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The picture screens hand their results to Velodrome: only a matching request and result code reach a method. */
public class VelodromeTest {

    public static class Screen {
        final List<String> calls = new ArrayList<>();
        Intent received;

        /**
         * One method can claim several request codes; both 100 and 101 route here.
         */
        @OnActivityResult(value = {100, 101})
        public void onPhoto(Intent data) {
            calls.add("photo");
            received = data;
        }

        @OnActivityResult(value = 102)
        public void onOther(Intent data) {
            calls.add("other");
        }
    }

    @Test
    public void callsOnlyTheMethodWhoseRequestCodeMatches() {
        Screen screen = new Screen();
        Intent data = new Intent();

        Velodrome.handleResult(screen, 101, Activity.RESULT_OK, data);

        assertEquals(1, screen.calls.size());
        assertEquals("photo", screen.calls.get(0));
        // assertSame shows the very Intent handed to handleResult reached the method.
        assertSame(data, screen.received);
    }

    @Test
    public void callsNothingWhenTheResultCodeDiffers() {
        Screen screen = new Screen();

        Velodrome.handleResult(screen, 100, Activity.RESULT_CANCELED, new Intent());

        assertTrue(screen.calls.isEmpty());
    }
}
