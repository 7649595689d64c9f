/*
 * Implements CloudRepository over CloudApi, and every Observable passes through call(), which only
 * watches errors for a rejected session. Object writes go through body(), which serialises with
 * Gson, drops the read-only keys and turns nested saved objects into pointers. The raw answer then
 * goes through saved(), which lays the server's fields over the object as sent and converts the
 * result to the domain type. Queries build their where clause as a JSON object of pointers and
 * send it as a string. The only state is the static mustLogOut flag.
 */
package com.norvivan.client.data.net;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.norvivan.client.data.repositories.CloudRepository;
import com.norvivan.client.data.storage.Persistence;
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
import com.norvivan.client.domain.entity.FetchActivityResponse;
import com.norvivan.client.domain.entity.FetchFirstActivityRequest;
import com.norvivan.client.domain.entity.FetchLinkedBuddyRequest;
import com.norvivan.client.domain.entity.FetchLinkedBuddyResponse;
import com.norvivan.client.domain.entity.FetchLinkedMBusRequest;
import com.norvivan.client.domain.entity.FetchLinkedMBusResponse;
import com.norvivan.client.domain.entity.FindingLogRecordsForCircleParams;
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
import com.parse.ParseUser;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Okio;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;

/**
 * The cloud calls over CloudApi. The session token comes first in every call, as the tasks pass
 * it, whatever order CloudRepository names. Write bodies never carry the read-only keys (__type,
 * className, objectId, createdAt, updatedAt), and nested objects go as pointers; a write answers
 * with the object as sent plus what the server added, as the Parse SDK keeps it.
 */
public class CloudImpl implements CloudRepository {

    /**
     * Set when the backend rejects the session token (Parse error 209); the screens then ask the
     * user to log in again.
     */
    public static boolean mustLogOut;

    /**
     * Compared with the code field of an error body in call().
     */
    private static final int INVALID_SESSION_TOKEN = 209;
    /**
     * Keys the server sets itself. body() leaves them out only at the top level; nested objects
     * keep theirs unless they become pointers.
     */
    private static final List<String> READ_ONLY = Arrays.asList("__type", "className", "objectId", "createdAt", "updatedAt");
    /**
     * One Gson with default settings, so null fields are left out when serialising, and a write
     * body never sets a key to null.
     */
    private static final Gson GSON = new Gson();

    private final CloudApi mCloudApi;

    /**
     * The generated factories hand over the Persistence too; the cloud calls do not use it.
     */
    @Inject
    public CloudImpl(CloudApi cloudApi, Persistence persistence) {
        mCloudApi = cloudApi;
    }

    /**
     * True when the Parse SDK keeps a logged-in user with a session.
     */
    public static boolean isUserLoggedIn() {
        // Checks only the SDK's stored user, not the backend, so a session the server has since
        // rejected still counts as logged in here.
        ParseUser user = ParseUser.getCurrentUser();
        return user != null && user.getSessionToken() != null;
    }

    // users and files

    @Override
    public Observable<SessionToken> signUp(User user) {
        // Sent without a token; the answer is a SessionToken, not a merged User.
        return call(mCloudApi.signUp(body(user)));
    }

    @Override
    public Observable<User> fetchUser(String sessionToken, String objectId) {
        // Passed straight through; the user comes back exactly as the server answers.
        return call(mCloudApi.fetchUser(sessionToken, objectId));
    }

    @Override
    public Observable<User> fetchCurrentUser(String sessionToken) {
        return call(mCloudApi.fetchCurrentUser(sessionToken));
    }

    @Override
    public Observable<User> updateUser(String sessionToken, String objectId, User user) {
        // objectId is handed to saved() because an update answer carries only the fields the
        // server changed, not the id.
        return call(mCloudApi.updateUser(sessionToken, objectId, body(user)).map(saved(user, objectId, User.class)));
    }

