package com.torrotra.android.core.api.coreObjects;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.utils.MapParser;
import com.torrotra.android.utils.RxUtils;

import java.util.Map;

import rx.Completable;
import rx.Observable;
import rx.functions.Action0;

/**
 * Feature entitlements parsed from the server map and cached in a private SharedPreferences file,
 * with one boolean key per flag.
 */
public class FeatureEntitlements {

    /**
     * Name of the preferences file. clear() removes every key in this file.
     */
    private static final String FEATURE_ENTITLEMENT_PREF = "FEATURE_ENTITLEMENT_PREF";
    /**
     * Stored key names. Renaming one orphans its saved value, and read() then falls back to true
     * for that flag.
     */
    private static final String SHARE_INTERNAL_FILE = "SHARE_INTERNAL_FILE";
    private static final String SHARE_EXTERNAL_FILE = "SHARE_EXTERNAL_FILE";
    private static final String POST_WRITE_ENABLED = "POST_WRITE_ENABLED";
    private static final String POST_READ_ENABLED = "POST_READ_ENABLED";
    private static final String PROJECT_SCREEN_SHARING = "PROJECT_SCREEN_SHARING";
    private static final String VIEW_SCREEN_SHARING = "VIEW_SCREEN_SHARING";
    private static final String USE_AUDIO = "USE_AUDIO";
    private static final String USE_VIDEO = "USE_VIDEO";
    private static final String USE_DIAL_IN = "USE_DIAL_IN";
    private static final String FETCH_MEETING_LINKS = "FETCH_MEETING_LINKS";

    /**
     * Gets Shared Preferences object for this cache object.
     * @see BaseApp#getCoreComponentFactory
     */
    public static SharedPreferences getSharedPreferences() {
        return BaseApp
                .getCoreComponentFactory()
                .getSharedPreferences(FEATURE_ENTITLEMENT_PREF, Context.MODE_PRIVATE);
    }

    /**
     * body of clear operation, used as a helper inside clearAsync.
     */
    public static void clear() {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so this returns before the data is persisted.
        getSharedPreferences().edit().clear().apply();
    }

    /**
     * Clears cached data from this cache object.
     *
     * @return Completable
     * @see #clear
     */
    @NonNull
    public static Completable clearAsync() {
        // A method reference: clear is not invoked here, only when the action runs.
        Action0 action = FeatureEntitlements::clear;
        return RxUtils.makeCompletable(Completable.fromAction(action));
    }

    /**
     * Creates a FeatureEntitlements object from the given JSON Map.
     */
    public static FeatureEntitlements convertFromJSON(Map map) {

        // All flags live under the nested "entitlement" map. The JSON key names differ from the
        // field names, for example "sendFilesEnabled" sets shareInternalFile.
        MapParser entitlementParser = new MapParser(map).getMapParserValue("entitlement");

        FeatureEntitlements featureEntitlements = new FeatureEntitlements();
        featureEntitlements.setShareExternalFile(
                entitlementParser.getBoolValue("canShareFilesExternally"));
        featureEntitlements.setShareInternalFile(
                entitlementParser.getBoolValue("sendFilesEnabled"));
        featureEntitlements.setPostWriteEnabled(
                entitlementParser.getBoolValue("postWriteEnabled"));
        featureEntitlements.setPostReadEnabled(
                entitlementParser.getBoolValue("postReadEnabled"));
        // The screen-share, audio and video flags come from the keys ending in "Mobile".
        featureEntitlements.setCanProjectScreenSharing(
                entitlementParser.getBoolValue("canProjectInternalScreenShareMobile"));
        featureEntitlements.setCanViewScreenSharing(
                entitlementParser.getBoolValue("canViewInternalScreenShareMobile"));
        featureEntitlements.setCanUseAudio(entitlementParser.getBoolValue("canUseInternalAudioMobile"));
        featureEntitlements.setCanUseVideo(entitlementParser.getBoolValue("canUseInternalVideoMobile"));
        featureEntitlements.setCanUseDialIn(
                entitlementParser.getBoolValue("canUseDialIn"));
        featureEntitlements.setCanFetchMeetingLinks(
                entitlementParser.getBoolValue("canFetchMeetingLinks"));

        return featureEntitlements;
    }

