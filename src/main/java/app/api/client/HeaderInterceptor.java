package app.api.client;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uff04u416uff04u307c.u449u449uff04uff04;
import uff04u416uff04u307c.uff04uff04u416u416u449;
import uff04u416uff04u307c.uff04uff04uff04uff04u416u416uff04u416;

/**
 * Adds the stored headers to every outgoing request, prints one line before proceeding, and
 * returns the response with its body text copied into a new body.
 */
public class HeaderInterceptor implements uff04u416uff04u307c.u416u307cu449u449u416uff04uff04u416
{
    /**
     * Null or empty adds no headers; each value is sent as its toString() form.
     */
    public Map<String, Object> headers = null;

    public HeaderInterceptor(Map<String, Object> headers)
    {
        this.headers = headers;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public uff04u416uff04u307c.u449u449uff04uff04 intercept(uff04u416uff04u307c.u416u307cu449u449u416uff04uff04u416.uff04u307cuff04u449uff04uff04uff04u449u416uff04 chain) throws IOException
    {
        uff04uff04uff04uff04u416u416uff04u416 request = CookbookEntry.applyHeaders(
                chain.＄ぼ＄щ＄＄＄щЖ＄(), headers).＄ぼ＄щ＄＄＄щЖ＄();

        //print details of the original request.
        System.out.println("=== " + chain.＄ぼ＄щ＄＄＄щЖ＄().ЖЖЖぼщ());

        //proceed with all other interceptors and ultimately the request
        u449u449uff04uff04 response = chain.ぼЖЖщЖ＄(request);
        // Stays empty when there is no body, so the rebuilt response then carries an empty string.
        String content = "";

        final uff04uff04u416u416u449 body = response != null ? response.＄ぼ＄щ＄＄＄щЖ＄() : null;

        if (body != null)
        {
            // Reads the whole body into memory as one string.
            final String bodyRawContent = body.string();
            content = bodyRawContent;

            // only checks that the body parses as JSON; failures are just printed
            try
            {
                new JSONObject(bodyRawContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // the body was consumed above, so the response is rebuilt with a fresh body
        u449u449uff04uff04.uff04u307cuff04u449uff04uff04uff04u449u416uff04 builder = response.Ж＄ЖЖ＄щぼ();
        uff04uff04u416u416u449 newBody = uff04uff04u416u416u449.create(null, content);
        builder.ぼЖЖщЖ＄(newBody);

        return builder.ぼЖぼщぼщЖぼ＄ぼ();
    }

}
