/*
 * Models a user with profile strings, avatar urls at several sizes, follower counts, flags and an
 * optional entitlements map. A contact crosses component boundaries as a Parcelable by writing
 * itself whole with Java serialization, and it is duplicated through the copy constructor, which
 * gives the copy its own entitlements map. Identity rests on userId alone: equals, hashCode and
 * userIdFilterPredicate all compare that one field. Entitlement checks run from the convenience
 * methods through getEntitlement to Entitlements.isEnabled, which looks up each constant's server
 * key. The nested comparator orders owners first and then by name.
 */
package com.torrotra.android.core.api.coreObjects;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Predicate;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.utils.CloningBooth;
import com.torrotra.android.utils.generic_search.IGenericItem;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A user as the app knows it: profile, avatar urls, counters and entitlements.
 */
public class Contact implements Serializable, Parcelable, IGenericItem {

    public static final CloningBooth<Contact> CLONING_BOOTH = Contact::new;

    /**
     * A contact travels in intents as its serialized form.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            // Reads back exactly what writeToParcel wrote with writeSerializable, so the two sides
            // must stay in step. The cast throws if the parcel holds a serializable of another
            // type.
            return (Contact) source.readSerializable();
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String userId;
    public String username;
    private String prettyName;
    private String screenName;
    private String companyName;
    private String deptName;
    private String title;
    private String email;
    private String location;
    private String workPhoneNumber;
    private String mobilePhoneNumber;
    private String postStreamId;
    private String threadId;
    private String imageUrl;
    private String imageUrl50;
    private String imageUrl150;
    private String imageUrl500;
    private int followers;
    private int activeFollowers;
    private int following;
    private boolean owner;
    private boolean crossPod;
    private boolean followed;
    /**
     * Null when no entitlements were set; getEntitlement then reports every entitlement as off.
     */
    @Nullable
    private Entitlements entitlements;

    public Contact() {
    }

    public Contact(@NonNull Contact source) {
        userId = source.userId;
        username = source.username;
        prettyName = source.prettyName;
        screenName = source.screenName;
        companyName = source.companyName;
        deptName = source.deptName;
        title = source.title;
        email = source.email;
        location = source.location;
        workPhoneNumber = source.workPhoneNumber;
        mobilePhoneNumber = source.mobilePhoneNumber;
        postStreamId = source.postStreamId;
        threadId = source.threadId;
        imageUrl = source.imageUrl;
        imageUrl50 = source.imageUrl50;
        imageUrl150 = source.imageUrl150;
        imageUrl500 = source.imageUrl500;
        followers = source.followers;
        activeFollowers = source.activeFollowers;
        following = source.following;
        owner = source.owner;
        crossPod = source.crossPod;
        followed = source.followed;
        // The other fields are strings or primitives and are copied as they are. Entitlements is
        // rebuilt from the source's map, and that constructor makes a new HashMap, so changing the
        // copy's flags leaves the source untouched.
        entitlements = source.entitlements == null ? null : new Entitlements(source.entitlements.values);
    }

