package app.glide.request;

import com.bumptech.glide.request.RequestOptions;

/** The request options type that AgreementOpener keeps as its defaults. */
public class ActionCallback extends RequestOptions {
}
