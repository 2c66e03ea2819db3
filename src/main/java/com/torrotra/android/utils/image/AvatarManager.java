/*
 * Loads avatars into ImageViews through ImageLoader, choosing among a contact's image, a URL, a
 * generated room avatar and a default drawable. Room avatars are drawn here as the name's initials
 * on a colored background or a cross-pod background. They are kept in an LRU cache keyed by
 * initials and cross-pod flag and sized in bitmap bytes, so repeated room names reuse one
 * drawable. Conversation threads are routed by type and member count to one of these paths.
 */
package com.torrotra.android.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.Utils;
import com.torrotra.android.utils.ViewUtils;

import org.apache.commons.lang.StringUtils;

public class AvatarManager {

  /**
   * Identifies a generated room avatar: the same initials give different images for cross-pod and
   * regular rooms, so both fields are part of equality.
   */
  public static class CacheKey {
    @NonNull
    public final String initials;
    public final boolean crossPod;

    public CacheKey(@NonNull String initials, boolean crossPod) {
      this.initials = initials;
      this.crossPod = crossPod;
    }

    @Override
    public boolean equals(@Nullable Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      CacheKey cacheKey = (CacheKey) o;

      if (crossPod != cacheKey.crossPod) return false;
      return initials.equals(cacheKey.initials);
    }

    /**
     * For equal initials, the two flags give hash codes that differ by exactly one, so the keys
     * stay apart.
     */
    @Override
    public int hashCode() {
      int result = initials.hashCode();
      result = 31 * result + (crossPod ? 1 : 0);
      return result;
    }
  }

  /**
   * Pairs a cached drawable with its byte size, which the cache uses as the entry's weight.
   */
  public static class CacheableDrawable {
    @NonNull
    public final Drawable drawable;
    public final int sizeInBytes;

    public CacheableDrawable(@NonNull Drawable drawable, int sizeInBytes) {
      this.drawable = drawable;
      this.sizeInBytes = sizeInBytes;
    }

    @NonNull
    public Drawable getDrawable() {
      return drawable;
    }

    public int getSizeInBytes() {
      return sizeInBytes;
    }
  }

  @NonNull
  public final LruCache<CacheKey, CacheableDrawable> cache;

  /**
   * For 100 MB of free heap the budget is 10 MB; for 500 MB it is capped at 20971520 bytes, and
   * the floor of 1 keeps LruCache from getting a non-positive size.
   */
  public AvatarManager() {
    // 10% of the free memory, capped at 20 MB and at least 1 byte
    final int cacheSize = Math.max(Math.min((int) (Runtime.getRuntime().freeMemory() * 0.1), 20971520), 1);
    cache = new LruCache<CacheKey, CacheableDrawable>(cacheSize) {
      @Override
      public int sizeOf(@NonNull CacheKey key, @NonNull CacheableDrawable value) {
        return value.getSizeInBytes();
      }
    };
  }

  @Deprecated
  @NonNull
  public static AvatarManager getInstance() {
      return ((BaseApp) BaseApp.getContext().getApplicationContext()).getDependenciesContainer().getAvatarManager();
  }

  /**
   * Compares the first character as a one-letter string, so only uppercase letters pick
   * backgrounds 1 to 3; "Kx" gives room_avatar_2, while lowercase letters, digits and empty input
   * give room_avatar_4.
   */
  @DrawableRes
  public static int getRoomBackground(@Nullable String initials) {
    if (TextUtils.isEmpty(initials)) {
      return R.drawable.room_avatar_4;
    }

    String firstLetter = String.valueOf(initials.charAt(0));
    if (firstLetter.compareTo("A") >= 0 && firstLetter.compareTo("I") <= 0) {
      return R.drawable.room_avatar_1;
    } else if (firstLetter.compareTo("J") >= 0 && firstLetter.compareTo("R") <= 0) {
      return R.drawable.room_avatar_2;
    } else if (firstLetter.compareTo("S") >= 0 && firstLetter.compareTo("Z") <= 0) {
      return R.drawable.room_avatar_3;
    } else {
      return R.drawable.room_avatar_4;
    }
  }

  @NonNull
  public final Drawable getDefaultAvatar(@NonNull Context context, boolean crossPod) {
    if (crossPod) {
      return context.getResources().getDrawable(R.drawable.default_external_im_avatar);
    } else {
      return context.getResources().getDrawable(R.drawable.default_im_avatar);
    }
  }

  public void cancelAvatarRequests(@NonNull ImageView imageView) {
    ImageLoader.instance().cancelRequests(imageView);
  }

  public void loadAvatarForConnectionRequest(@NonNull ImageView imageView, @NonNull Context context, @NonNull RequestedConnection connection) {
    Contact contact = connection.getContact();
    if (contact != null) {
      ImageLoader.instance().loadAvatar(imageView, contact, getDefaultAvatar(context, contact.getCrossPod()));
    }
  }

  public void loadAvatarForContact(@NonNull ImageView imageView,
                                   @NonNull Context context,
                                   @NonNull Contact contact) {
    ImageLoader.instance().loadAvatar(imageView, contact, getDefaultAvatar(context, contact.getCrossPod()));
  }

