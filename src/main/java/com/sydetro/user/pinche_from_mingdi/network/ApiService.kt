/*
 * Declares the carpool module's Retrofit calls as RxJava Observables. Nearly every method posts to
 * the same relative path "app.server" with its whole request in one "key" query parameter. The
 * calls differ only in that value and in the payload type that ResultData is parsed into. The
 * three GET methods use their own paths and resolve against whichever base URL built the service;
 * getInputAddress and getDistrict return a bare JsonObject. Each request runs only once its
 * Observable is subscribed, and defaultScheduler moves that work off the main thread.
 */
package com.sydetro.user.pinche_from_mingdi.network

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sydetro.user.pinche_from_mingdi.model.Airport
import com.sydetro.user.pinche_from_mingdi.model.CouponModel
import com.sydetro.user.pinche_from_mingdi.model.Friends
import com.sydetro.user.pinche_from_mingdi.model.Logistics
import com.sydetro.user.pinche_from_mingdi.model.LogisticsDetail
import com.sydetro.user.pinche_from_mingdi.model.MessageModel
import com.sydetro.user.pinche_from_mingdi.model.OrderModel
import com.sydetro.user.pinche_from_mingdi.model.RechargeRecord
import com.sydetro.user.pinche_from_mingdi.network.entity.UserModel
import com.sydetro.user.pinche_from_mingdi.network.model.AddressModel
import com.sydetro.user.pinche_from_mingdi.network.model.CityModel
import com.sydetro.user.pinche_from_mingdi.network.model.PriceModel

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface ApiService {

    /*************拼车******************/
    @POST("app.server")
    fun getOrder(@Query("key") key: String): Observable<ResultData<ArrayList<OrderModel>>>

    @POST("app.server")
    fun getRechargeRecord(@Query("key") key: String): Observable<ResultData<ArrayList<RechargeRecord>>>

    /**
     * This has the same envelope as getUserInfo; the two differ only in the key the caller builds.
     */
    @POST("app.server")
    fun login(@Query("key") key: String): Observable<ResultData<UserModel>>

    @POST("app.server")
    fun getUserInfo(@Query("key") key: String): Observable<ResultData<UserModel>>

    @POST("app.server")
    fun getMessage(@Query("key") key: String): Observable<ResultData<ArrayList<MessageModel>>>

    @POST("app.server")
    fun getVoucher(@Query("key") key: String): Observable<ResultData<ArrayList<CouponModel>>>

    @POST("app.server")
    fun getOpenCity(@Query("key") key: String): Observable<ResultData<ArrayList<CityModel>>>

    @POST("app.server")
    fun getCommonAddress(@Query("key") key: String): Observable<ResultData<ArrayList<AddressModel>>>

    @POST("app.server")
    fun isAreaWithin(@Query("key") key: String): Observable<ResultData<PriceModel>>

    @POST("app.server")
    fun getPinFriend(@Query("key") key: String): Observable<ResultData<ArrayList<Friends>>>
    @POST("app.server")
    fun getThisAirport(@Query("key") key: String): Observable<ResultData<Airport>>
    @POST("app.server")
    fun getAirport(@Query("key") key: String): Observable<ResultData<ArrayList<Airport>>>
    @POST("app.server")
    fun getOrderLogistics(@Query("key") key: String): Observable<ResultData<ArrayList<Logistics>>>
    /**
     * The payload stays a raw JsonArray for the caller to read.
     */
    @POST("app.server")
    fun getUserDriver(@Query("key") key: String): Observable<ResultData<JsonArray>>
    @POST("app.server")
    fun updateOrder(@Query("key") key: String): Observable<ResultData<JsonObject>>
    @POST("app.server")
    fun getLittleOrderInfo(@Query("key") key: String): Observable<ResultData<LogisticsDetail>>
    /**
     * A general call for any request whose payload is read as a raw JsonObject rather than as a
     * model class.
     */
    @POST("app.server")
    fun baseJsonObject(@Query("key") key: String): Observable<ResultData<JsonObject>>
    /**
     * The path is relative, so the map service is reached only through a client built on
     * GAODE_URL, such as the one behind create_gaode. Kotlin fills in the default key when the
     * caller omits it, so the request always carries one.
     */
    @GET("assistant/inputtips")
    fun getInputAddress(@Query("city") city: String,
                        @Query("keywords") keywords: String,
                        @Query("key") key: String = "YOUR_AMAP_KEY"
    ): Observable<JsonObject>

    @POST("app.server")
    fun sendSmsCode(@Query("key") key: String): Observable<ResultData<JsonObject>>

    /**
     * Unlike the other calls, this sends phone and key as separate query parameters on a GET and
     * still expects a ResultData envelope.
     */
    @GET("get")
    fun start(@Query("phone") phone: String, @Query("key") key: String): Observable<ResultData<JsonObject>>

    /**
     * The defaults ask for three subdivision levels with basic fields, and the body comes back
     * unwrapped.
     */
    @GET("config/district")
    fun getDistrict(@Query("key") key: String = "YOUR_AMAP_KEY",
                    @Query("subdistrict") subdistrict: Int = 3,
                    @Query("extensions") extensions: String = "base"
    ): Observable<JsonObject>
}
