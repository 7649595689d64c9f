/*
 * Gets a list of LogRecord for one circle through the repository's findLastLogRecordOfCircle. The
 * id given to either constructor is kept in mCircleId and passed along with the inherited token.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import java.util.List;

import rx.Observable;

public class FindLastLogRecordOfCircle extends AbstractCloudTask<List<LogRecord>> {

    private String mCircleId;

    public FindLastLogRecordOfCircle(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String id) {
        super(parseRepository, subscribeOn, observeOn);
        mCircleId = id;
    }

    /**
     * Skips the scheduler arguments but stores the id the same way.
     */
    public FindLastLogRecordOfCircle(CloudImpl parseRepository, String id) {
        super(parseRepository);
        mCircleId = id;
    }

    @Override
    public Observable<List<LogRecord>> buildObservable() {
        return cloudRepository.findLastLogRecordOfCircle(token, mCircleId);
    }
}
