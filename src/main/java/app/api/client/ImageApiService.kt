/*
 * Declares the suspend Retrofit endpoints that ImageApiClient serves. Five form-encoded
 * image-process calls send their map as form fields and parse the reply into ImageLog. Three JSON
 * calls list config records, add feedback and fetch protocol config, and each returns an
 * ApiResponse wrapper. Paths are relative to the base URL chosen by host type.
 */
package app.api.client

import com.app.api.ApiResponse
import com.garvanix.iuyeeyxs.ConfigQuery
import com.garvanix.iuyeeyxs.ConfigRecord
import com.garvanix.iuyeeyxs.FeedbackRequest
import com.garvanix.iuyeeyxs.ImageLog
import com.garvanix.iuyeeyxs.ProtocolConfig
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ImageApiService {
    @FormUrlEncoded
    @POST(value = "rest/2.0/image-process/v1/colourize")
    suspend fun colourize(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ImageLog
    @FormUrlEncoded
    @POST(value = "rest/2.0/image-process/v1/dehaze")
    suspend fun dehaze(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ImageLog
    @FormUrlEncoded
    @POST(value = "rest/2.0/image-process/v1/image_quality_enhance")
    suspend fun imageQualityEnhance(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ImageLog
    @FormUrlEncoded
    @POST(value = "rest/2.0/image-process/v1/selfie_anime")
    suspend fun selfieAnime(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ImageLog
    @FormUrlEncoded
    @POST(value = "rest/2.0/image-process/v1/style_trans")
    suspend fun styleTrans(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ImageLog
    /**
     * The Gson converter serialises the body to JSON; getConfig sends no body.
     */
    @POST(value = "ntyyap/agmbrv/configInfo/list.json")
    suspend fun configList(@Body query: ConfigQuery): ApiResponse<ConfigRecord>
    @POST(value = "ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(@Body feedback: FeedbackRequest): ApiResponse<String>
    @POST(value = "ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(): ApiResponse<List<ProtocolConfig>>
}
