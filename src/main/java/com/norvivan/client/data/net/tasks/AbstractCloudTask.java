/*
 * Base for one-shot cloud calls: a subclass builds an RxJava Observable from the shared CloudImpl
 * and session token, and this class subscribes it on the given schedulers, holds the Subscription
 * and can cancel it. executeWithTimeLimit also starts a countdown that completes the subscriber
 * and cancels the call when time runs out.
 */
package com.norvivan.client.data.net.tasks;

import android.os.CountDownTimer;

import com.norvivan.client.data.entity.ParseEndPointConfig;
import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public abstract class AbstractCloudTask<T> {

    private final SubscribeOn subscribeOn;
    private final ObserveOn observeOn;
    protected CloudImpl cloudRepository;
    /**
     * Empty at first so unsubscribe works before execute; each run replaces it, so unsubscribe
     * reaches only the latest run.
     */
    private Subscription subscription = Subscriptions.empty();

    /**
     * Read once at construction and passed by subclasses to their repository calls.
     */
    protected String token = ParseEndPointConfig.PARSE_SESSION_TOKEN;

    protected AbstractCloudTask(CloudImpl repository) {
        cloudRepository = repository;
        // Schedulers stay null here, yet both execute methods call getScheduler on them.
        subscribeOn = null;
        observeOn = null;
    }

    protected AbstractCloudTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn) {
        cloudRepository = repository;
        this.subscribeOn = subscribeOn;
        this.observeOn = observeOn;
    }

    public abstract Observable<T> buildObservable();

    public void execute(Subscriber<T> subscriber) {
        subscription = this.buildObservable()
            .subscribeOn(subscribeOn.getScheduler())
            .observeOn(observeOn.getScheduler())
            .subscribe(subscriber);
    }

    public void executeWithTimeLimit(final long time_ms, final Subscriber<T> subscriber) {

        subscription = this.buildObservable()
            .subscribeOn(subscribeOn.getScheduler())
            .observeOn(observeOn.getScheduler())
            .subscribe(subscriber);

        // With time_ms = 5000, onFinish runs about five seconds later; the one-second ticks do
        // nothing.
        new CountDownTimer(time_ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                // Skipped once the call has completed or failed, or the caller has unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
                AbstractCloudTask.this.unsubscribe();
            }
        }.start();
    }

    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
