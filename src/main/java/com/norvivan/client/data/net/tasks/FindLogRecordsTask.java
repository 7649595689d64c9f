/*
 * Fetches one page of log records for a user: the user id, limit and page set in either
 * constructor are passed with the inherited token to findLogRecordsForUser.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FindLogRecordsTask extends AbstractCloudTask<List<LogRecord>> {
    private int mLimit;
    private int mPage;
    private String mUserId;

    public FindLogRecordsTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, int limit, int page, String id) {
        super(parseRepository, subscribeOn, observeOn);
        mLimit = limit;
        mPage = page;
        mUserId = id;
    }

    public FindLogRecordsTask(CloudImpl parseRepository, int limit, int page, String id) {
        super(parseRepository);
        mLimit = limit;
        mPage = page;
        mUserId = id;
    }

    @Override
    public Observable<List<LogRecord>> buildObservable() {
        // Here the user id goes before limit and page, while the constructors take it last.
        return cloudRepository.findLogRecordsForUser(token, mUserId, mLimit, mPage);
    }
}
