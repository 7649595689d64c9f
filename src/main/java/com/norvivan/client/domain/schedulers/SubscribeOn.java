package com.norvivan.client.domain.schedulers;

import rx.Scheduler;

/**
 * Supplies the Scheduler for subscribing. It is its own type so it is never confused with
 * ObserveOn.
 */
public interface SubscribeOn {
    Scheduler getScheduler();
}
