/*
 * Names an RxJava transformer that maps an Observable to another of the same element type.
 */
package com.hannesdorfmann.mosby.mvp.rx.scheduler;

import rx.Observable;

public interface SchedulerTransformer<T> extends Observable.Transformer<T,T>{
}
