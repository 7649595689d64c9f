/*
 * Wraps the static Hawk store so that values can be saved, read, checked and removed by string
 * key, either synchronously on the calling thread or as Observables. Because Hawk is global, every
 * instance shares one store whatever its type parameter, and each constructor call initializes
 * that store again. A Persistence must be constructed before its methods run, since they call Hawk
 * directly.
 */
package com.norvivan.client.data.storage;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Persistence<T> {

    /**
     * Values are encrypted with Hawk's medium method, kept in SQLite storage, and logged at full
     * level.
     */
    public Persistence(Context context) {
        Hawk.init(context)
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                .setStorage(HawkBuilder.newSqliteStorage(context))
                .setLogLevel(LogLevel.FULL)
                .build();
    }

    public boolean save(String key, T value) {
        return Hawk.put(key, value);
    }

    public Observable<Boolean> saveRx(String key, T value) {
        return Hawk.putObservable(key, value);
    }

    public void saveRxWithAction(String key, T value, Action1<T> action) {
        Hawk.putObservable(key, value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Action1) action);
    }

    public T retrieve(String key, Class<T> valueType) {
        return Hawk.get(key);
    }

    public T retrieve(String key, T defaultValue, Class<T> valueType) {
        return Hawk.get(key, defaultValue);
    }

    public Observable<T> retrieveRx(String key, Class<T> valueType) {
        // The read runs on the io scheduler, and its result arrives on the Android main thread.
        return Hawk.<T>getObservable(key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<T> retrieveRx(String key, T defaultValue, Class<T> valueType) {
        return Hawk.getObservable(key, defaultValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void retrieveRxWithAction(String key, T defaultValue, Action1<T> action) {
        Hawk.getObservable(key, defaultValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    public boolean remove(String key) {
        return Hawk.remove(key);
    }

    public boolean contains(String key) {
        return Hawk.contains(key);
    }
}
