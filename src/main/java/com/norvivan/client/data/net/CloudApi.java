/*
 * Declares each backend call as a Retrofit method returning an RxJava Observable. Retrofit
 * resolves each relative path against the base URL, sends the token under the session header, and
 * converts the answer to the declared type. There are REST calls on classes, users, files and
 * config; list queries whose where parameter is a JSON string that Retrofit URL-encodes; and Cloud
 * Code functions posted with a typed body or a Map. No request is made until the Observable is
 * subscribed. A non-2xx answer reaches the subscriber as an HttpException, except for
 * downloadFile, which returns the status in its Response wrapper.
 */
package com.norvivan.client.data.net;

import com.google.gson.JsonObject;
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
import com.norvivan.client.domain.entity.FetchActivityResponse;
import com.norvivan.client.domain.entity.FetchLinkedBuddyResponse;
import com.norvivan.client.domain.entity.FetchLinkedMBusResponse;
import com.norvivan.client.domain.entity.FindingLogRecordsForCircleParams;
import com.norvivan.client.domain.entity.FindingLogRecordsForUserResponse;
import com.norvivan.client.domain.entity.FirmwareResponse;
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
import com.norvivan.client.domain.entity.UploadingActivityParams;
import com.norvivan.client.domain.entity.UploadingActivityResponse;
import com.norvivan.client.domain.entity.UsedCirclePermitParams;
import com.norvivan.client.domain.entity.User;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The Parse REST API of the backend, relative to the server URL (classes, users, files, config and
 * Cloud Code functions), one method per backend call. Object writes take and return raw JSON;
 * CloudImpl builds those bodies and maps the answers. A null session token leaves its header out.
 */
public interface CloudApi {

    /**
     * The header name under which every token parameter below is sent.
     */
    String TOKEN = "X-Parse-Session-Token";

    // users

    @POST("users")
    Observable<SessionToken> signUp(@Body JsonObject user);

    /**
     * Looks a user up by objectId; the answer is mapped straight onto User.
     */
    @GET("users/{id}")
    Observable<User> fetchUser(@Header(TOKEN) String token, @Path("id") String objectId);

    /**
     * users/me names no id, and the server picks the user from the session token, so this call
     * needs a non-null token.
     */
    @GET("users/me")
    Observable<User> fetchCurrentUser(@Header(TOKEN) String token);

    /**
     * The answer holds only what the server set, not a full user, so it stays raw JSON for the
     * caller to merge with what was sent.
     */
    @PUT("users/{id}")
    Observable<JsonObject> updateUser(@Header(TOKEN) String token, @Path("id") String objectId, @Body JsonObject user);

