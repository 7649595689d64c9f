/*
 * Fetches one page of a circle's log records. The constructors store a limit, a page, a circle id
 * and a createdAt string, and buildObservable hands them with the inherited token to
 * findLogRecordsForCircle.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FindLogRecordsForCircleTask extends AbstractCloudTask<List<LogRecord>> {
    private int mLimit;
    private int mPage;
    private String mCircleId;
    private String mCreatedAt;

    public FindLogRecordsForCircleTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, int limit, int page, String id, String createdAt) {
        super(parseRepository, subscribeOn, observeOn);
        mLimit = limit;
        mPage = page;
        mCircleId = id;
        mCreatedAt = createdAt;
    }

    public FindLogRecordsForCircleTask(CloudImpl parseRepository, int limit, int page, String id, String createdAt) {
        super(parseRepository);
        mLimit = limit;
        mPage = page;
        mCircleId = id;
        mCreatedAt = createdAt;
    }

    @Override
    public Observable<List<LogRecord>> buildObservable() {
        // The argument order differs from the constructor's: circle id and createdAt come before
        // limit and page. For example, a constructor call with (20, 2, "c1", s) becomes
        // findLogRecordsForCircle(token, "c1", s, 20, 2).
        return cloudRepository.findLogRecordsForCircle(token, mCircleId, mCreatedAt, mLimit, mPage);
    }
}