    @NonNull
    public static Predicate<Contact> userIdFilterPredicate(@Nullable final String userId) {
        // A null contact or a null userId never matches. Because of this, a null id does not match
        // a contact whose id is also null.
        return contact -> contact != null && userId != null && userId.equals(contact.getUserId());
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPrettyName() { return prettyName; }
    public void setPrettyName(String prettyName) { this.prettyName = prettyName; }
    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getWorkPhoneNumber() { return workPhoneNumber; }
    public void setWorkPhoneNumber(String workPhoneNumber) { this.workPhoneNumber = workPhoneNumber; }
    public String getMobilePhoneNumber() { return mobilePhoneNumber; }
    public void setMobilePhoneNumber(String mobilePhoneNumber) { this.mobilePhoneNumber = mobilePhoneNumber; }
    public String getPostStreamId() { return postStreamId; }
    public void setPostStreamId(String postStreamId) { this.postStreamId = postStreamId; }
    /** The stream this contact was read for, when read through a stream link. */
    public String getThreadId() { return threadId; }
    public void setThreadId(String threadId) { this.threadId = threadId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageUrl50() { return imageUrl50; }
    public void setImageUrl50(String imageUrl50) { this.imageUrl50 = imageUrl50; }
    public String getImageUrl150() { return imageUrl150; }
    public void setImageUrl150(String imageUrl150) { this.imageUrl150 = imageUrl150; }
    public String getImageUrl500() { return imageUrl500; }
    public void setImageUrl500(String imageUrl500) { this.imageUrl500 = imageUrl500; }
    public int getFollowers() { return followers; }
    public void setFollowers(int followers) { this.followers = followers; }
    public int getActiveFollowers() { return activeFollowers; }
    public void setActiveFollowers(int activeFollowers) { this.activeFollowers = activeFollowers; }
    public int getFollowing() { return following; }
    public void setFollowing(int following) { this.following = following; }
    public boolean isOwner() { return owner; }
    public void setIsOwner(boolean owner) { this.owner = owner; }
    /**
     * Implements the IGenericItem method; StreamData.getCrossPod calls it on each participant to
     * decide whether a whole stream is cross-pod.
     */
    @Override
    public boolean getCrossPod() { return crossPod; }
    public void setCrossPod(boolean crossPod) { this.crossPod = crossPod; }
    public boolean isFollowed() { return followed; }
    public void setFollowed(boolean followed) { this.followed = followed; }
    @Nullable
    public Entitlements getEntitlements() { return entitlements; }
    public void setEntitlements(@Nullable Entitlements entitlements) { this.entitlements = entitlements; }

    @Override
    public String getHeader() {
        // Can be null, because prettyName has no default.
        return prettyName;
    }

    /**
     * The title, or the company when there is no title.
     */
    @Override
    public String getSubHeader() {
        // An empty title counts as missing. For example, a title of "" with companyName "Sales"
        // gives "Sales"; if companyName is also null, the result is null.
        return title != null && !title.isEmpty() ? title : companyName;
    }

    public boolean isCurrentUser() {
        // Compares against the signed-in user's id from DataServer; a contact with a null userId
        // is never the current user.
        return userId != null && userId.equals(DataServer.instance().getUserId());
    }

    /**
     * An entitlement the server did not send counts as not granted.
     */
    public boolean getEntitlement(@NonNull Entitlement entitlement) {
        return entitlements != null && entitlements.isEnabled(entitlement);
    }

    /**
     * Each method in this group reads one flag through getEntitlement. The remaining constants are
     * read by calling getEntitlement with them.
     */
    public boolean isExternalIMEnabled() { return getEntitlement(Entitlement.EXTERNAL_IM_ENABLED); }
    public boolean isExternalRoomEnabled() { return getEntitlement(Entitlement.EXTERNAL_ROOM_ENABLED); }
    public boolean canReadPosts() { return getEntitlement(Entitlement.POST_READ_ENABLED); }
    public boolean canWritePosts() { return getEntitlement(Entitlement.POST_WRITE_ENABLED); }
    public boolean canUseDialIn() { return getEntitlement(Entitlement.DIAL_IN_ENABLED); }
    public boolean canFetchMeetingLinks() { return getEntitlement(Entitlement.MEETING_LINKS_ENABLED); }
    public boolean canUpdateAvatar() { return getEntitlement(Entitlement.AVATAR_UPDATE_ENABLED); }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only serialized bytes and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Serializes the whole object, including the entitlements map, which therefore has to stay
        // Serializable. CREATOR reverses this.
        dest.writeSerializable(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by userId only. A contact whose userId is null equals only itself, since the
        // null check fails before any comparison. Two contacts with the same id but different
        // names are equal.
        return this == o || (o instanceof Contact && userId != null && userId.equals(((Contact) o).userId));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same userId gives the same hash. Every null-id contact hashes to
        // 0 but is unequal to the others, which hash-based sets tolerate.
        return userId != null ? userId.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "Contact{userId=" + userId + ", prettyName=" + prettyName + "}";
    }

    /**
     * The user entitlements the app checks, with the key the server sends each under.
     */
    public enum Entitlement {
        SEND_FILES_ENABLED("sendFilesEnabled"),
        CAN_SHARE_FILES_EXTERNALLY("canShareFilesExternally"),
        EXTERNAL_IM_ENABLED("isExternalIMEnabled"),
        EXTERNAL_ROOM_ENABLED("isExternalRoomEnabled"),
        POST_READ_ENABLED("postReadEnabled"),
        POST_WRITE_ENABLED("postWriteEnabled"),
        DIAL_IN_ENABLED("canUseDialIn"),
        MEETING_LINKS_ENABLED("canFetchMeetingLinks"),
        EXTERNAL_TEST_APP("isExternalTestApp"),
        AVATAR_UPDATE_ENABLED("canUpdateAvatar");

        @NonNull
        public final String serverKey;

        Entitlement(@NonNull String serverKey) {
            this.serverKey = serverKey;
        }
    }

    /**
     * The entitlement flags of a user, stored serialized with the contact.
     */
    public static class Entitlements implements Serializable {

        @NonNull
        public final HashMap<String, Boolean> values;

        public Entitlements(@NonNull Map<String, Boolean> values) {
            // Copies the given map, so later changes to the caller's map do not reach this object.
            this.values = new HashMap<>(values);
        }

        public boolean isEnabled(@NonNull Entitlement entitlement) {
            // A missing key yields null, and Boolean.TRUE.equals turns that into false without
            // unboxing. Only an explicit true grants the entitlement.
            return Boolean.TRUE.equals(values.get(entitlement.serverKey));
        }

        public boolean isExternalTestApp() {
            return isEnabled(Entitlement.EXTERNAL_TEST_APP);
        }
    }

    /**
     * Owners first, then by pretty name, ignoring case.
     */
    public static class SortByPrettyNameAndOwnershipComparator implements Comparator<Contact> {
        @Override
        public int compare(Contact left, Contact right) {
            // Ownership decides first: an owner sorts before a non-owner whatever their names are.
            if (left.isOwner() != right.isOwner()) {
                return left.isOwner() ? -1 : 1;
            }
            // A null name compares as an empty string, so unnamed contacts come first within their
            // ownership group. For example, null against "bob" compares "" with "bob" and gives a
            // negative result.
            String l = left.getPrettyName() != null ? left.getPrettyName() : "";
            String r = right.getPrettyName() != null ? right.getPrettyName() : "";
            return l.compareToIgnoreCase(r);
        }
    }
}
