// Stand-in for jzxiang TimePickerDialog's Type: which fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /**
     * Only HOURS_MINS exists here, while the library's Type also offers date layouts such as ALL
     * and YEAR_MONTH_DAY.
     */
    HOURS_MINS
}