    /**
     * Reads the saved preferences for feature entitlement options.
     */
    @NonNull
    public static FeatureEntitlements read() {
        FeatureEntitlements featureEntitlements = new FeatureEntitlements();
        SharedPreferences prefs = getSharedPreferences();
        // Every flag defaults to true when no value is stored. An empty or cleared cache therefore
        // reads as fully entitled, unlike a new instance, whose flags are all false.
        featureEntitlements.setShareInternalFile(prefs.getBoolean(SHARE_INTERNAL_FILE,
                true));
        featureEntitlements.setShareExternalFile(prefs.getBoolean(SHARE_EXTERNAL_FILE,
                true));
        featureEntitlements.setPostWriteEnabled(prefs.getBoolean(POST_WRITE_ENABLED,
                true));
        featureEntitlements.setPostReadEnabled(prefs.getBoolean(POST_READ_ENABLED,
                true));
        featureEntitlements.setCanProjectScreenSharing(prefs.getBoolean(PROJECT_SCREEN_SHARING,
                true));
        featureEntitlements.setCanViewScreenSharing(prefs.getBoolean(VIEW_SCREEN_SHARING,
                true));
        featureEntitlements.setCanUseAudio(prefs.getBoolean(USE_AUDIO,
                true));
        featureEntitlements.setCanUseVideo(prefs.getBoolean(USE_VIDEO,
                true));
        featureEntitlements.setCanUseDialIn(prefs.getBoolean(USE_DIAL_IN,
                true));
        featureEntitlements.setCanFetchMeetingLinks(prefs.getBoolean(FETCH_MEETING_LINKS,
                true));

        return featureEntitlements;
    }

    /**
     * Returns an Observable for the operation of reading cached data asynchronously.
     *
     * @return Observable emitting FeatureEntitlements previously stored by this cache object.
     *         If no data was found, this cache object's default value will be emitted.
     * @see #read
     */
    @NonNull
    public static Observable<FeatureEntitlements> readAsync() {
        // Passes read itself, so the preferences are read when the observable does its work rather
        // than when readAsync is called.
        return RxUtils.makeObservable(FeatureEntitlements::read);
    }

    /**
     * Saves the config data in shared preferences.
     * @param featureEntitlements data to be stored
     */
    public static void save(@NonNull FeatureEntitlements featureEntitlements) {
        // All ten flags go through one editor and are applied together, so other readers never see
        // only part of this save.
        SharedPreferences.Editor prefsEditor = getSharedPreferences().edit();
        prefsEditor.putBoolean(SHARE_INTERNAL_FILE, featureEntitlements.isShareInternalFile());
        prefsEditor.putBoolean(SHARE_EXTERNAL_FILE, featureEntitlements.isShareExternalFile());
        // Post flags are stored through canWritePosts/canReadPosts, which return
        // postWriteEnabled/postReadEnabled.
        prefsEditor.putBoolean(POST_WRITE_ENABLED, featureEntitlements.canWritePosts());
        prefsEditor.putBoolean(POST_READ_ENABLED, featureEntitlements.canReadPosts());
        prefsEditor.putBoolean(PROJECT_SCREEN_SHARING, featureEntitlements.canProjectScreenSharing());
        prefsEditor.putBoolean(VIEW_SCREEN_SHARING, featureEntitlements.canViewScreenSharing());
        prefsEditor.putBoolean(USE_AUDIO, featureEntitlements.canUseAudio());
        prefsEditor.putBoolean(USE_VIDEO, featureEntitlements.canUseVideo());
        prefsEditor.putBoolean(USE_DIAL_IN, featureEntitlements.canUseDialIn());
        prefsEditor.putBoolean(FETCH_MEETING_LINKS, featureEntitlements.canFetchMeetingLinks());

        prefsEditor.apply();
    }

    /**
     * Returns a Completable for the operation of storing features entitlements asynchronously.
     *
     * @param featureEntitlements data to be stored. May not be null.
     * @return Completable
     * @see #save
     */
    @NonNull
    public static Completable saveAsync(@NonNull FeatureEntitlements featureEntitlements) {
        // The lambda captures the object reference, not its values. Fields changed after saveAsync
        // returns but before the action runs are the ones saved.
        Action0 action = () -> save(featureEntitlements);
        return RxUtils.makeCompletable(Completable.fromAction(action));

    }

