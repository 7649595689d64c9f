package com.norvivan.client.domain.schedulers;

import rx.Scheduler;

/**
 * Supplies the Scheduler for observing results. It is its own type so it is never confused with
 * SubscribeOn.
 */
public interface ObserveOn {
    Scheduler getScheduler();
}
