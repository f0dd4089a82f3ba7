/*
 * Glide request manager whose builders are all DiaryStore instances and whose stored request
 * options are all ActionCallback instances. Each typed entry point (the load overloads, asBitmap,
 * asGif, asFile, download and the like) defers to the base RequestManager and casts the result.
 * The casts hold because Glide's base class creates each builder through as(), which this class
 * overrides to construct a DiaryStore. The default-option and listener setters return this same
 * manager, cast back to AgreementOpener, so calls can be chained on the subclass type.
 */
package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AgreementOpener extends RequestManager {
    public AgreementOpener(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                           @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already an ActionCallback are stored as they are, and any other
        // RequestOptions are copied onto a fresh ActionCallback through apply, so the options kept
        // by the base class always have that type.
        if (toSet instanceof ActionCallback) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new ActionCallback().apply(toSet));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@Nullable Drawable drawable) {

        return (DiaryStore<Drawable>) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Bitmap> asBitmap() {
        return (DiaryStore<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<File> downloadOnly() {
        return (DiaryStore<File>) super.downloadOnly();
    }

    @Deprecated
    @Override
    @CheckResult
    public DiaryStore<Drawable> load(@Nullable URL url) {
        return (DiaryStore<Drawable>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@Nullable Bitmap bitmap) {
        return (DiaryStore<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    public synchronized AgreementOpener applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The base method returns this same manager, so the cast back to AgreementOpener only
        // narrows the type for chaining and never fails.
        return (AgreementOpener) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> DiaryStore<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Builds a new builder on every call from the inherited glide and context fields, with
        // this manager as its owner, so each call returns an independent request that can be
        // configured on its own.
        return new DiaryStore<>(
                glide,
                this,
                resourceClass,
                context);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<File> download(@Nullable Object o) {
        // The base class builds this through downloadOnly and then load, so the DiaryStore cast
        // depends on the overridden as() above.
        return (DiaryStore<File>) super.download(o);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@Nullable String string) {
        return (DiaryStore<Drawable>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@Nullable byte[] bytes) {
        return (DiaryStore<Drawable>) super.load(bytes);
    }

    @NonNull
    @Override
    public AgreementOpener addDefaultRequestListener(RequestListener<Object> requestListener) {
        // Hands the listener to the base manager and returns this manager typed as the subclass,
        // so further configuration can be chained.
        return (AgreementOpener) super.addDefaultRequestListener(requestListener);
    }

    @Override
    @NonNull
    public synchronized AgreementOpener setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (AgreementOpener) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<File> asFile() {
        return (DiaryStore<File>) super.asFile();
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (DiaryStore<Drawable>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@Nullable File file) {
        return (DiaryStore<Drawable>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@Nullable Uri uri) {
        return (DiaryStore<Drawable>) super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> asDrawable() {
        return (DiaryStore<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<GifDrawable> asGif() {
        return (DiaryStore<GifDrawable>) super.asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public DiaryStore<Drawable> load(@Nullable Object object) {
        return (DiaryStore<Drawable>) super.load(object);
    }
}