    @Override
    public Observable<Picture> uploadPicture(String sessionToken, File file) throws IOException {
        // The whole file is read into memory when this method is called, so a read failure throws
        // IOException at once rather than through the Observable; the part is always labelled
        // image/jpeg.
        byte[] bytes = Okio.buffer(Okio.source(file)).readByteArray();
        return call(mCloudApi.uploadFile(sessionToken, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), bytes)));
    }

    @Override
    public Observable<Response<ResponseBody>> downloadFile(String url) {
        // Because the status comes back inside the Response, a failing download is a value, and
        // call() sees no error for it.
        return call(mCloudApi.downloadFile(url));
    }

    @Override
    public Observable<ParseConfigResponse> getParseConfig(String sessionToken) {
        // Passes the token through; the config comes back unchanged.
        return call(mCloudApi.getParseConfig(sessionToken));
    }

    // circles and permits

    @Override
    public Observable<Circle> createCircle(String sessionToken, Circle circle) {
        // No id is passed: a create answer brings its own objectId, which saved() lays over the
        // circle as sent.
        return call(mCloudApi.createCircle(sessionToken, body(circle)).map(saved(circle, null, Circle.class)));
    }

    @Override
    public Observable<Circle> getCircle(String sessionToken, String objectId) {
        // creator is expanded, so the returned circle holds the full creator object, not just a
        // pointer.
        return call(mCloudApi.getCircle(sessionToken, objectId, "creator"));
    }

    @Override
    public Observable<Circle> updateCircle(String sessionToken, String objectId, UpdateCircleParams params) {
        // The body comes from UpdateCircleParams but the result is read as a Circle. Keys of the
        // params that Circle lacks are dropped, and Circle fields the params do not carry stay
        // unset.
        return call(mCloudApi.updateCircle(sessionToken, objectId, body(params)).map(saved(params, objectId, Circle.class)));
    }

    @Override
    public Observable<Circle> remove(String sessionToken, String objectId) {
        // Deletes the circle by id; the result holds only what the delete answer contains.
        return call(mCloudApi.deleteCircle(sessionToken, objectId));
    }

    @Override
    public Observable<CirclePermitResponse> fetchCurrentCircle(String sessionToken, UsedCirclePermitParams params) {
        // Calls the usedCirclePermits function with the params unchanged.
        return call(mCloudApi.usedCirclePermits(sessionToken, params));
    }

    @Override
    public Observable<CirclePermit> createCirclePermit(String sessionToken, CirclePermit circlePermit) {
        // Follows the same create-and-merge path as createCircle.
        return call(mCloudApi.createCirclePermit(sessionToken, body(circlePermit)).map(saved(circlePermit, null, CirclePermit.class)));
    }

    /**
     * The permits whose recipient is the given user, with their circles and each circle's last
     * record and its sender: the user's circles as the message list shows them.
     */
    @Override
    public Observable<List<CirclePermit>> getCirclePermit(String sessionToken, String recipientId) {
        // For id u1 the where string is
        // {"recipient":{"__type":"Pointer","className":"_User","objectId":"u1"}}. The dotted
        // include expands the circle, its last log and that log's user in a single answer.
        return permits(sessionToken, where("recipient", "_User", recipientId), "inviterCircle.lastLog.user");
    }

    /**
     * The permits of a circle, with their recipients: the circle's members.
     */
    @Override
    public Observable<List<CirclePermit>> getCirclePermit(String sessionToken, Circle circle) {
        // Only the circle's objectId is used; the rest of the object is ignored.
        return permits(sessionToken, where("inviterCircle", "Circle", circle.getObjectId()), "recipient");
    }

    @Override
    public Observable<List<CirclePermit>> getCirclePermit(String sessionToken, String recipientId, String circleId) {
        // Both keys in one where object must match, so this finds the user's permits for that one
        // circle only.
        JsonObject where = where("recipient", "_User", recipientId);
        where.add("inviterCircle", pointer("Circle", circleId));
        return permits(sessionToken, where, "inviterCircle");
    }

    @Override
    public Observable<List<CirclePermit>> getCirclePermit(String sessionToken, String recipientId, Circle circle) {
        // Only the circle's objectId is used.
        return getCirclePermit(sessionToken, recipientId, circle.getObjectId());
    }

    private Observable<List<CirclePermit>> permits(String sessionToken, JsonObject where, String include) {
        // The where JSON is sent as a query string, and the results array of the answer is
        // unwrapped into the list.
        return call(mCloudApi.findCirclePermits(sessionToken, where.toString(), include).map(CirclePermitResponse::getResult));
    }

    @Override
    public Observable<CirclePermit> deleteCirclePermit(String sessionToken, String circlePermitId) {
        return call(mCloudApi.deleteCirclePermit(sessionToken, circlePermitId));
    }

    @Override
    public Observable<CirclePermit> updateCirclePermit(String sessionToken, String circlePermitId, CirclePermit circlePermit) {
        // circlePermitId is passed to saved() because the update answer lacks the id.
        return call(mCloudApi.updateCirclePermit(sessionToken, circlePermitId, body(circlePermit))
                .map(saved(circlePermit, circlePermitId, CirclePermit.class)));
    }

    @Override
    public Observable<SetProCircleToSendResponse> setProCircleToSend(String sessionToken, SetProCircleToSendParam param) {
        // The param object is passed through unchanged.
        return call(mCloudApi.setProCircleToSend(sessionToken, param));
    }

    // log records

    @Override
    public Observable<LogRecord> createLogRecord(String sessionToken, LogRecord logRecord) {
        // Nested objects such as the user or circle go to the server as pointers. The returned
        // record still holds them in full, because saved() starts from the object as sent, not
        // from the body.
        return call(mCloudApi.createLogRecord(sessionToken, body(logRecord)).map(saved(logRecord, null, LogRecord.class)));
    }

    @Override
    public Observable<LogRecord> getLog(String sessionToken, String logId, String include) {
        return call(mCloudApi.getLog(sessionToken, logId, include));
    }

    /**
     * Deletes one log record; not part of CloudRepository.
     */
    public Observable<LogRecord> removeLog(String sessionToken, String logId) {
        // Goes through call() like every other request, so a 209 answer here also sets mustLogOut.
        return call(mCloudApi.deleteLog(sessionToken, logId));
    }

    /**
     * One page of the circle's records from the time the user's permit was made on, newest first.
     */
    @Override
    public Observable<List<LogRecord>> findLogRecordsForCircle(String sessionToken, String circleId, String permitCreatedAt,
                                                               int limit, int page) {
        // page and limit are passed to the function unchanged; no offset is computed here.
        return call(mCloudApi.findLogRecordsForCircle(sessionToken, circlePage(circleId, permitCreatedAt, limit, page))
                .map(FindingLogRecordsForUserResponse::getResult));
    }

    @Override
    public Observable<List<LogRecord>> findLogRecordsForProCircle(String sessionToken, String circleId, String permitCreatedAt,
                                                                  int limit, int page) {
        return call(mCloudApi.findLogRecordsForProCircle(sessionToken, circlePage(circleId, permitCreatedAt, limit, page))
                .map(FindingLogRecordsForUserResponse::getResult));
    }

    /**
     * Shared by the circle and pro-circle queries, so both send the same four parameters.
     */
    private static FindingLogRecordsForCircleParams circlePage(String circleId, String permitCreatedAt, int limit, int page) {
        FindingLogRecordsForCircleParams params = new FindingLogRecordsForCircleParams();
        params.setCircleId(circleId);
        params.setCirclePermitCreatedAt(permitCreatedAt);
        params.setDisplayLimit(limit);
        params.setPage(page);
        return params;
    }

    @Override
    public Observable<List<LogRecord>> findLastLogRecordOfCircle(String sessionToken, String circleId) {
        // The result arrives as a list even though it names a single record.
        return call(mCloudApi.findLastLogRecordOfCircle(sessionToken, params("circleId", circleId))
                .map(FindingLogRecordsForUserResponse::getResult));
    }

    @Override
    public Observable<FindingLogRecordsForUserResponse> findLastLogRecordsForAllJoinedCircles(String sessionToken, String userId) {
        // Returns the whole function answer, not just its result list.
        return call(mCloudApi.findLastLogRecordsForAllJoinedCircles(sessionToken, params("userId", userId)));
    }

    @Override
    public Observable<FindingLogRecordsForUserResponse> findLastLogRecordsForAllUsersInJoinedCircle(String sessionToken,
                                                                                                   String userId, String circleId) {
        // A fresh HashMap on every call, so adding circleId never affects other requests.
        Map<String, Object> params = params("userId", userId);
        params.put("circleId", circleId);
        return call(mCloudApi.findLastLogRecordsForAllUsersInJoinedCircle(sessionToken, params));
    }

    /**
     * One page of the user's own records, newest first.
     */
    @Override
    public Observable<List<LogRecord>> findLogRecordsForUser(String sessionToken, String userId, int limit, int page) {
        // A REST query, not a Cloud Code call. skip is page times limit, so with limit 20 page 0
        // asks for rows 1 to 20 and page 2 for rows 41 to 60. -createdAt sorts newest first. The
        // raw results array is converted by Gson through a TypeToken.
        return call(mCloudApi.findLogRecords(sessionToken, where("user", "_User", userId).toString(), "user,circle,proCircle",
                "-createdAt", page * limit, limit)
                .map(answer -> GSON.<List<LogRecord>>fromJson(answer.get("results"), new TypeToken<List<LogRecord>>() {}.getType())));
    }

    @Override
    public Observable<DeleteLogRecordsForUserResponse> deleteLogRecordsForUser(String sessionToken, String userId) {
        // A one-key map carrying the userId is the whole body.
        return call(mCloudApi.deleteLogRecordsForUser(sessionToken, params("userId", userId)));
    }

    @Override
    public Observable<LikeResponse> addLike(String sessionToken, LikeParams likeParams) {
        // LikeParams is passed straight through, with no body() filtering or pointer conversion;
        // the same holds for the other like calls.
        return call(mCloudApi.addLike(sessionToken, likeParams));
    }

    @Override
    public Observable<LikeResponse> removeLike(String sessionToken, LikeParams likeParams) {
        return call(mCloudApi.removeLike(sessionToken, likeParams));
    }

    @Override
    public Observable<LikeResponse> addDislike(String sessionToken, LikeParams likeParams) {
        return call(mCloudApi.addDislike(sessionToken, likeParams));
    }

    @Override
    public Observable<LikeResponse> removeDislike(String sessionToken, LikeParams likeParams) {
        return call(mCloudApi.removeDislike(sessionToken, likeParams));
    }

    @Override
    public Observable<ArrayStringResponse> getLikeUsers(String sessionToken, LikeParams likeParams) {
        return call(mCloudApi.getLikeUsers(sessionToken, likeParams));
    }

    // messaging

    @Override
    public Observable<PushResponse> sendPush(String sessionToken, PushParams pushParams) {
        // Push parameters are passed through unchanged, as they are in the other two messaging
        // calls.
        return call(mCloudApi.sendPush(sessionToken, pushParams));
    }

    @Override
    public Observable<PushResponse> sendInvitationPush(String sessionToken, PushParams pushParams) {
        return call(mCloudApi.sendInvitationPush(sessionToken, pushParams));
    }

    @Override
    public Observable<PushResponse> sendSMS(String sessionToken, PushParams pushParams) {
        return call(mCloudApi.sendSMS(sessionToken, pushParams));
    }

    @Override
    public Observable<TutorialEmailResponse> sendTutorialEmail(String sessionToken, TutorialEmailParams params) {
        return call(mCloudApi.sendTutorialEmail(sessionToken, params));
    }

    // linked devices and gateways

    @Override
    public Observable<AlarmSettingUpdateResponse> updateAlarmSetting(String sessionToken, AlarmSettingUpdateParams params) {
        // Typed function parameters go as they are, with no pointer conversion.
        return call(mCloudApi.updateAlarmSetting(sessionToken, params));
    }

    @Override
    public Observable<BuddyPremiumUpdateResponse> updateBuddyPremium(String sessionToken, BuddyPremiumUpdateParams params) {
        return call(mCloudApi.updateBuddyPremium(sessionToken, params));
    }

    @Override
    public Observable<LinkBuddyResponse> linkBuddyToUser(String sessionToken, LinkBuddyParams linkBuddyParams) {
        return call(mCloudApi.linkBuddyToUser(sessionToken, linkBuddyParams));
    }

    @Override
    public Observable<BuddyPremium> getLinkedBuddy(String sessionToken, String buddyPremiumId) {
        // There is no include, so nested pointers in the buddy stay bare references.
        return call(mCloudApi.getLinkedBuddy(sessionToken, buddyPremiumId));
    }

    @Override
    public Observable<BuddyPremium> deleteLinkedBuddy(String sessionToken, String objectId) {
        return call(mCloudApi.deleteLinkedBuddy(sessionToken, objectId));
    }

    @Override
    public Observable<List<BuddyPremium>> fetchLinkedBuddy(String sessionToken, FetchLinkedBuddyRequest request) {
        // The request becomes the where clause as it is serialised: each nested object with a
        // className and objectId becomes a pointer, and the other values stay as plain
        // constraints. lastSeenGateway and circle are expanded in the answer.
        return call(mCloudApi.fetchLinkedBuddy(sessionToken, pointers(GSON.toJsonTree(request)).toString(), "lastSeenGateway,circle")
                .map(FetchLinkedBuddyResponse::getResult));
    }

    @Override
    public Observable<LinkMBusResponse> linkMBusToUser(String sessionToken, LinkMBusParams linkMBusParams) {
        return call(mCloudApi.linkMBusToUser(sessionToken, linkMBusParams));
    }

    @Override
    public Observable<List<MBus>> fetchLinkedMBus(String sessionToken, FetchLinkedMBusRequest request) {
        // Same where building as fetchLinkedBuddy, but with nothing expanded.
        return call(mCloudApi.fetchLinkedMBus(sessionToken, pointers(GSON.toJsonTree(request)).toString())
                .map(FetchLinkedMBusResponse::getResult));
    }

    @Override
    public Observable<MBusUpdateResponse> updateMBus(String sessionToken, MBusUpdateParams mBusUpdateParams) {
        return call(mCloudApi.updateMBus(sessionToken, mBusUpdateParams));
    }

    @Override
    public Observable<MBus> deleteLinkedMBus(String sessionToken, String objectId) {
        return call(mCloudApi.deleteLinkedMBus(sessionToken, objectId));
    }

    @Override
    public Observable<GatewaysInfoResponse> fetchGatewaysInfo(String sessionToken, GatewaysInfoParam gatewaysInfoParam) {
        return call(mCloudApi.fetchGatewaysInfo(sessionToken, gatewaysInfoParam));
    }

    @Override
    public Observable<GatewayParse> updateGatewayData(String sessionToken, String gatewayId, GatewayParse gatewayParse) {
        // Merges like the other updates; gatewayId is set on the result because the answer lacks
        // it.
        return call(mCloudApi.updateGatewayData(sessionToken, gatewayId, body(gatewayParse))
                .map(saved(gatewayParse, gatewayId, GatewayParse.class)));
    }

    /**
     * Registers the phone and buddy for the vendor's statistics; sent without a session token.
     */
    @Override
    public Observable<ArrayStringResponse> createBuddyInstallation(BuddyInstallationParams params) {
        return call(mCloudApi.createBuddyInstallation(params));
    }

    /**
     * The firmware newer than the given version; sent without a session token.
     */
    @Override
    public Observable<FirmwareResponse> fetchFirmwareInfo(String currentVersion) {
        // A one-key map carrying the version is the whole body.
        return call(mCloudApi.getFirmwareUpdate(params("version", currentVersion)));
    }

    /**
     * Company branding matching a where clause in Parse's JSON form; sent without a session token.
     */
    @Override
    public Observable<CompanyInfoResponse> fetchCompanyInfo(String where) {
        return call(mCloudApi.fetchCompanyInfo(where));
    }

    // activity

    @Override
    public Observable<Activity2> createActivityRecord(String sessionToken, Activity2 activity2) {
        // Writes to the count class; the daily call below uses the same Activity2 type against a
        // different class.
        return call(mCloudApi.createActivityRecord(sessionToken, body(activity2)).map(saved(activity2, null, Activity2.class)));
    }

    @Override
    public Observable<Activity2> createDailyActivityRecord(String sessionToken, Activity2 activity2) {
        return call(mCloudApi.createDailyActivityRecord(sessionToken, body(activity2)).map(saved(activity2, null, Activity2.class)));
    }

    @Override
    public Observable<List<Activity2>> fetchActivityRecord(String sessionToken, FetchActivityRequest request) {
        // Sorted ascending by collectAt, at most 1000 rows, in a single request; no further pages
        // are requested.
        return call(mCloudApi.fetchActivityRecord(sessionToken, pointers(GSON.toJsonTree(request)).toString(), "collectAt", 1000)
                .map(FetchActivityResponse::getResult));
    }

    @Override
    public Observable<List<Activity2>> fetchDailyActivityRecord(String sessionToken, FetchActivityRequest request) {
        return call(mCloudApi.fetchDailyActivityRecord(sessionToken, pointers(GSON.toJsonTree(request)).toString(), "collectAt", 1000)
                .map(FetchActivityResponse::getResult));
    }

    /**
     * The buddy's earliest daily record.
     */
    @Override
    public Observable<List<Activity2>> fetchFirstDailyActivityRecord(String sessionToken, FetchFirstActivityRequest request) {
        // The same query as the daily fetch but with limit 1; since collectAt sorts ascending, the
        // single row is the earliest.
        return call(mCloudApi.fetchDailyActivityRecord(sessionToken, pointers(GSON.toJsonTree(request)).toString(), "collectAt", 1)
                .map(FetchActivityResponse::getResult));
    }

    @Override
    public Observable<ActivityResponse> getActivity(String sessionToken, String userId, String buddyId, String startDate,
                                                    String endDate, String timeZone, String type) {
        // The six keys must match the parameter names the getActivity function reads.
        Map<String, Object> params = params("userId", userId);
        params.put("buddyId", buddyId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("timeZone", timeZone);
        params.put("type", type);
        return call(mCloudApi.getActivity(sessionToken, params));
    }

    @Override
    public Observable<UploadingActivityResponse> uploadActivity(String sessionToken, UploadingActivityParams params) {
        return call(mCloudApi.uploadActivity(sessionToken, params));
    }

    // JSON helpers

    /**
     * Notes a rejected session token (Parse error 209) on the way to the subscriber.
     */
    private static <T> Observable<T> call(Observable<T> observable) {
        // doOnError only observes: the error still reaches the subscriber unchanged, and the flag
        // is set before it does. An answer like {"code":209} sets mustLogOut. Any other code, a
        // body that is not JSON, or a missing code leaves it as it was, and nothing in this class
        // clears it.
        return observable.doOnError(e -> {
            if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
                try {
                    // A body that is not JSON, or a code that is not a number, throws a
                    // RuntimeException, which the catch below swallows.
                    JsonObject error = GSON.fromJson(((HttpException) e).response().errorBody().string(), JsonObject.class);
                    if (error != null && error.has("code") && error.get("code").getAsInt() == INVALID_SESSION_TOKEN) {
                        mustLogOut = true;
                    }
                } catch (IOException | RuntimeException ignored) {
                    // not a Parse error answer
                }
            }
        });
    }

    /**
     * The write body of an object: its fields without the read-only keys, nested objects as
     * pointers.
     */
    static JsonObject body(Object object) {
        // For a circle
        // {"objectId":"c1","name":"Home","creator":{"className":"_User","objectId":"u1"}}, the
        // body is
        // {"name":"Home","creator":{"__type":"Pointer","className":"_User","objectId":"u1"}}. A
        // value Gson does not serialise to an object, such as null, makes getAsJsonObject throw.
        JsonObject body = new JsonObject();
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(object).getAsJsonObject().entrySet()) {
            if (!READ_ONLY.contains(field.getKey())) {
                body.add(field.getKey(), pointers(field.getValue()));
            }
        }
        return body;
    }

    /**
     * Replaces every object (also inside arrays) that names its class and id by a bare pointer.
     */
    private static JsonElement pointers(JsonElement value) {
        // Arrays are rebuilt element by element, so a list of saved objects becomes a list of
        // pointers.
        if (value.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement element : value.getAsJsonArray()) {
                array.add(pointers(element));
            }
            return array;
        }
        // Strings, numbers, booleans and JSON null pass through unchanged.
        if (!value.isJsonObject()) {
            return value;
        }
        JsonObject object = value.getAsJsonObject();
        // Both keys are needed: an object with a className but no objectId is sent with its own
        // fields, each converted in turn.
        if (object.has("className") && object.has("objectId")) {
            // Every other key of that object is dropped, leaving only the reference.
            return pointer(object.get("className").getAsString(), object.get("objectId").getAsString());
        }
        // The result is built as a copy, so the tree passed in is never changed.
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            copy.add(field.getKey(), pointers(field.getValue()));
        }
        return copy;
    }

    private static JsonObject pointer(String className, String objectId) {
        JsonObject pointer = new JsonObject();
        // __type Pointer is the Parse REST form of a reference to another object.
        pointer.addProperty("__type", "Pointer");
        pointer.addProperty("className", className);
        pointer.addProperty("objectId", objectId);
        return pointer;
    }

    private static JsonObject where(String key, String className, String objectId) {
        // Used both as a complete where clause and as a base that callers add more keys to.
        JsonObject where = new JsonObject();
        where.add(key, pointer(className, objectId));
        return where;
    }

    private static Map<String, Object> params(String key, Object value) {
        // A HashMap, so callers can put more keys after the first.
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * Maps a write's answer to the object as sent with the server's fields (objectId, createdAt,
     * updatedAt, fields set by triggers) over it.
     */
    private static <T> rx.functions.Func1<JsonObject, T> saved(final Object sent, final String objectId, final Class<T> type) {
        return answer -> {
            // Starts from the object as sent, not from the body, so nested objects keep their full
            // content rather than becoming pointers.
            JsonObject object = GSON.toJsonTree(sent).getAsJsonObject();
            if (objectId != null) {
                // Update answers lack the id, so it is added from the caller's argument; create
                // answers bring their own.
                object.addProperty("objectId", objectId);
            }
            for (Map.Entry<String, JsonElement> field : answer.entrySet()) {
                // Answer fields win over sent ones. A create answered with
                // {"objectId":"a1","createdAt":"t"} adds both keys, and every other field keeps
                // its sent value.
                object.add(field.getKey(), field.getValue());
            }
            // Gson maps the merged tree onto the type, ignoring keys the type has no field for.
            return GSON.fromJson(object, type);
        };
    }
}
