package com.briledor.velodrome;

import android.content.Intent;

import com.briledor.velodrome.annotations.OnActivityResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Routes onActivityResult to the target's methods annotated with {@link OnActivityResult} whose
 * request codes contain the request code and whose result code matches. A method may take the
 * result Intent or nothing.
 */
public final class Velodrome {

    private Velodrome() {
    }

    /**
     * @return true if at least one method was called
     */
    public static boolean handleResult(Object target, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                OnActivityResult annotation = method.getAnnotation(OnActivityResult.class);
                if (annotation == null || annotation.resultCode() != resultCode || !contains(annotation.value(), requestCode)) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(target);
                    } else {
                        method.invoke(target, data);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
                handled = true;
            }
        }
        return handled;
    }

    private static boolean contains(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }
}
