/*
 * Tags a method with a set of request codes and one result code, both readable by reflection at
 * run time.
 */
package com.briledor.velodrome.annotations;

import android.app.Activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnActivityResult {
    int[] value();
    // If no result code is given, Activity.RESULT_OK applies.
    int resultCode() default Activity.RESULT_OK;
}
