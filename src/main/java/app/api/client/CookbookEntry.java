package app.api.client;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

/**
 * Provides various helper methods
 */
public class CookbookEntry
{

    /**
     * Returns a builder based on the given request with all given headers added,
     * or null if the request is null.
     *
     * @param request Request
     * @param headers Headers
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Request.Builder applyHeaders(Request request, Map<String, Object> headers)
    {
        if (request == null) return null;
        // Headers from the map are added to a builder copied from the request, so the request
        // itself is left unchanged.
        Request.Builder builder = request.newBuilder();

        // A null or empty map adds nothing.
        if (headers != null && headers.size() > 0)
        {
            for (String name : headers.keySet())
            {
                // A null map value throws NullPointerException here, so one missing value fails
                // the whole call.
                builder.header(name, Objects.requireNonNull(headers.get(name)).toString());
            }
        }

        builder.method(request.method(), request.body());

        return builder;
    }
}
