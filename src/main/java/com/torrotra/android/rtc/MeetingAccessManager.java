/*
 * Fetches what a user needs to join or dial into a meeting: an RTC token, a per-user PIN, room or
 * IM conversation data, meeting links and dial-in details. Requests go through the shared
 * DataServer and return RxJava 1 streams, and the token and PIN are kept in fields as cached
 * Singles so repeated calls share one request. The dial-in and link flows first load the current
 * user's contact, pass it through an entitlement mapper, then hand off to mapper classes that
 * receive this manager. DialInInfo collects the dial-in responses and renders them as shareable
 * text.
 */
package com.torrotra.android.rtc;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rtc.callbacks.DialInEntitlementMapper;
import app.rtc.callbacks.DialInNumbersFetchMapper;
import app.rtc.callbacks.DialInOrLinkMapper;
import app.rtc.callbacks.JoinMemberRoomAction;
import app.rtc.callbacks.JoinRoomAction;
import app.rtc.callbacks.MeetingLinkEntitlementMapper;
import app.rtc.callbacks.MeetingLinkOrEntitlementMapper;
import app.rtc.callbacks.MeetingRoomStreamMapper;
import app.rtc.callbacks.RtcStreamMapper;
import app.rtc.callbacks.TokenExtractMapper;

import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.IMConversationRequest;
import com.torrotra.android.core.api.request.room.RoomRequest;
import com.torrotra.android.core.api.request.rtc.RtcTokenRequest;
import com.torrotra.android.core.api.request.rtc.UserPinRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.deeplink.StreamType;
import com.torrotra.android.rooms.RoomsManager;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import rx.Completable;
import rx.Observable;
import rx.Single;

public class MeetingAccessManager {

  @NonNull
  public final RoomsManager roomsManager = new RoomsManager();

  public Single<DataResponse> dataResponseCache;
  /**
   * Once built, this class never resets it, so the first token, or its error, is replayed to every
   * later caller of getRtcToken.
   */
  public Single<String> rtcTokenCache;
  public Single<DataResponse> userPinCache;
  /**
   * Key of the cached PIN request; a new request is made when either userId or streamId differs
   * from the stored pair.
   */
  private String userPinCacheUserId;
  private String userPinCacheStreamId;


  @NonNull
  public final Single<String> getRtcToken() {
    if (this.rtcTokenCache == null) {
        // cache() runs the request once, on first subscription, and replays its result to later
        // subscribers; toSingle then fails unless exactly one value is emitted.
        this.rtcTokenCache = DataServer.instance().execute(
                new RtcTokenRequest(null, null))
                .map(TokenExtractMapper.INSTANCE)
                .cache()
                .toSingle();
    }

    return this.rtcTokenCache;
  }


  @NonNull
  public final Single<DataResponse> getUserPin(@NonNull final String userId, @NonNull String streamId) {
    // Example: getUserPin("u1","s1") twice shares one request, a following call with ("u1","s2")
    // replaces the cache, and going back to "s1" fetches again.
    if (this.userPinCache == null || !userId.equals(this.userPinCacheUserId)
            || !streamId.equals(this.userPinCacheStreamId)) {
        this.userPinCache = DataServer.instance().execute(
                new UserPinRequest(userId, streamId))
                .cache()
                .toSingle();
        this.userPinCacheUserId = userId;
        this.userPinCacheStreamId = streamId;
    }

    return this.userPinCache;
  }


  @NonNull
  public Observable<StreamData> loadAndJoin(@NonNull String streamId, @NonNull StreamType streamType) {
      // CHATROOM loads a room, IM loads a conversation, and any other type returns an error
      // Observable without sending a request.
      return StreamType.CHATROOM.equals(streamType) ?
              loadRoom(streamId) :
              ( StreamType.IM.equals(streamType) ? loadIMConversation(streamId) :
                      Observable.error(new Exception("Wrong SteamType")) );
  }

  @NonNull
  public final Completable joinRoom(@NonNull DataResponse roomResponse) {
      // The cast requires a StreamData under "stream"; any other type there throws
      // ClassCastException before a Completable is returned.
      StreamData room = (StreamData) roomResponse.get("stream");

        if (room != null) {
            // Public rooms and member rooms use different join actions; each runs through
            // Completable.fromAction and is wrapped by RxUtils.makeCompletable.
            return room.stream.isPublic() ?
                    RxUtils.makeCompletable(Completable.fromAction((new JoinRoomAction(this, roomResponse)))) :
                    RxUtils.makeCompletable(Completable.fromAction((new JoinMemberRoomAction(this, roomResponse))));
        }
        else {
            return Completable.error((new Exception("Can not join room")));
        }
  }


  @NonNull
  public Single<DialInInfo> getDialInInfo(@NonNull String linkOrJid, @NonNull String pin) {
      // Loads the current user's contact, applies the dial-in entitlement mapper, then lets
      // DialInOrLinkMapper build the result from the pin and the link or JID.
      return ContactUtils.getCurrentUserContactAsync()
              .flatMap(DialInEntitlementMapper.INSTANCE).toSingle()
              .flatMap(new DialInOrLinkMapper(this, pin, linkOrJid));
  }

  @NonNull
  public Single<DataResponse> getMeetingLink(@NonNull String streamId) {
      return ContactUtils.getCurrentUserContactAsync()
              .flatMap(MeetingLinkEntitlementMapper.INSTANCE).toSingle()
              .flatMap(new MeetingLinkOrEntitlementMapper(this, streamId));
  }

