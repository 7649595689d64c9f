/*
 * Converts between unix seconds and the Parse Date JSON form, storing only the ISO string; both
 * directions go through format() in UTC with millisecond precision.
 */
package com.norvivan.client.domain.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A Parse date: {"__type":"Date","iso":"2017-05-01T10:00:00.000Z"}. Times are unix seconds.
 */
public class ParseDate {

    private String __type;
    private String iso;

    public ParseDate(long unixTimestamp) {
        this.__type = "Date";
        // Seconds become milliseconds for Date: e.g. 90 gives 90000 ms, formatted as 00:01:30.000
        // on the epoch day.
        this.iso = format().format(new Date(unixTimestamp * 1000L));
    }

    /**
     * Seconds since the epoch; 0 when the date is missing or unreadable.
     */
    public long getUnixTimestamp() {
        if (iso == null) {
            return 0;
        }
        try {
            // Dividing by 1000 drops the milliseconds, so a value built from seconds round-trips
            // unchanged.
            return format().parse(iso).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static SimpleDateFormat format() {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }
}
