/*
 * Loads images into views and Picasso targets through two Picasso instances that share one memory
 * cache and one disk cache; the second one's HTTP client also runs a decryption interceptor.
 * Encrypted preview loads register stream data and a key with that interceptor under the image URL
 * before the request starts, and may register a response-code listener under the same URL. The
 * shared response-code interceptor calls back into onResponseCodeReceived, which forwards codes to
 * those listeners. The wrapper-target and ImageView preview paths drop the listener when the load
 * succeeds or fails. Video thumbnails are posted as tasks to a background handler thread.
 */
package com.torrotra.android.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.task.FileIconTask;
import app.image.task.VideoThumbnailTask;
import app.image.task.VideoThumbnailViewTask;
import app.image.task.EncryptedPictureErrorListener;
import app.image.task.UnencryptedPictureErrorListener;

import com.google.common.collect.ImmutableList;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;
import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.network.DecryptionInterceptor;
import com.torrotra.android.network.ImageExifInterceptor;
import com.torrotra.android.network.ResponseCodeInterceptor;
import com.torrotra.android.network.UserAgentInterceptor;

import com.torrotra.android.network.http.Interceptor;
import com.torrotra.android.network.http.Client;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.ContactUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class ImageLoader implements ResponseCodeInterceptor.IResponseListener {

    /**
     * Runs on its own HandlerThread, started in the static block, so video thumbnail tasks posted
     * here stay off the main thread.
     */
    public static final Handler backgroundHandler;
    public static final Handler mainHandler;

    static {
        // start() must come before getLooper(), which returns null for a thread that has not been
        // started.
        HandlerThread imageLoaderDataBackgroundLooper = new HandlerThread("imageLoaderDataBackgroundLooper");
        imageLoaderDataBackgroundLooper.start();
        backgroundHandler = new Handler(imageLoaderDataBackgroundLooper.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shared instance, created by the first call to instance().
     */
    public static ImageLoader sInstance;

    /**
     * Holds payloads keyed by URL; only the client behind decryptingPicasso has it in its chain,
     * and the encrypted preview loads fill it before starting a request.
     */
    public final DecryptionInterceptor decryptionInterceptor = new DecryptionInterceptor();
    public final UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();

    public final Picasso picasso;
    public final Picasso decryptingPicasso;

    /**
     * Caps preview height; built in the constructor from the preview_max_height dimension.
     */
    public final Transformation transformation;
    public final com.torrotra.android.utils.cache.DiskLruCache diskCache;
    /**
     * Keyed by the exact request URL string; a put replaces any listeners already stored for that
     * URL rather than adding to them.
     */
    public final Map<String, List<IResponseCodeListener>> listenersByUrl = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keeps each wrapper reachable until its load ends or is cancelled, because Picasso holds
     * Targets only by weak reference.
     */
    public final List<ImageLoaderWrapperTarget> targets = new ArrayList<>();

    @NonNull
    public static ImageLoader instance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * Expired disk-cache entries are removed before either client is built; a failure there is
     * logged and construction carries on.
     */
    public ImageLoader() {
        int maxPreviewHeight = BaseApp.getContext().getResources().getDimensionPixelSize(R.dimen.preview_max_height);
        transformation = new MaxHeightCenterCropTransformation(maxPreviewHeight);

        LruCache cache = new LruCache(BaseApp.getContext());

        File instrumentationCacheDir = BaseApp.getContext().getCacheDir();
        File diskCacheDirectory = new File(instrumentationCacheDir, "image-loader");
        diskCache = new com.torrotra.android.utils.cache.OkHttp3DiskLruCache(diskCacheDirectory);
        try {
            diskCache.removeExpired();
        } catch (IOException e) {
            Timber.e(e, "Error while removing expired cache entries");
        }



        ResponseCodeInterceptor responseCodeInterceptor = new ResponseCodeInterceptor();
        // The same interceptor instance goes into both clients, so responses from either Picasso
        // reach onResponseCodeReceived.
        responseCodeInterceptor.addListener(this);

        ImageExifInterceptor imageExifInterceptor = new ImageExifInterceptor();

        Client okHttpClient = BaseApp.getCoreComponentFactory().createHttpClient(new Interceptor[]{
                userAgentInterceptor,
                responseCodeInterceptor,
                imageExifInterceptor
        });
        picasso = new Picasso.Builder(BaseApp.getContext()) //
                .memoryCache(cache)
                .downloader(new CacheClientDownloader(okHttpClient, diskCache)) //
                .listener(UnencryptedPictureErrorListener.INSTANCE) //
                .build();


        // Same chain as above with the decryption interceptor appended last; only the downloader
        // of decryptingPicasso uses this client.
        okHttpClient = BaseApp.getCoreComponentFactory().createHttpClient(new Interceptor[]{
                userAgentInterceptor,
                responseCodeInterceptor,
                imageExifInterceptor,
                decryptionInterceptor
        });

        decryptingPicasso = new Picasso.Builder(BaseApp.getContext()) //
                .memoryCache(cache)
                .downloader(new CacheClientDownloader(okHttpClient, diskCache)) //
                .listener(EncryptedPictureErrorListener.INSTANCE) //
                .build();
    }

    /**
     * Cancel any scheduled or in progress requests for given target.
     *
     * @param target Target.
     */
    public synchronized void cancelRequests(@NonNull Target target) {
        // Cancels on both instances, since the caller does not say which one started the load.
        picasso.cancelRequest(target);
        decryptingPicasso.cancelRequest(target);

        // Loads from the encrypted target variant were handed to Picasso as a wrapper, so the
        // wrapper is what must be cancelled. Matching is by identity, and removal goes through the
        // iterator so the list can shrink while it is walked.
        Iterator<ImageLoaderWrapperTarget> iterator = targets.iterator();
        while (iterator.hasNext()) {
            ImageLoaderWrapperTarget wrapperTarget = iterator.next();
            if (wrapperTarget.wrappedTarget == target) {
                picasso.cancelRequest(wrapperTarget);
                decryptingPicasso.cancelRequest(wrapperTarget);
                removeListenersForUrl(wrapperTarget.url);
                iterator.remove();
            }
        }
    }

    /**
     * Cancel any scheduled or in progress load for given image view.
     *
     * @param imageView Image View.
     */
    public void cancelRequests(@NonNull ImageView imageView) {
        // Both instances, since either may hold the load for this view.
        picasso.cancelRequest(imageView);
        decryptingPicasso.cancelRequest(imageView);
    }

    public void clear() {
        try {
            // Only the disk cache is emptied; the in-memory LruCache is left as it is.
            diskCache.clear();
        } catch (IOException e) {
            Timber.e(e, "Error while clearing cache");
        }
    }

    public void loadAvatar(@NonNull ImageView imageView, @Nullable Contact contact, @Nullable Drawable placeholder) {
        String imageUrl = ContactUtils.getDefaultImageUrl(contact);
        loadAvatarWithUrl(imageView, imageUrl, placeholder);
    }

    /**
     * A null URL shows the placeholder and starts no request. A URL that begins with the current
     * host string goes through the decrypting instance; any other URL, including an empty one that
     * fails the isNotEmpty check, goes through the plain one.
     */
    public void loadAvatarWithUrl(@NonNull ImageView imageView, @Nullable String imageUrl, @Nullable Drawable placeholder) {
        if (imageUrl == null) {
            imageView.setImageDrawable(placeholder);
            return;
        }
        String serverUrl = DataServer.instance().getRemoteDataManager().getHostUrlString();
        boolean isFromOurServer = StringUtils.isNotEmpty(imageUrl) && imageUrl.startsWith(serverUrl);
        RequestCreator requestCreator;
        if (isFromOurServer) {
            // attachment request
            requestCreator = decryptingPicasso.load(imageUrl);
        } else {
            // external source just use picasso to retrieve using url
            requestCreator = picasso.load(imageUrl);
        }

        requestCreator.placeholder(placeholder);
        // Crops the result to a circle; noFade shows it without the fade-in animation.
        requestCreator.transform(new CircleTransform());
        requestCreator.noFade();
        requestCreator.into(imageView, null);
    }

    public void loadImagePlaceHolder(@NonNull ImageView imageView, @NonNull Attachment attachment) {
        // Posting to the view runs the icon task on the UI thread via the view's message queue
        // instead of inline.
        FileIconTask task = new FileIconTask(imageView, attachment);
        imageView.post(task);
    }

    public void loadImagePreview(@NonNull Target target, @NonNull Uri uri) {
        // Always uses the decrypting instance, even for a plain Uri.
        RequestCreator requestCreator = decryptingPicasso.load(uri).placeholder(R.drawable.sym_spinner_animation);
        // Asks the downloader neither to read from nor write to the disk cache for this load.
        requestCreator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
        requestCreator.into(target);
    }

    public void loadImagePreview(@NonNull Target target, @NonNull Uri uri, int imageWidth, @Nullable Transformation transformation) {
        RequestCreator requestCreator = decryptingPicasso.load(uri).placeholder(R.drawable.sym_spinner_animation);
        requestCreator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
        // Height 0 keeps the aspect ratio: a 1000x800 image resized to width 500 becomes 500x400.
        // A width of 0 or less skips resizing.
        if (imageWidth > 0)
            requestCreator.resize(imageWidth, 0);
        // The height cap runs first and the caller's transformation after it, in the order they
        // are added.
        requestCreator.transform(this.transformation);
        if (transformation != null) {
            requestCreator.transform(transformation);
        }
        requestCreator.into(target);
    }

    public void loadImagePreview(@NonNull ImageView imageView, @NonNull Uri uri, int imageWidth) {
        RequestCreator requestCreator = decryptingPicasso.load(uri).placeholder(R.drawable.sym_spinner_animation);
        requestCreator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
        if (imageWidth > 0)
            requestCreator.resize(imageWidth, 0);
        requestCreator.transform(this.transformation);

        requestCreator.into(imageView, null);
    }

    public void loadImagePreview(@NonNull Target target, @NonNull String imageUrl, @NonNull String encryptionKey, @NonNull StreamData streamData, int imageWidth, @Nullable Transformation transformation, @Nullable IResponseCodeListener listener) {

        // With a null listener, any listener already stored for this URL is left in place.
        if (listener != null) {
            ImmutableList<IResponseCodeListener> urlListeners = ImmutableList.of(listener);
            listenersByUrl.put(imageUrl, urlListeners);
        }
        // Both payloads are keyed by the same URL and must be stored before the request starts,
        // because the interceptor looks them up by URL while the request runs.
        decryptionInterceptor.putPayloadForURL(streamData, imageUrl);
        decryptionInterceptor.putPayloadForURL(encryptionKey, imageUrl);

        // The wrapper removes the URL's listener and its own entry in targets when Picasso reports
        // success or failure; adding it to targets first keeps it alive for the whole load.
        ImageLoaderWrapperTarget wrapperTarget = new ImageLoaderWrapperTarget(target, imageUrl);
        targets.add(wrapperTarget);
        RequestCreator requestCreator = decryptingPicasso.load(imageUrl).placeholder(R.drawable.sym_spinner_animation);
        requestCreator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
        if (imageWidth > 0)
            requestCreator.resize(imageWidth, 0);
        requestCreator.transform(this.transformation);
        if (transformation != null) {
            requestCreator.transform(transformation);
        }
        requestCreator.into(wrapperTarget);
    }

    /**
     * Unlike the Target variant, this one applies neither the height cap nor a caller
     * transformation, and it uses a Callback instead of a wrapper to drop the listener.
     */
    public void loadImagePreview(@NonNull ImageView imageView, @NonNull String imageUrl, @NonNull String encryptionKey, @NonNull
            StreamData streamData, int imageWidth, @Nullable IResponseCodeListener listener) {
        if (listener != null) {
            ImmutableList<IResponseCodeListener> urlListeners = ImmutableList.of(listener);
            listenersByUrl.put(imageUrl, urlListeners);
        }
        decryptionInterceptor.putPayloadForURL(streamData, imageUrl);
        decryptionInterceptor.putPayloadForURL(encryptionKey, imageUrl);
        RequestCreator requestCreator = decryptingPicasso.load(imageUrl);
        requestCreator.placeholder(R.drawable.sym_spinner_animation);
        requestCreator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
        if (imageWidth > 0) requestCreator.resize(imageWidth, 0);
        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                removeListenersForUrl(imageUrl);
            }

            @Override
            public void onError() {
                removeListenersForUrl(imageUrl);
            }

        });
    }

    public void loadVideoThumbnail(@NonNull Context context, @NonNull ImageView imageView, @NonNull Uri videoUri, int imageWidth, @Nullable String placeholderUrl) {
        // Passes this loader so the task can run its own requests; the task itself runs on the
        // background thread.
        backgroundHandler.post(new VideoThumbnailViewTask(this, context, videoUri, imageWidth, imageView, placeholderUrl));
    }

    public void loadVideoThumbnail(@NonNull Context context, @NonNull Target target, @NonNull Uri videoUri, int imageWidth, @Nullable Transformation transformation) {
        backgroundHandler.post(new VideoThumbnailTask(this, context, videoUri, imageWidth, transformation, target));
    }

    @Override
    public void onResponseCodeReceived(@NonNull Response response, int responseCode) {
        String url = response.getRequestUrl().toString();
        List<IResponseCodeListener> listeners = listenersByUrl.get(url);
        if (listeners != null) {
            for (IResponseCodeListener listener : listeners) {
                listener.onResponseCodeReceived(url, responseCode);
            }
        }
    }

    public void removeListenersForUrl(@NonNull String url) {
        listenersByUrl.remove(url);
    }

    public interface IResponseCodeListener {
        void onResponseCodeReceived(@NonNull String url, int errorCode);
    }

    /**
     * An inner class, so it can reach listenersByUrl and targets. It has no equals override, so
     * targets.remove(this) drops exactly this wrapper.
     */
    public class ImageLoaderWrapperTarget implements Target {

        @NonNull
        public final Target wrappedTarget;

        @NonNull
        public final String url;

        public ImageLoaderWrapperTarget(@NonNull Target wrappedTarget, @NonNull String url) {
            this.wrappedTarget = wrappedTarget;
            this.url = url;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // The listener is removed before the wrapped target is told, and the wrapper leaves
            // targets only after that call returns.
            listenersByUrl.remove(this.url);
            wrappedTarget.onBitmapFailed(errorDrawable);
            targets.remove(this);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            listenersByUrl.remove(this.url);
            wrappedTarget.onBitmapLoaded(bitmap, from);
            targets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Only forwards the call; listeners and the targets entry stay until the load succeeds
            // or fails.
            wrappedTarget.onPrepareLoad(placeHolderDrawable);
        }
    }

}
