/*
 * Declares the Retrofit endpoints for multi-user interaction between a master anchor and guest
 * anchors: opening and closing an interaction, the apply and invite handshakes with their agree,
 * reject, accept and deny answers, kicking, going offline, list queries, score reset, settings and
 * muting. Every method returns an ApiCall wrapping a NewResponse whose payload type depends on the
 * endpoint, with Object used where the body is not parsed into a model. All endpoints are GET with
 * query parameters except setSettings and muteGuest, which POST form-encoded fields and so need
 * @FormUrlEncoded. Retrofit leaves a @Query or @Field out of the request when its Integer value is
 * null, while primitive int ids are always sent.
 */
package com.obtara.easylive.live.multiuserlive.c;

import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveCloseInfo;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveJoinInfo;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveOperateListInfo;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveReadyInfo;
import com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveSettingInfo;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.special.rx.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MultiUserLiveApi {
    /**
     * Open and close take the same three ids, but only close parses its body, into the same close
     * model that offlineInteraction returns.
     */
    @GET("/v2/mars/interaction/open")
    ApiCall<NewResponse<Object>> openInteraction(@Query("interaction_id") Integer id,
                                                 @Query("anchor_id") Integer anchorId,
                                                 @Query("client_session_id") Integer clientSessionId);

    @GET("/v2/mars/interaction/close")
    ApiCall<NewResponse<ELMultiUserLiveCloseInfo>> closeInteraction(@Query("interaction_id") Integer id,
                                                                    @Query("anchor_id") Integer anchorId,
                                                                    @Query("client_session_id") Integer clientSessionId);

    /**
     * Keyed by interaction id alone and returns channel info.
     */
    @GET("/v2/mars/interaction/agorasubinfo")
    ApiCall<NewResponse<ChannelInfo>> getAgoraSubInfo(@Query("interaction_id") Integer id);

    /**
     * Uses guest_anchor_id and master_anchor_id instead of a single anchor_id, as do join, kick,
     * apply and the answer endpoints.
     */
    @GET("/v2/mars/interaction/offline")
    ApiCall<NewResponse<ELMultiUserLiveCloseInfo>> offlineInteraction(@Query("interaction_id") Integer id,
                                                                      @Query("guest_anchor_id") Integer anchorId,
                                                                      @Query("master_anchor_id") Integer masterId);

    /**
     * guestId is a primitive int here, so a guest id is always sent even when the master id is
     * null and dropped.
     */
    @GET("/v2/mars/interaction/join")
    ApiCall<NewResponse<ELMultiUserLiveJoinInfo>> joinInteraction(@Query("interaction_id") Integer id,
                                                                  @Query("guest_anchor_id") int guestId,
                                                                  @Query("master_anchor_id") Integer masterId);

    /**
     * Only kick adds currentuserid on top of the guest and master ids.
     */
    @GET("/v2/mars/interaction/kickoff")
    ApiCall<NewResponse<Object>> kickGuest(@Query("interaction_id") Integer id,
                                           @Query("guest_anchor_id") Integer guestId,
                                           @Query("master_anchor_id") Integer masterId,
                                           @Query("currentuserid") Integer currentId);

    /**
     * Apply and acceptInvite share the same parameter shape, including type and version, and both
     * return ready info.
     */
    @GET("/v2/mars/interaction/apply")
    ApiCall<NewResponse<ELMultiUserLiveReadyInfo>> applyForInteraction(@Query("interaction_id") Integer id,
                                                                       @Query("guest_anchor_id") int guestId,
                                                                       @Query("master_anchor_id") Integer masterId,
                                                                       @Query("type") int type,
                                                                       @Query("version") String version);

    /**
     * Keyed by anchor and client session with no interaction id, unlike the handshake endpoints.
     */
    @GET("/v2/mars/interaction/ready")
    ApiCall<NewResponse<ELMultiUserLiveReadyInfo>> setReady(@Query("anchor_id") Integer anchorId,
                                                            @Query("client_session_id") Integer sessionId,
                                                            @Query("version") String version);

    /**
     * Cancelling needs no master id, unlike the reject and agree answers below.
     */
    @GET("/v2/mars/interaction/cancelapply")
    ApiCall<NewResponse<Object>> cancelApply(@Query("interaction_id") Integer id,
                                             @Query("guest_anchor_id") int guestId);

    @GET("/v2/mars/interaction/disagreeapply")
    ApiCall<NewResponse<Object>> rejectApply(@Query("interaction_id") Integer id,
                                             @Query("guest_anchor_id") int guestId,
                                             @Query("master_anchor_id") Integer masterId);

    @GET("/v2/mars/interaction/agreeapply")
    ApiCall<NewResponse<Object>> agreeApply(@Query("interaction_id") Integer id,
                                            @Query("guest_anchor_id") int guestId,
                                            @Query("master_anchor_id") Integer masterId);

    /**
     * Invite sends client_session_id where the answer endpoints send master_anchor_id.
     */
    @GET("/v2/mars/interaction/invite")
    ApiCall<NewResponse<Object>> inviteGuest(@Query("interaction_id") Integer id,
                                                             @Query("guest_anchor_id") int guestId,
                                                             @Query("client_session_id") Integer sessionId);

    @GET("/v2/mars/interaction/acceptinvite")
    ApiCall<NewResponse<ELMultiUserLiveReadyInfo>> acceptInvite(@Query("interaction_id") Integer id,
                                                                @Query("guest_anchor_id") int guestId,
                                                                @Query("master_anchor_id") Integer masterId,
                                                                @Query("type") int type,
                                                                @Query("version") String version);

    @GET("/v2/mars/interaction/denyinvite")
    ApiCall<NewResponse<Object>> denyInvite(@Query("interaction_id") Integer id,
                                            @Query("guest_anchor_id") int guestId,
                                            @Query("master_anchor_id") Integer masterId);

    /**
     * The four list queries share one result model; applylist and invitelist take a primitive
     * anchor id, appliedlist is keyed by interaction, and haveapplylist's Integer id is omitted
     * when null.
     */
    @GET("/v2/mars/interaction/applylist")
    ApiCall<NewResponse<ELMultiUserLiveOperateListInfo>> getApplyList(@Query("anchor_id") int anchorId);

    @GET("/v2/mars/interaction/appliedlist")
    ApiCall<NewResponse<ELMultiUserLiveOperateListInfo>> getAppliedList(@Query("interaction_id") Integer id);

    @GET("/v2/mars/interaction/invitelist")
    ApiCall<NewResponse<ELMultiUserLiveOperateListInfo>> getInviteList(@Query("anchor_id") int anchorId);

    @GET("/v2/mars/interaction/haveapplylist")
    ApiCall<NewResponse<ELMultiUserLiveOperateListInfo>> getHaveApplyList(@Query("anchor_id") Integer anchorId);

    /**
     * Takes anchor and interaction ids; the response body is not parsed.
     */
    @GET("/v2/mars/interaction/clearscore")
    ApiCall<NewResponse<Object>> clearScore(@Query("anchor_id") Integer anchorId,
                                            @Query("interaction_id") Integer id);

    @GET("/v2/mars/interaction/getconfig")
    ApiCall<NewResponse<ELMultiUserLiveSettingInfo>> getSettings(@Query("anchor_id") Integer anchorId);

    /**
     * Posts both switches as form fields; a null switch is left out of the form rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("/v2/mars/interaction/setconfig")
    ApiCall<NewResponse<Object>> setSettings(@Field("anchor_id") Integer anchorId,
                                                         @Field("invited_switch") Integer invited,
                                                         @Field("requested_switch") Integer requested);

    /**
     * Unlike setSettings, the switch state here is sent as a String, alongside the acting and
     * target anchor ids.
     */
    @FormUrlEncoded
    @POST("/v2/mars/interaction/mute")
    ApiCall<NewResponse<Object>> muteGuest(@Field("interaction_id") Integer id,
                                                     @Field("anchor_id") Integer anchorId,
                                                     @Field("target_anchor_id") Integer targetAnchorId,
                                                     @Field("switch") String switchState);

}
