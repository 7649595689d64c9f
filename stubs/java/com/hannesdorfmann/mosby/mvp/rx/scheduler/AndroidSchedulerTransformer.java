// Stand-in for Mosby 1.1.x (com.hannesdorfmann.mosby.mvp.rx.scheduler.AndroidSchedulerTransformer):
// subscribes on the io scheduler and observes on Android's main thread.
package com.hannesdorfmann.mosby.mvp.rx.scheduler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AndroidSchedulerTransformer<T> implements SchedulerTransformer<T> {

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
