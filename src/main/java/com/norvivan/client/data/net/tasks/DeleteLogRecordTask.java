/*
 * Removes one log record by passing its id and the session token to the repository's removeLog
 * call.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class DeleteLogRecordTask extends AbstractCloudTask<LogRecord> {

    /**
     * Same field name as in the like tasks, but here it selects the record to delete.
     */
    private String logId;

    public DeleteLogRecordTask(CloudImpl parseRepository,
                             SubscribeOn subscribeOn,
                             ObserveOn observeOn,
                             String logId) {
        super(parseRepository, subscribeOn, observeOn);
        this.logId = logId;
    }

    public DeleteLogRecordTask(CloudImpl parseRepository, String logId) {
        // This constructor leaves the schedulers null.
        super(parseRepository);
        this.logId = logId;
    }

    @Override
    public Observable<LogRecord> buildObservable() {
        return cloudRepository.removeLog(this.token, logId);
    }

}
