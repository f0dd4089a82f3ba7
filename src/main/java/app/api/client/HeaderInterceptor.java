package app.api.client;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adds the stored headers to every outgoing request, prints one line before proceeding, and
 * returns the response with its body text copied into a new body.
 */
public class HeaderInterceptor implements Interceptor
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
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        Request request = CookbookEntry.applyHeaders(
                chain.request(), headers).build();

        //print details of the original request.
        System.out.println("=== " + chain.request().toString());

        //proceed with all other interceptors and ultimately the request
        Response response = chain.proceed(request);
        // Stays empty when there is no body, so the rebuilt response then carries an empty string.
        String content = "";

        final ResponseBody body = response != null ? response.body() : null;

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
        Response.Builder builder = response.newBuilder();
        ResponseBody newBody = ResponseBody.create(null, content);
        builder.body(newBody);

        return builder.build();
    }

}
