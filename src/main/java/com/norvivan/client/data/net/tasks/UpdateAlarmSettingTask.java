package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.AlarmSettingUpdateParams;
import com.norvivan.client.domain.entity.AlarmSettingUpdateResponse;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

/**
 * Raw base type; the declared observable type is not tied to the base generic.
 */
public class UpdateAlarmSettingTask extends AbstractCloudTask {
    private AlarmSettingUpdateParams mCirclePermit;

    /**
     * The field name suggests a permit, but it holds alarm setting update params.
     */
    public UpdateAlarmSettingTask(CloudImpl parseRepository, SubscribeOn subscribeOn, ObserveOn observeOn, AlarmSettingUpdateParams permit) {
        super(parseRepository, subscribeOn, observeOn);
        mCirclePermit = permit;
    }

    public UpdateAlarmSettingTask(CloudImpl parseRepository, AlarmSettingUpdateParams permit) {
        super(parseRepository);
        mCirclePermit = permit;
    }

    @Override
    public Observable<AlarmSettingUpdateResponse> buildObservable() {
        // The base task's token and the stored params are passed unchanged.
        Observable<AlarmSettingUpdateResponse> res = cloudRepository.updateAlarmSetting(token, mCirclePermit);
        return res;
    }
}
