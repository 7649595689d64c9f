/*
 * Pushes an alarm setting update, described by AlarmSettingUpdateParams, to the cloud repository
 * and emits the AlarmSettingUpdateResponse it returns. The params are stored at construction and
 * sent with the inherited token when buildObservable runs.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.AlarmSettingUpdateParams;
import com.norvivan.client.domain.entity.AlarmSettingUpdateResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class UpdateAlarmSettingTask extends AbstractCloudTask {
    private AlarmSettingUpdateParams mParams;

    public UpdateAlarmSettingTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, AlarmSettingUpdateParams params) {
        super(parseRepository, subscribeOn, observeOn);
        mParams = params;
    }

    public UpdateAlarmSettingTask(CloudImpl parseRepository, AlarmSettingUpdateParams params) {
        super(parseRepository);
        mParams = params;
    }

    @Override
    public Observable<AlarmSettingUpdateResponse> buildObservable() {
        // Each call to buildObservable passes the same stored params again, since they are never
        // replaced after construction.
        Observable<AlarmSettingUpdateResponse> res = cloudRepository.updateAlarmSetting(token, mParams);
        return res;
    }
}
