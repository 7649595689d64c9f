// Stand-in for Hawk 1.x (com.orhanobut.hawk.Hawk): a key-value store that gives back each value
// with the type it was put with. Each value is kept as "<class>[,<element classes>]##<Gson JSON>";
// lists, sets and maps come back as List/Set/Map, typed by the class of their first element
// (key, value).
package com.orhanobut.hawk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public final class Hawk {

    static Storage storage;
    private static final Gson GSON = new Gson();
    private static final String SEPARATOR = "##";

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder();
    }

    /** A null value removes the key. */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return remove(key);
        }
        // The value is kept as readable Gson text with no encryption, whereas the library encrypts
        // what it stores unless told not to.
        return storage().preferences.edit().putString(key, encode(value)).commit();
    }

    public static <T> Observable<Boolean> putObservable(final String key, final T value) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return put(key, value);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = storage().preferences.getString(key, null);
        return stored == null ? null : (T) decode(stored);
    }

    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    public static <T> Observable<T> getObservable(final String key) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return get(key);
            }
        });
    }

    public static <T> Observable<T> getObservable(final String key, final T defaultValue) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return get(key, defaultValue);
            }
        });
    }

    public static boolean remove(String key) {
        return storage().preferences.edit().remove(key).commit();
    }

    public static boolean contains(String key) {
        return storage().preferences.contains(key);
    }

    private static Storage storage() {
        if (storage == null) {
            throw new IllegalStateException("Hawk is not built: call Hawk.init(context)...build() first");
        }
        return storage;
    }

    private static String encode(Object value) {
        Class<?> raw = value instanceof java.util.List ? java.util.List.class
                : value instanceof java.util.Set ? java.util.Set.class
                : value instanceof Map ? Map.class : value.getClass();
        StringBuilder type = new StringBuilder(raw.getName());
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            type.append(',').append(((Collection<?>) value).iterator().next().getClass().getName());
        } else if (value instanceof Map && !((Map<?, ?>) value).isEmpty()) {
            Map.Entry<?, ?> first = ((Map<?, ?>) value).entrySet().iterator().next();
            type.append(',').append(first.getKey().getClass().getName())
                    .append(',').append(first.getValue().getClass().getName());
        }
        return type + SEPARATOR + GSON.toJson(value);
    }

    private static Object decode(String stored) {
        int at = stored.indexOf(SEPARATOR);
        String[] names = stored.substring(0, at).split(",");
        try {
            Type[] types = new Type[names.length];
            for (int i = 0; i < names.length; i++) {
                types[i] = Class.forName(names[i], false, Hawk.class.getClassLoader());
            }
            Type type = types.length == 1 ? types[0] : $Gson$Types.newParameterizedTypeWithOwner(
                    null, types[0], java.util.Arrays.copyOfRange(types, 1, types.length));
            return GSON.fromJson(stored.substring(at + SEPARATOR.length()), type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Stored value of an unknown type: " + names[0], e);
        }
    }
}
