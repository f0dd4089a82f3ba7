/*
 * Rewrites the base URL so its authority carries a "dualstack-" prefix, leaving the other parts of
 * the URL unchanged.
 */
package app.cache.page;

import android.net.Uri;
import android.text.TextUtils;

public abstract class DualStackHostProvider extends BaseUrlProvider {

    @Override
    public final boolean supportsDualStack() {
        return true;
    }

    @Override
    public String getUrl() {
        // An empty or null base URL has no authority to rewrite, so it is returned as is.
        if (TextUtils.isEmpty(getBaseUrl())) {
            return getBaseUrl();
        }

        String baseUrl = getBaseUrl();
        Uri uri = Uri.parse(baseUrl);

        // An authority that already has the prefix is returned unchanged, so the prefix is never
        // doubled.
        if (uri.getAuthority().startsWith("dualstack-")) {
            return baseUrl;
        }

        return uri.buildUpon().authority("dualstack-" + uri.getAuthority()).build().toString();
    }
}
