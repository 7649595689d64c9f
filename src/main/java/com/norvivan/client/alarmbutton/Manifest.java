/*
 * Exposes two permission name strings as constants so other code can refer to them without
 * repeating the literals.
 */
package com.norvivan.client.alarmbutton;

public final class Manifest {

    public static final class permission {

        public static final String MAPS_RECEIVE = "com.norvivan.client.alarmbutton.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.norvivan.client.alarmbutton.permission.C2D_MESSAGE";
    }
}