    /**
     * These public fields are written directly and also through the setters, which hold no extra
     * logic. Java leaves them all false until set.
     */
    public boolean postWriteEnabled;
    public boolean postReadEnabled;
    public boolean canProjectScreenSharing;
    public boolean canViewScreenSharing;
    public boolean canUseAudio;
    public boolean canUseVideo;
    public boolean canUseDialIn;
    public boolean canFetchMeetingLinks;
    public boolean shareExternalFile;
    public boolean shareInternalFile;

    /**
     * empty ctor.
     */
    public FeatureEntitlements() {
    }

    /**
     * Checks if user can fetch meeting links.
     *
     * @return boolean
     */
    public boolean canFetchMeetingLinks() {
        return canFetchMeetingLinks;
    }

    /**
     * Check if the user has the entitlement to project screen sharing.
     *
     * @return boolean
     */
    public boolean canProjectScreenSharing() {
        return canProjectScreenSharing;
    }

    /**
     * Check if user can read posts.
     *
     * @return boolean
     */
    public boolean canReadPosts() {
        return postReadEnabled;
    }

    /**
     * Returns a flag indicating entitlement to audio participation in conferences.
     * @return a flag indicating entitlement to audio participation in conferences
     */
    public boolean canUseAudio() {
        return canUseAudio;
    }

    /**
     * Check if user can use Dial In.
     *
     * @return boolean
     */
    public boolean canUseDialIn() {
        return canUseDialIn;
    }

    /**
     * Returns a flag indicating entitlement to video participation in conferences.
     * @return a flag indicating entitlement to video participation in conferences
     */
    public boolean canUseVideo() {
        return canUseVideo;
    }

    /**
     * Check if the user has the entitlement to view shared screen.
     *
     * @return boolean
     */
    public boolean canViewScreenSharing() {
        return canViewScreenSharing;
    }

    /**
     * Check if user can write posts.
     *
     * @return boolean
     */
    public boolean canWritePosts() {
        return postWriteEnabled;
    }

    /**
     * returns if share external file option is available.
     *
     * @return boolean
     */
    public boolean isShareExternalFile() {
        return shareExternalFile;
    }

    /**
     * returns if share internal file option is available.
     *
     * @return boolean
     */
    public boolean isShareInternalFile() {
        return shareInternalFile;
    }

    /**
     * sets if user can fetch meeting links.
     *
     */
    public void setCanFetchMeetingLinks(boolean canFetchMeetingLinks) {
        this.canFetchMeetingLinks = canFetchMeetingLinks;
    }

    /**
     * sets mobile user capability to project screen sharing.
     *
     */
    public void setCanProjectScreenSharing(boolean canProjectScreenSharing) {
        this.canProjectScreenSharing = canProjectScreenSharing;
    }

    /**
     * sets if user can use audio option.
     *
     */
    public void setCanUseAudio(boolean canUseAudio) {
        this.canUseAudio = canUseAudio;
    }

    /**
     * sets if user can use dial in option.
     *
     */
    public void setCanUseDialIn(boolean canUseDialIn) {
        this.canUseDialIn = canUseDialIn;
    }

    /**
     * sets if user can use video option.
     *
     */
    public void setCanUseVideo(boolean canUseVideo) {
        this.canUseVideo = canUseVideo;
    }

    /**
     * sets mobile user capability to view screen sharing.
     *
     */
    public void setCanViewScreenSharing(boolean canViewScreenSharing) {
        this.canViewScreenSharing = canViewScreenSharing;
    }

    /**
     * Set whether user can read posts.
     */
    public void setPostReadEnabled(boolean postReadEnabled) {
        this.postReadEnabled = postReadEnabled;
    }

    /**
     * Set whether user can write posts.
     */
    public void setPostWriteEnabled(boolean postWriteEnabled) {
        this.postWriteEnabled = postWriteEnabled;
    }

    /**
     * sets share external file option as available.
     *
     */
    public void setShareExternalFile(boolean shareExternalFile) {
        this.shareExternalFile = shareExternalFile;
    }

    /**
     * sets if share internal file option is available.
     *
     */
    public void setShareInternalFile(boolean shareInternalFile) {
        this.shareInternalFile = shareInternalFile;
    }

}
