/*
 * Loads a single LogRecord by id through the repository's getLog, using the inherited token and
 * the id given to either constructor.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class GetLogRecordTask extends AbstractCloudTask<LogRecord> {
    private String logId;

    public GetLogRecordTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, String logId) {
        super(parseRepository, subscribeOn, observeOn);
        this.logId = logId;
    }

    public GetLogRecordTask(CloudImpl parseRepository, String logId) {
        super(parseRepository);
        this.logId = logId;
    }

    @Override
    public Observable<LogRecord> buildObservable() {
        // The third argument is the fixed string "proCircle,user", sent unchanged on every call.
        return cloudRepository.getLog(token, logId, "proCircle,user");
    }
}
