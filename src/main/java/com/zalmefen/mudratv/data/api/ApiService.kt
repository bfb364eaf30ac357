package com.zalmefen.mudratv.data.api

import com.zalmefen.mudratv.data.model.AdsResponse
import com.zalmefen.mudratv.data.model.AppConfig
import com.zalmefen.mudratv.data.model.AuthResponse
import com.zalmefen.mudratv.data.model.CompetitionListResponse
import com.zalmefen.mudratv.data.model.FmpListResponse
import com.zalmefen.mudratv.data.model.HighlightListResponse
import com.zalmefen.mudratv.data.model.LoginRequest
import com.zalmefen.mudratv.data.model.MeResponse
import com.zalmefen.mudratv.data.model.RegisterRequest
import com.zalmefen.mudratv.data.model.RemoveDeviceRequest
import com.zalmefen.mudratv.data.model.SimpleResponse
import com.zalmefen.mudratv.data.model.SocoListResponse
import com.zalmefen.mudratv.data.model.SportLeagueListResponse
import com.zalmefen.mudratv.data.model.SportikaChannelListResponse
import com.zalmefen.mudratv.data.model.SportikaStreamResponse
import com.zalmefen.mudratv.data.model.StreamListResponse
import com.zalmefen.mudratv.data.model.WcMatchListResponse
import com.zalmefen.mudratv.data.model.WcTeamListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for the Mudra API.
 */
interface ApiService {

    // --- App ---
    /** GET /app/config — remote config + version. */
    @GET("app/config")
    suspend fun getAppConfig(): Response<AppConfig>

    // --- Content ---
    /** GET /streams — free streams. */
    @GET("streams")
    suspend fun getStreams(@Query("per_page") perPage: Int = 200): Response<StreamListResponse>

    /** GET /worldcup/matches — World Cup fixtures. */
    @GET("worldcup/matches")
    suspend fun getWorldCupMatches(): Response<WcMatchListResponse>

    /** GET /worldcup/teams — World Cup teams. */
    @GET("worldcup/teams")
    suspend fun getWorldCupTeams(): Response<WcTeamListResponse>

    /** GET /highlights — video highlights. */
    @GET("highlights")
    suspend fun getHighlights(
        @Query("per_page") perPage: Int = 200,
        @Query("featured") featured: Int = 0,
    ): Response<HighlightListResponse>

    /** GET /highlights/competitions — highlight competition list. */
    @GET("highlights/competitions")
    suspend fun getCompetitions(): Response<CompetitionListResponse>

    /** GET /sport-leagues — league rows, filtered by featured/active flags. */
    @GET("sport-leagues")
    suspend fun getFeaturedLeagues(
        @Query("featured") featured: Int = 1,
        @Query("active_only") activeOnly: Int = 1,
    ): Response<SportLeagueListResponse>

    /** GET /soco-live — live matches. */
    @GET("soco-live")
    suspend fun getSocoLive(@Query("per_page") perPage: Int = 100): Response<SocoListResponse>

    /** GET /fmp-live — live scores. */
    @GET("fmp-live")
    suspend fun getFmpLive(@Query("per_page") perPage: Int = 100): Response<FmpListResponse>

    /** GET /sportika — channel list, optionally filtered by group. */
    @GET("sportika")
    suspend fun getSportikaChannels(
        @Query("group") group: String? = null,
    ): Response<SportikaChannelListResponse>

    /** GET /sportika/{slug}/stream — stream URL for a channel. */
    @GET("sportika/{slug}/stream")
    suspend fun getSportikaStream(@Path("slug") slug: String): Response<SportikaStreamResponse>

    // --- Rotating ads ---
    /** GET /ads — active ads grouped by placement. */
    @GET("ads")
    suspend fun getAds(): Response<AdsResponse>

    // --- Auth ---
    /** POST /auth/register */
    @POST("auth/register")
    suspend fun register(
        @Body request: RegisterRequest,
    ): Response<AuthResponse>

    /** POST /auth/login */
    @POST("auth/login")
    suspend fun login(
        @Body request: LoginRequest,
    ): Response<AuthResponse>

    /** GET /auth/me — protected */
    @GET("auth/me")
    suspend fun me(
        @Header("Authorization") bearer: String,
    ): Response<MeResponse>

    /** POST /auth/remove-device — protected */
    @POST("auth/remove-device")
    suspend fun removeDevice(
        @Header("Authorization") bearer: String,
        @Body request: RemoveDeviceRequest,
    ): Response<SimpleResponse>

    /** POST /auth/logout — protected */
    @POST("auth/logout")
    suspend fun logout(
        @Header("Authorization") bearer: String,
    ): Response<SimpleResponse>

    // --- Analytics ---
    /** POST /analytics/page-visit — device/page beacon (form-encoded). */
    @FormUrlEncoded
    @POST("analytics/page-visit")
    suspend fun trackPageVisit(
        @Field("page") page: String,
        @Field("device") device: String = "mobile",
    ): Response<Unit>
}