    /**
     * The file name becomes the last path segment, and the RequestBody supplies both the bytes and
     * the Content-Type.
     */
    @POST("files/{name}")
    Observable<Picture> uploadFile(@Header(TOKEN) String token, @Path("name") String name, @Body RequestBody file);

    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);

    /**
     * Fetches the server's config values, mapped onto ParseConfigResponse.
     */
    @GET("config")
    Observable<ParseConfigResponse> getParseConfig(@Header(TOKEN) String token);

    // circles and permits

    @POST("classes/Circle")
    Observable<JsonObject> createCircle(@Header(TOKEN) String token, @Body JsonObject circle);

    /**
     * include names the pointer keys the server should expand into full objects in the answer; a
     * null include leaves the parameter out of the URL.
     */
    @GET("classes/Circle/{id}")
    Observable<Circle> getCircle(@Header(TOKEN) String token, @Path("id") String objectId, @Query("include") String include);

    /**
     * Takes a partial body: keys not sent keep their current values on the server.
     */
    @PUT("classes/Circle/{id}")
    Observable<JsonObject> updateCircle(@Header(TOKEN) String token, @Path("id") String objectId, @Body JsonObject params);

    /**
     * Deletes by id only; the answer is converted to Circle and carries only the fields the server
     * puts in it.
     */
    @DELETE("classes/Circle/{id}")
    Observable<Circle> deleteCircle(@Header(TOKEN) String token, @Path("id") String objectId);

    /**
     * Creates a permit from a JSON body in which related objects are already pointers.
     */
    @POST("classes/CirclePermit")
    Observable<JsonObject> createCirclePermit(@Header(TOKEN) String token, @Body JsonObject permit);

    /** Answers {"results":[...]}. */
    @GET("classes/CirclePermit")
    Observable<CirclePermitResponse> findCirclePermits(@Header(TOKEN) String token, @Query("where") String where,
                                                       @Query("include") String include);

    /**
     * Works like updateCircle: a partial JSON body, answered only with the fields the server set.
     */
    @PUT("classes/CirclePermit/{id}")
    Observable<JsonObject> updateCirclePermit(@Header(TOKEN) String token, @Path("id") String objectId, @Body JsonObject permit);

    /**
     * Removes one permit by objectId.
     */
    @DELETE("classes/CirclePermit/{id}")
    Observable<CirclePermit> deleteCirclePermit(@Header(TOKEN) String token, @Path("id") String objectId);

    // log records

    @POST("classes/LogRecord")
    Observable<JsonObject> createLogRecord(@Header(TOKEN) String token, @Body JsonObject logRecord);

    /**
     * include is passed through from the caller, for example a comma list of pointer keys to
     * expand.
     */
    @GET("classes/LogRecord/{id}")
    Observable<LogRecord> getLog(@Header(TOKEN) String token, @Path("id") String objectId, @Query("include") String include);

    /**
     * Deletes one log record by id; the answer is converted to LogRecord as it comes.
     */
    @DELETE("classes/LogRecord/{id}")
    Observable<LogRecord> deleteLog(@Header(TOKEN) String token, @Path("id") String objectId);

    /** Answers {"results":[...]}. */
    @GET("classes/LogRecord")
    Observable<JsonObject> findLogRecords(@Header(TOKEN) String token, @Query("where") String where,
                                          @Query("include") String include, @Query("order") String order,
                                          @Query("skip") int skip, @Query("limit") int limit);

    // linked devices, gateways, activity, company info

    @GET("classes/BuddyPremium/{id}")
    Observable<BuddyPremium> getLinkedBuddy(@Header(TOKEN) String token, @Path("id") String objectId);

    /**
     * Removes a linked buddy record by objectId.
     */
    @DELETE("classes/BuddyPremium/{id}")
    Observable<BuddyPremium> deleteLinkedBuddy(@Header(TOKEN) String token, @Path("id") String objectId);

    /**
     * where is a JSON object sent as a string, and every key in it must match; include expands the
     * named pointers in each result.
     */
    @GET("classes/BuddyPremium")
    Observable<FetchLinkedBuddyResponse> fetchLinkedBuddy(@Header(TOKEN) String token, @Query("where") String where,
                                                          @Query("include") String include);

    /**
     * There is no include parameter here, so pointers inside the returned MBus objects stay bare
     * class-and-id references.
     */
    @GET("classes/MBus")
    Observable<FetchLinkedMBusResponse> fetchLinkedMBus(@Header(TOKEN) String token, @Query("where") String where);

    /**
     * Removes a linked MBus record by objectId.
     */
    @DELETE("classes/MBus/{id}")
    Observable<MBus> deleteLinkedMBus(@Header(TOKEN) String token, @Path("id") String objectId);

    /**
     * Gateway has no create or read call here; gateway lists come from the fetchGatewaysInfo
     * function.
     */
    @PUT("classes/Gateway/{id}")
    Observable<JsonObject> updateGatewayData(@Header(TOKEN) String token, @Path("id") String objectId, @Body JsonObject gateway);

    /**
     * Activity2Count and Activity2Daily are separate classes written with the same kind of JSON
     * body; this call writes one count record.
     */
    @POST("classes/Activity2Count")
    Observable<JsonObject> createActivityRecord(@Header(TOKEN) String token, @Body JsonObject activity);

    @POST("classes/Activity2Daily")
    Observable<JsonObject> createDailyActivityRecord(@Header(TOKEN) String token, @Body JsonObject activity);

    /**
     * order names the sort key, with a leading minus for descending; limit caps how many rows one
     * answer returns.
     */
    @GET("classes/Activity2Count")
    Observable<FetchActivityResponse> fetchActivityRecord(@Header(TOKEN) String token, @Query("where") String where,
                                                          @Query("order") String order, @Query("limit") int limit);

    /**
     * Same query shape as fetchActivityRecord, run against the daily class.
     */
    @GET("classes/Activity2Daily")
    Observable<FetchActivityResponse> fetchDailyActivityRecord(@Header(TOKEN) String token, @Query("where") String where,
                                                               @Query("order") String order, @Query("limit") int limit);

    /**
     * Has no token parameter, so this request never carries a session header.
     */
    @GET("classes/CompanyInfo")
    Observable<CompanyInfoResponse> fetchCompanyInfo(@Query("where") String where);

    // Cloud Code functions, answering {"result":...}

    @POST("functions/usedCirclePermits")
    Observable<CirclePermitResponse> usedCirclePermits(@Header(TOKEN) String token, @Body UsedCirclePermitParams params);

    /**
     * The parameters object is posted as the JSON body; the answer's result list is read through
     * FindingLogRecordsForUserResponse.
     */
    @POST("functions/findLogRecordsForCircle")
    Observable<FindingLogRecordsForUserResponse> findLogRecordsForCircle(@Header(TOKEN) String token,
                                                                         @Body FindingLogRecordsForCircleParams params);

    /**
     * Takes the same parameter type as findLogRecordsForCircle; only the function name differs.
     */
    @POST("functions/findLogRecordsForProCircle")
    Observable<FindingLogRecordsForUserResponse> findLogRecordsForProCircle(@Header(TOKEN) String token,
                                                                            @Body FindingLogRecordsForCircleParams params);

    /**
     * A Map body is serialised key by key, so its key names must match what the function reads.
     */
    @POST("functions/findLastLogRecordOfCircle")
    Observable<FindingLogRecordsForUserResponse> findLastLogRecordOfCircle(@Header(TOKEN) String token,
                                                                           @Body Map<String, Object> params);

    @POST("functions/findLastLogRecordsForAllJoinedCircles")
    Observable<FindingLogRecordsForUserResponse> findLastLogRecordsForAllJoinedCircles(@Header(TOKEN) String token,
                                                                                       @Body Map<String, Object> params);

    @POST("functions/findLastLogRecordsForAllUsersInJoinedCircle")
    Observable<FindingLogRecordsForUserResponse> findLastLogRecordsForAllUsersInJoinedCircle(@Header(TOKEN) String token,
                                                                                             @Body Map<String, Object> params);

    /**
     * Takes a Map body like the other per-user functions; the answer has its own response type.
     */
    @POST("functions/deleteLogRecordsForUser")
    Observable<DeleteLogRecordsForUserResponse> deleteLogRecordsForUser(@Header(TOKEN) String token,
                                                                        @Body Map<String, Object> params);

    /**
     * addLike, removeLike, addDislike and removeDislike all share LikeParams and LikeResponse; the
     * function name alone selects the action.
     */
    @POST("functions/addLike")
    Observable<LikeResponse> addLike(@Header(TOKEN) String token, @Body LikeParams params);

    @POST("functions/removeLike")
    Observable<LikeResponse> removeLike(@Header(TOKEN) String token, @Body LikeParams params);

    @POST("functions/addDislike")
    Observable<LikeResponse> addDislike(@Header(TOKEN) String token, @Body LikeParams params);

    @POST("functions/removeDislike")
    Observable<LikeResponse> removeDislike(@Header(TOKEN) String token, @Body LikeParams params);

    /**
     * Same LikeParams as the like calls, but answered with a list of strings.
     */
    @POST("functions/getLikeUsers")
    Observable<ArrayStringResponse> getLikeUsers(@Header(TOKEN) String token, @Body LikeParams params);

    /**
     * sendPush, sendInvitationPush and sendSMS share PushParams and PushResponse; the function
     * name alone selects the channel.
     */
    @POST("functions/sendPush")
    Observable<PushResponse> sendPush(@Header(TOKEN) String token, @Body PushParams params);

    @POST("functions/sendInvitationPush")
    Observable<PushResponse> sendInvitationPush(@Header(TOKEN) String token, @Body PushParams params);

    @POST("functions/sendSMS")
    Observable<PushResponse> sendSMS(@Header(TOKEN) String token, @Body PushParams params);

    @POST("functions/sendTutorialEmail")
    Observable<TutorialEmailResponse> sendTutorialEmail(@Header(TOKEN) String token, @Body TutorialEmailParams params);

    /**
     * A typed parameter object rather than a JSON body, so no pointer conversion applies to it.
     */
    @POST("functions/updateAlarmSetting")
    Observable<AlarmSettingUpdateResponse> updateAlarmSetting(@Header(TOKEN) String token,
                                                              @Body AlarmSettingUpdateParams params);

    @POST("functions/updateBuddyPremium")
    Observable<BuddyPremiumUpdateResponse> updateBuddyPremium(@Header(TOKEN) String token,
                                                              @Body BuddyPremiumUpdateParams params);

    /**
     * Linking runs as a Cloud Code function, not as a direct write to BuddyPremium.
     */
    @POST("functions/linkBuddyToUser")
    Observable<LinkBuddyResponse> linkBuddyToUser(@Header(TOKEN) String token, @Body LinkBuddyParams params);

    /**
     * The MBus counterpart of linkBuddyToUser, with its own parameter and response types.
     */
    @POST("functions/linkMBusToUser")
    Observable<LinkMBusResponse> linkMBusToUser(@Header(TOKEN) String token, @Body LinkMBusParams params);

    @POST("functions/updateMBus")
    Observable<MBusUpdateResponse> updateMBus(@Header(TOKEN) String token, @Body MBusUpdateParams params);

    @POST("functions/fetchGatewaysInfo")
    Observable<GatewaysInfoResponse> fetchGatewaysInfo(@Header(TOKEN) String token, @Body GatewaysInfoParam params);

    @POST("functions/setProCircleToSend")
    Observable<SetProCircleToSendResponse> setProCircleToSend(@Header(TOKEN) String token,
                                                              @Body SetProCircleToSendParam params);

    /**
     * Has no token parameter, so it can be called without a session.
     */
    @POST("functions/createBuddyInstallation")
    Observable<ArrayStringResponse> createBuddyInstallation(@Body BuddyInstallationParams params);

    /**
     * Has no token parameter either; the Map carries the only input.
     */
    @POST("functions/getFirmwareUpdate")
    Observable<FirmwareResponse> getFirmwareUpdate(@Body Map<String, Object> params);

    @POST("functions/getActivity")
    Observable<ActivityResponse> getActivity(@Header(TOKEN) String token, @Body Map<String, Object> params);

    /**
     * Posts a typed parameter object, unlike getActivity, which takes a Map.
     */
    @POST("functions/uploadActivity")
    Observable<UploadingActivityResponse> uploadActivity(@Header(TOKEN) String token,
                                                         @Body UploadingActivityParams params);
}
