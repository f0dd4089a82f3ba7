/*
 * A RequestBuilder subclass with only a constructor, which passes Glide, the request manager, the
 * result class and the context straight to RequestBuilder, so with no overrides its loads behave
 * as plain Glide requests.
 */
package app.glide.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** The request builder that AgreementOpener hands out for every load. */
public class DiaryStore<TranscodeType> extends RequestBuilder<TranscodeType> {
    public DiaryStore(@NonNull Glide glide, @NonNull RequestManager requestManager,
                      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