  /**
   * A one- or two-member IM thread with an image URL loads that URL; without a URL it loads the
   * given contact's avatar. A team thread with a title gets a generated room avatar. Every other
   * thread falls to the end with a null URL, which leaves only the default avatar.
   */
  public void loadAvatarForConversationThread(@NonNull ImageView imageView,
                                              @NonNull Contact contact,
                                              @NonNull Context context,
                                              @NonNull ConversationThread conversationThread) {
    String avatarUrl = null;

    if ((conversationThread.type == ConversationThread.ThreadType.ConversationThreadIm
            && conversationThread.memberCount < 3)
            && StringUtils.isNotEmpty(conversationThread.getImageUrl150()))
      avatarUrl = conversationThread.getImageUrl150();
    else if (conversationThread.type == ConversationThread.ThreadType.ConversationThreadIm
            && conversationThread.memberCount < 3) {
      ImageLoader.instance().loadAvatar(imageView, contact, getDefaultAvatar(context,
              contact.getCrossPod()));
      return;
    }
    if (conversationThread.type == ConversationThread.ThreadType.ConversationThreadTeam
            && StringUtils.isNotEmpty(conversationThread.title)) {
      loadAvatarForRoomName(imageView,
              context, conversationThread.title, conversationThread.crossPod);
      return;
    }
    Drawable defaultAvatar = getDefaultAvatar(context, conversationThread.crossPod);
    ImageLoader.instance().loadAvatarWithUrl(imageView, avatarUrl, defaultAvatar);
  }

  /**
   * No contact is passed, so the view only shows the default avatar for the given cross-pod flag.
   */
  public void loadAvatarForPersonName(@NonNull ImageView imageView, @NonNull Context context, boolean crossPod) {
    ImageLoader.instance().loadAvatar(imageView, null, getDefaultAvatar(context, crossPod));
  }

  /**
   * On a cache hit the stored drawable is reused, so every view with the same initials and flag
   * shares one Drawable instance.
   */
  public void loadAvatarForRoomName(@NonNull ImageView imageView,
                                    @NonNull Context context,
                                    @Nullable String roomName,
                                    boolean crossPod) {
    ImageLoader imageLoader = ImageLoader.instance();
    String initials = Utils.getInitials(roomName, 2);
    CacheKey cacheKey = new CacheKey(initials, crossPod);
    Drawable defaultDrawable;

    CacheableDrawable cacheableDrawable = cache.get(cacheKey);
    if (cacheableDrawable != null) {
      defaultDrawable = cacheableDrawable.getDrawable();
    } else {
      // Regular rooms draw on a decoded background resource, which must be mutable for Canvas to
      // draw on it; cross-pod rooms start from a blank 50 dp ARGB bitmap.
      int defaultRoomAvatarSize = (int) ViewUtils.convertDpToPixel(50);
      Bitmap bitmapLarge;
      if (!crossPod) {
        int avatarRes = getRoomBackground(initials);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inMutable = true;
        bitmapLarge = BitmapFactory.decodeResource(context.getResources(), avatarRes, opt);
      } else {
        bitmapLarge = Bitmap.createBitmap(defaultRoomAvatarSize, defaultRoomAvatarSize, Bitmap.Config.ARGB_8888);
      }

      Canvas canvas = new Canvas(bitmapLarge);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.WHITE);
      paint.setTextSize(defaultRoomAvatarSize / 2.3f);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setTypeface(Typeface.DEFAULT);
      Rect rect = new Rect();

      // Center the initials in the avatar
      paint.getTextBounds(initials, 0, initials.length(), rect);
      // The bounds are relative to the baseline, so subtracting left and top moves the glyph box
      // to the origin. For a 100 px avatar with bounds left 2, top -30, width 40 and height 30,
      // the text starts at x 28 and baseline y 65.
      float x = -rect.left + defaultRoomAvatarSize / 2.0f - rect.width() / 2.0f;
      float y = -rect.top + defaultRoomAvatarSize / 2.0f - rect.height() / 2.0f;
      if (crossPod) {
        int backgroundColor = context.getResources().getColor(R.color.avatar_xpod_background);
        // SRC mode replaces every pixel with the background color, which fills the blank cross-pod
        // bitmap before the text is drawn.
        canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
      }
      canvas.drawText(initials, x, y, paint);
      Drawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmapLarge);
      RoundedBitmapDrawable roundedDrawable = (RoundedBitmapDrawable) drawable;
      roundedDrawable.setCircular(true);
      defaultDrawable = drawable;
      Bitmap bitmapForCache = roundedDrawable.getBitmap();
      // Only a drawable with a bitmap is cached, because its byte count is the entry's weight.
      if (bitmapForCache != null) {
        cache.put(cacheKey, new CacheableDrawable(defaultDrawable, bitmapForCache.getByteCount()));
      }
    }

    imageLoader.loadAvatar(imageView, null, defaultDrawable);
  }

  /**
   * Loads the largest image URL the contact has, with a default avatar chosen by the caller's flag
   * rather than the contact's.
   */
  public void loadAvatarForUserInfo(@NonNull ImageView imageView,
                                    @NonNull Contact contact,
                                    @NonNull Context context, boolean forExternalAvatar) {
    ImageLoader.instance().loadAvatarWithUrl(imageView, ContactUtils.getBiggestImageUrl(contact), getDefaultAvatar(context, forExternalAvatar));
  }

  public void loadAvatarFromUrl(@NonNull ImageView imageView, @NonNull Context context, @Nullable String imageUrl, boolean forExternalAvatar) {
    ImageLoader.instance().loadAvatarWithUrl(imageView, imageUrl, getDefaultAvatar(context, forExternalAvatar));
  }
}
