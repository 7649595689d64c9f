/*
 * Sends one LogRecord to the cloud repository for creation and emits the LogRecord that the
 * repository returns. The record is kept from construction until buildObservable, which pairs it
 * with the inherited token.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class SendLogRecordTask extends AbstractCloudTask<LogRecord> {

    private LogRecord mLogRecord;

    public SendLogRecordTask(CloudImpl repository, SubscribeOn subscribeOn, ObserveOn observeOn, LogRecord log) {
        super(repository, subscribeOn, observeOn);
        mLogRecord = log;
    }

    public SendLogRecordTask(CloudImpl repository, LogRecord log) {
        super(repository);
        mLogRecord = log;
    }

    @Override
    public Observable<LogRecord> buildObservable() {
        // The emitted value has the same type as the stored record.
        return cloudRepository.createLogRecord(token, mLogRecord);
    }


}
