/*
 * Builds an RxJava predicate that accepts a value equal to any of the given actions.
 */
package com.github.ivbaranov.rxbluetooth;

import rx.functions.Func1;

public class Action {

    public static <T> Func1<T, Boolean> isEqualTo(final T... actions) {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T action) {
                for (T t : actions) {
                    // This calls equals on each listed action, so a null among them throws; with
                    // no actions the predicate returns false.
                    if (t.equals(action)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
