/*
 * Builds Retrofit services on a shared OkHttp setup. createService asks okHttpClient for a new
 * client, then takes the base URL from ApiHosts.host by host type. The client's interceptors pass
 * the commonParams map to HeaderInterceptor, log at basic level and buffer each response body.
 * Subclasses finish the builder in configure just before it is built. commonParams runs once per
 * client, so its values are fixed when the client is made.
 */
package app.api.client

import android.annotation.SuppressLint
import app.location.tracking.AppInfo
import app.location.tracking.Device
import app.location.tracking.Prefs
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

abstract class BaseApiClient {

    @SuppressLint("BinaryOperationInTimber")
    @JvmField
    val interceptor = object : Interceptor {
        // Proceeds first, then reads the whole body into memory; a null body stays null in the
        // rebuilt response.
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            val response = chain.proceed(request)

            // The body is read once here, so the response is rebuilt around the buffered content
            val responseContentType = response.body?.contentType()
            val body = response.body?.string()
            val newResponse = response.newBuilder()
                .body(body?.toResponseBody(responseContentType))
                .build()

            return newResponse
        }
    }

    open fun commonParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["brand"] = Device.getManufacturer().lowercase(Locale.getDefault())
        // Epoch milliseconds from when the map is built, not from when each request is sent.
        params["reqtime"] = System.currentTimeMillis()
        params["reqAppSource"] = "ttsyxj"
        // Dots are stripped and the digits parsed, so "2.3.1" becomes 231; any non-digit part
        // makes toInt throw NumberFormatException.
        params["appver"] = AppInfo.getAppVersionName().replace(".", "").toInt()
        params["reqimei"] = ""
        params["channel"] = Prefs.getString("cpt_chl") ?: ""
        return params
    }

    fun <S> createService(serviceClass: Class<S>, hostType: Int): S {
        val builder = Retrofit.Builder()

        builder.client(okHttpClient())

        builder.addConverterFactory(GsonConverterFactory.create())

        // An unmapped hostType throws here, after the client has already been built.
        builder.baseUrl(ApiHosts.host(hostType))

        return builder.build().create(serviceClass)
    }

    fun okHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        // Interceptors run in the order added, so logging sees whatever HeaderInterceptor passes
        // on, and buffering runs last.
        builder.addInterceptor(HeaderInterceptor(commonParams()))
        builder.addInterceptor(logging)
        builder.addInterceptor(interceptor)
        builder.connectTimeout(5, TimeUnit.SECONDS)
        builder.readTimeout(5, TimeUnit.SECONDS)

        // Runs after the 5-second timeouts are set, so a subclass may override them.
        configure(builder)

        return builder.build()
    }

    abstract fun configure(builder: OkHttpClient.Builder)
}
