/*
 * Dispatches an activity result by reflection: handleResult scans every public method of the
 * target's class, inherited ones included, and passes the Intent to each method whose annotation
 * names the same result code and lists the request code.
 */
package com.briledor.velodrome;

import android.content.Intent;

import com.briledor.velodrome.annotations.OnActivityResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Routes onActivityResult to the target's public methods annotated with {@link OnActivityResult}
 * whose request codes contain the request code and whose result code matches; each takes the
 * result Intent.
 */
public final class Velodrome {

    private Velodrome() {
    }

    public static void handleResult(Object target, int requestCode, int resultCode, Intent data) {
        // Every match is called, in the order getMethods returns them, which is not fixed; a
        // method that does not take exactly one Intent argument makes invoke throw
        // IllegalArgumentException.
        for (Method method : target.getClass().getMethods()) {
            OnActivityResult annotation = method.getAnnotation(OnActivityResult.class);
            if (annotation != null && annotation.resultCode() == resultCode && contains(annotation.value(), requestCode)) {
                try {
                    method.invoke(target, data);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // A runtime exception from the handler comes out unchanged; checked exceptions
                    // and errors come wrapped in a RuntimeException.
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
        }
    }

    /**
     * Linear search; an empty array never matches.
     */
    private static boolean contains(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
