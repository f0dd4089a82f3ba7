/*
 * Creates a single ImageApiService lazily, on the first read of service, on a client that uses the
 * shared cookie jar.
 */
package app.api.client

import app.common.CookieJarHolder
import okhttp3.OkHttpClient

class ImageApiClient(hostType: Int) : BaseApiClient() {

    @JvmField
    val serviceLazy = lazy {
        createService(ImageApiService::class.java, hostType)
    }

    val service: ImageApiService by serviceLazy

    override fun configure(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieJarHolder.cookieJar)
    }
}