  @NonNull
  public Single<DialInInfo> getUserPinCode(@NonNull String streamId) {
    // Same entitlement step as getDialInInfo, but the following mapper receives only the stream
    // id.
    return ContactUtils.getCurrentUserContactAsync()
            .flatMap(DialInEntitlementMapper.INSTANCE)
            .toSingle()
            .flatMap(new DialInNumbersFetchMapper(this, streamId));
  }


  private Observable<StreamData> loadRoom(@NonNull String streamId) {
    // checkForErrorAndCast turns an error response into a stream failure before the room mapper
    // sees it.
    return DataServer.instance()
            .execute(new RoomRequest(streamId))
            .concatMap(UnexpectedResponseException::checkForErrorAndCast)
            .flatMap(new MeetingRoomStreamMapper(this));
  }

  /**
   * loadAndJoin passes its stream id here, and it is sent unchanged as the IM conversation
   * request's id.
   */
  private Observable<StreamData> loadIMConversation(@NonNull String userId) {
    return DataServer.instance()
            .execute(new IMConversationRequest(userId))
            .concatMap(UnexpectedResponseException::checkForErrorAndCast)
            .flatMap(new RtcStreamMapper(this));
  }



  /**
   * Snapshot of dial-in data built from up to three optional responses; a missing response leaves
   * its fields null or false and the number list empty.
   */
  public static class DialInInfo {

    public static final String LDAP = "ldap";

    public final boolean dialInEnabled;

    public final String userId;
    public final String pin;
    public final String streamId;
    public final String mac;
    public final List<String> dialInNumbers;
    public boolean ldap;

    public DialInInfo() {
      this(null, null, null);
    }

    public DialInInfo(@Nullable DataResponse dialInNumbers, @Nullable DataResponse pinCodeInfo, @Nullable DataResponse accessCodeInfo) {

      if(dialInNumbers!=null) {
          // Raw cast: the value under "dialInNumbers" must be an ArrayList, and generateDialInInfo
          // later reads its elements as Strings.
          this.dialInNumbers = (ArrayList) dialInNumbers.get("dialInNumbers");
      }
      else {
          this.dialInNumbers = new ArrayList<>();
      }

      if(pinCodeInfo!=null) {
          this.userId = pinCodeInfo.getString("userId");
          this.pin = pinCodeInfo.getString("pin");
          // ldap is true only when the returned pin is exactly the string "ldap".
          this.ldap = LDAP.equals(pin);
      }
      else {
          this.userId = null;
          this.pin = null;
          this.ldap = false;
      }

      if(accessCodeInfo!=null) {
          this.streamId = accessCodeInfo.getString("streamId");
          this.mac = accessCodeInfo.getString("mac");
          // Passes false as the default for dialInEnabled.
          this.dialInEnabled = accessCodeInfo.getBoolean("dialInEnabled", false);
      }
      else {
          this.streamId = null;
          this.mac = null;
          this.dialInEnabled = false;
      }

    }


    @NonNull
    public String generateDialInInfo(@NonNull Context context, @NonNull String roomName, @Nullable String meetingLink){

      StringBuilder info = new StringBuilder(context.getString(R.string.str_room_pref_dial_in_info_title, roomName));

      info.append("\n\n");
      info.append(context.getString(R.string.str_room_pref_dial_in_numbers));
      info.append("\n");

      StringBuilder localNumbers = new StringBuilder();
      String localCountryCode = Locale.getDefault().getCountry();

      for (String number : dialInNumbers) {
        number = addPrefix(number);
        // PhoneNumberUtils.formatNumber returns null when it cannot format a number, and
        // StringBuilder appends that as "null".
        localNumbers.append(PhoneNumberUtils.formatNumber(number, localCountryCode)).append("\n");
      }
      info.append(localNumbers.toString());

      info.append("\n");
      info.append(context.getString(R.string.str_room_pref_dial_in_info_access_code, mac));
      info.append("\n\n");
      info.append(context.getString(R.string.str_room_pref_dial_in_info_fast_info));
      info.append("\n\n");

      StringBuilder allNumbers = new StringBuilder();

      for (String number : dialInNumbers) {
        number = addPrefix(number);
        // Each line is a one-tap dial string: the number, two commas as dialer pauses, the access
        // code and "#"; for example "4420" with mac "123" gives "+4420,,123#".
        allNumbers.append(number).append(",,").append(mac).append("#").append("\n");
      }
      info.append(allNumbers.toString());

      if (meetingLink != null) {
        info.append("\n");
        info.append(context.getString(R.string.str_room_pref_dial_in_info_meeting_link));
        info.append("\n");
        info.append(meetingLink);
      }

      return info.toString();
    }

    @NonNull
    public String addPrefix(@NonNull String number) {
      // Adds a leading "+" only when it is absent, so "+1555" stays as it is and "1555" becomes
      // "+1555".
      if (!number.startsWith("+")) {
        number = "+" + number;
      }
      return number;
    }

    @NonNull
    public List<String> getDialInNumbers() { return dialInNumbers;  }

    @Nullable
    public String getUserId() { return userId; }

    @Nullable
    public String getPin() { return pin;  }

    @Nullable
    public String getMac() { return mac;  }

    @Nullable
    public String getStreamId() { return streamId;  }

    public boolean isDialInEnabled() { return dialInEnabled; }

    public boolean isLdap() { return ldap; }

  }

}
