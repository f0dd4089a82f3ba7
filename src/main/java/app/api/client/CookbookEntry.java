package app.api.client;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;

import uff04u416uff04u307c.uff04uff04uff04uff04u416u416uff04u416;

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
    public static uff04uff04uff04uff04u416u416uff04u416.uff04u307cuff04u449uff04uff04uff04u449u416uff04 applyHeaders(uff04uff04uff04uff04u416u416uff04u416 request, Map<String, Object> headers)
    {
        if (request == null) return null;
        // Headers from the map are added to a builder copied from the request, so the request
        // itself is left unchanged.
        uff04uff04uff04uff04u416u416uff04u416.uff04u307cuff04u449uff04uff04uff04u449u416uff04 builder = request.Жぼ＄＄щ();

        // A null or empty map adds nothing.
        if (headers != null && headers.size() > 0)
        {
            for (String name : headers.keySet())
            {
                // A null map value throws NullPointerException here, so one missing value fails
                // the whole call.
                builder.ぼЖぼщぼщЖぼ＄ぼ(name, Objects.requireNonNull(headers.get(name)).toString());
            }
        }

        builder.＄＄щщぼ＄ぼщЖЖ(request.ぼЖ＄＄щ＄(), request.＄ぼ＄щ＄＄＄щЖ＄());

        return builder;
    }
}
