/*
 * Marks a method parameter with a string key that reflection can read at run time.
 */
package com.briledor.velodrome.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface Arg {
    String value();
}
