/*
 * Declares the client's remote calls, each returning an RxJava 1 Observable, so results and
 * failures reach callers through subscription rather than as plain return values. The calls cover
 * users and sessions, circles and their permits, log records, alarm and premium settings, push,
 * SMS and email, likes, MBus and buddy linking, activity records, gateways, configuration,
 * firmware and company data. Most methods take the session token as their first argument.
 * fetchUser, updateUser, updateCircle, remove, getCircle and deleteLogRecordsForUser put it
 * second. signUp, createBuddyInstallation and downloadFile take none. Request data travels in the
 * Params and Request entities, and replies come back as Response entities or domain objects.
 */
package com.norvivan.client.data.repositories;

import com.norvivan.client.domain.entity.Activity2;
import com.norvivan.client.domain.entity.ActivityResponse;
import com.norvivan.client.domain.entity.AlarmSettingUpdateParams;
import com.norvivan.client.domain.entity.AlarmSettingUpdateResponse;
import com.norvivan.client.domain.entity.ArrayStringResponse;
import com.norvivan.client.domain.entity.BuddyInstallationParams;
import com.norvivan.client.domain.entity.BuddyPremium;
import com.norvivan.client.domain.entity.BuddyPremiumUpdateParams;
import com.norvivan.client.domain.entity.BuddyPremiumUpdateResponse;
import com.norvivan.client.domain.entity.Circle;
import com.norvivan.client.domain.entity.CirclePermit;
import com.norvivan.client.domain.entity.CirclePermitResponse;
import com.norvivan.client.domain.entity.CompanyInfoResponse;
import com.norvivan.client.domain.entity.DeleteLogRecordsForUserResponse;
import com.norvivan.client.domain.entity.FetchActivityRequest;
import com.norvivan.client.domain.entity.FetchFirstActivityRequest;
import com.norvivan.client.domain.entity.FetchLinkedBuddyRequest;
import com.norvivan.client.domain.entity.FetchLinkedMBusRequest;
import com.norvivan.client.domain.entity.FindingLogRecordsForUserResponse;
import com.norvivan.client.domain.entity.FirmwareResponse;
import com.norvivan.client.domain.entity.GatewayParse;
import com.norvivan.client.domain.entity.GatewaysInfoParam;
import com.norvivan.client.domain.entity.GatewaysInfoResponse;
import com.norvivan.client.domain.entity.LikeParams;
import com.norvivan.client.domain.entity.LikeResponse;
import com.norvivan.client.domain.entity.LinkBuddyParams;
import com.norvivan.client.domain.entity.LinkBuddyResponse;
import com.norvivan.client.domain.entity.LinkMBusParams;
import com.norvivan.client.domain.entity.LinkMBusResponse;
import com.norvivan.client.domain.entity.LogRecord;
import com.norvivan.client.domain.entity.MBus;
import com.norvivan.client.domain.entity.MBusUpdateParams;
import com.norvivan.client.domain.entity.MBusUpdateResponse;
import com.norvivan.client.domain.entity.ParseConfigResponse;
import com.norvivan.client.domain.entity.Picture;
import com.norvivan.client.domain.entity.PushParams;
import com.norvivan.client.domain.entity.PushResponse;
import com.norvivan.client.domain.entity.SessionToken;
import com.norvivan.client.domain.entity.SetProCircleToSendParam;
import com.norvivan.client.domain.entity.SetProCircleToSendResponse;
import com.norvivan.client.domain.entity.TutorialEmailParams;
import com.norvivan.client.domain.entity.TutorialEmailResponse;
import com.norvivan.client.domain.entity.UpdateCircleParams;
import com.norvivan.client.domain.entity.UploadingActivityParams;
import com.norvivan.client.domain.entity.UploadingActivityResponse;
import com.norvivan.client.domain.entity.UsedCirclePermitParams;
import com.norvivan.client.domain.entity.User;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public interface CloudRepository {

    /**
     * The only call that emits a SessionToken, and it needs no token itself.
     */
    Observable<SessionToken> signUp(User user);

    /**
     * The object id comes before the token here, as in updateUser, updateCircle, remove and
     * getCircle; both are Strings, so swapping them still compiles.
     */
    Observable<User> fetchUser(String objectId, String sessionToken);

    /**
     * Needs no object id, unlike fetchUser.
     */
    Observable<User> fetchCurrentUser(String sessionToken);

    Observable<User> updateUser(String objectId, String sessionToken, User user);

    Observable<Circle> updateCircle(String objectId, String sessionToken, UpdateCircleParams updatingParams);

    /**
     * Despite the generic name, it emits a Circle, and like the other object-id calls it takes the
     * id before the token.
     */
    Observable<Circle> remove(String objectId, String sessionToken);

    /**
     * The only method declaring a checked IOException, so a failure can surface when the method is
     * called, before any subscription, as well as through the Observable.
     */
    Observable<Picture> uploadPicture(String sessionToken, File file) throws IOException;

    Observable<Circle> createCircle(String sessionToken, Circle circle);

    Observable<Circle> getCircle(String objectId, String sessionToken);

    Observable<CirclePermitResponse> fetchCurrentCircle(String sessionToken, UsedCirclePermitParams usedCirclePermitParams);

    Observable<CirclePermit> createCirclePermit(String sessionToken, CirclePermit circlePermit);

    /**
     * Four overloads select permits by circle id or by Circle object, each with or without a user
     * id, and every one emits a list rather than a single permit.
     */
    Observable<List<CirclePermit>> getCirclePermit(String sessionToken, String circleId);

    Observable<List<CirclePermit>> getCirclePermit(String sessionToken, Circle circle);

    /**
     * The user id comes before the circle id, and all three arguments are Strings, so a swap still
     * compiles.
     */
    Observable<List<CirclePermit>> getCirclePermit(String sessionToken, String userId, String circleId);

    Observable<List<CirclePermit>> getCirclePermit(String sessionToken, String userId, Circle circle);

    /**
     * Delete and update address a permit by its own id, not by circle or user.
     */
    Observable<CirclePermit> deleteCirclePermit(String sessionToken, String circlePermitId);

    Observable<CirclePermit> updateCirclePermit(String sessionToken, String circlePermitId, CirclePermit circlePermit);

    Observable<LogRecord> createLogRecord(String sessionToken, LogRecord logRecord);

    /**
     * equalityStrategy is an unconstrained String with no constants defined here, and skipCount
     * and limitCount are plain ints with no range stated.
     */
    Observable<List<LogRecord>> findLogRecordsForCircle(String sessionToken, String circleId, String equalityStrategy,
                                                        int skipCount, int limitCount);

    /**
     * Unlike the circle form, this one also needs a userId and takes no equalityStrategy.
     */
    Observable<List<LogRecord>> findLogRecordsForProCircle(String sessionToken, String userId, String proCircleId,
                                                           int skipCount, int limitCount);


    /**
     * Find last logRecord.
     *
     * @param circleId circle id which user has permission to see
     */
    Observable<List<LogRecord>> findLastLogRecordOfCircle(String sessionToken, String circleId);

    /**
     * Both last-record queries wrap their results in FindingLogRecordsForUserResponse rather than
     * a plain list; the second takes proCircleId before userId.
     */
    Observable<FindingLogRecordsForUserResponse> findLastLogRecordsForAllJoinedCircles(String sessionToken, String userId);

    Observable<FindingLogRecordsForUserResponse> findLastLogRecordsForAllUsersInJoinedCircle(
            String sessionToken, String proCircleId, String userId);

    Observable<List<LogRecord>> findLogRecordsForUser(String sessionToken, String userId, int skipCount, int limitCount);

    /**
     * The argument order is userId and then sessionToken, the reverse of the neighbouring log
     * calls; both are Strings, so a swap still compiles.
     */
    Observable<DeleteLogRecordsForUserResponse> deleteLogRecordsForUser(String userId, String sessionToken);


    /**
     * The target buddy is named inside the params, and the response carries a list of
     * BuddyPremium.
     */
    Observable<AlarmSettingUpdateResponse> updateAlarmSetting(String sessionToken,
                                                              AlarmSettingUpdateParams alarmSettingUpdateParams);

    Observable<BuddyPremiumUpdateResponse> updateBuddyPremium(String sessionToken,
                                                              BuddyPremiumUpdateParams buddyPremiumUpdateParams);


    /**
     * sendPush, sendInvitationPush and sendSMS share PushParams and PushResponse, so only the
     * method chosen tells the channels apart.
     */
    Observable<PushResponse> sendPush(String sessionToken, PushParams pushParams);

    Observable<PushResponse> sendInvitationPush(String sessionToken, PushParams pushParams);

    Observable<TutorialEmailResponse> sendTutorialEmail(String sessionToken, TutorialEmailParams params);

    Observable<PushResponse> sendSMS(String sessionToken, PushParams pushParams);

    /**
     * The four like and dislike calls take the same LikeParams and emit a LikeResponse, while
     * getLikeUsers returns an ArrayStringResponse holding a string list.
     */
    Observable<LikeResponse> addDislike(String sessionToken, LikeParams likeParams);

    Observable<LikeResponse> removeDislike(String sessionToken, LikeParams likeParams);

    Observable<LikeResponse> addLike(String sessionToken, LikeParams likeParams);

    Observable<LikeResponse> removeLike(String sessionToken, LikeParams likeParams);

    Observable<ArrayStringResponse> getLikeUsers(String sessionToken, LikeParams likeParams);

    /**
     * Looks up one record by messageId together with userId, not by a record object id.
     */
    Observable<LogRecord> getLog(String sessionToken, String messageId, String userId);

    Observable<MBusUpdateResponse> updateMBus(String sessionToken, MBusUpdateParams mBusUpdateParams);

    Observable<List<MBus>> fetchLinkedMBus(String sessionToken, FetchLinkedMBusRequest fetchLinkedMBusRequest);

    /**
     * The dates, time zone and type are all Strings with no format fixed here, whereas Activity2
     * stores its time zone as an int.
     */
    Observable<ActivityResponse> getActivity(String sessionToken,
                                             String userId,
                                             String buddyId,
                                             String startDate,
                                             String endDate,
                                             String timeZone,
                                             String type);

    Observable<UploadingActivityResponse> uploadActivity(String sessionToken, UploadingActivityParams uploadingActivityParams);

    Observable<LinkMBusResponse> linkMBusToUser(String sessionToken, LinkMBusParams linkMBusParams);

    /**
     * Both delete-linked methods take an objectId and emit an MBus or a BuddyPremium respectively.
     */
    Observable<MBus> deleteLinkedMBus(String sessionToken, String objectId);

    Observable<LinkBuddyResponse> linkBuddyToUser(String sessionToken, LinkBuddyParams linkBuddyParams);
    /**
     * Emits one BuddyPremium for a buddy id, while fetchLinkedBuddy emits a list selected by a
     * request object.
     */
    Observable<BuddyPremium> getLinkedBuddy(String sessionToken, String buddyId);

    Observable<BuddyPremium> deleteLinkedBuddy(String sessionToken, String objectId);

    /**
     * Takes no session token, unlike nearly every other call here.
     */
    Observable<ArrayStringResponse> createBuddyInstallation(BuddyInstallationParams buddyInstallationParams);

    /**
     * Plain and daily records use the same Activity2 type, so only the method chosen tells them
     * apart.
     */
    Observable<Activity2> createActivityRecord(String sessionToken, Activity2 activity2);

    Observable<Activity2> createDailyActivityRecord(String sessionToken, Activity2 activity2);

    Observable<List<Activity2>> fetchActivityRecord(String sessionToken, FetchActivityRequest fetchActivityRequest);

    Observable<List<BuddyPremium>> fetchLinkedBuddy(String sessionToken, FetchLinkedBuddyRequest fetchLinkedBuddyRequest);

    Observable<GatewaysInfoResponse> fetchGatewaysInfo(String sessionToken, GatewaysInfoParam gatewaysInfoParam);

    Observable<ParseConfigResponse> getParseConfig(String sessionToken);

    /**
     * The first-daily lookup uses its own FetchFirstActivityRequest, while the plain and daily
     * fetches share FetchActivityRequest.
     */
    Observable<List<Activity2>> fetchFirstDailyActivityRecord(String sessionToken,
                                                              FetchFirstActivityRequest fetchFirstActivityRequest);

    Observable<List<Activity2>> fetchDailyActivityRecord(String sessionToken, FetchActivityRequest fetchActivityRequest);

    /**
     * The buddyId travels separately from the GatewayParse body.
     */
    Observable<GatewayParse> updateGatewayData(String sessionToken,
                                               String buddyId,
                                               GatewayParse gatewayParse);

    /**
     * Takes a full url and no token, and emits Retrofit's raw Response, so the caller checks the
     * status code and reads the ResponseBody bytes itself; OkHttp expects that body to be closed
     * after reading.
     */
    Observable<Response<ResponseBody>> downloadFile(String url);

    Observable<FirmwareResponse> fetchFirmwareInfo(String sessionToken);

    Observable<CompanyInfoResponse> fetchCompanyInfo(String sessionToken);

    Observable<SetProCircleToSendResponse> setProCircleToSend(String sessionToken, SetProCircleToSendParam param);
}
