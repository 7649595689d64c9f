/*
 * Date range made of two ParseDate objects built from long values.
 */
package com.norvivan.client.domain.entity;

public class ParseDateRange {

    public ParseDate $gt;
    public ParseDate $lt;

    /**
     * start goes to $gt and end to $lt; for example (100, 200) yields ParseDate(100) and
     * ParseDate(200).
     */
    public ParseDateRange(long start, long end) {

        this.$gt = new ParseDate(start);
        this.$lt = new ParseDate(end);

    }

}
