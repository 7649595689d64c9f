package com.norvivan.client.alarmbutton.utils.inputfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily step goal field takes only whole numbers from 1 to 999999.
 */
@RunWith(RobolectricTestRunner.class)
public class InputFilterDailyGoalTest {

    private final InputFilterDailyGoal filter = new InputFilterDailyGoal("1", "999999");

    private CharSequence type(String typed, String current) {
        return filter.filter(typed, 0, typed.length(), new SpannedString(current), current.length(), current.length());
    }

    @Test
    public void keystrokeIsKeptOnlyWhileTheGoalStaysInRange() {
        assertNull(type("9", "99999"));
        assertEquals("", type("9", "999999").toString());
        assertEquals("", type("0", "").toString());
        assertEquals("", type("x", "12").toString());
    }
}
