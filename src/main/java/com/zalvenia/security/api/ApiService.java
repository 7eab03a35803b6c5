/*
 * Describes the licensing, update, web-filter and anti-theft endpoints for Retrofit. Each call
 * returns an RxJava stream, so no request goes out until the returned Observable or Single is
 * subscribed. The Gson converter configured in ZApplication writes the body classes as JSON and
 * reads the replies into the result classes.
 */
package com.zalvenia.security.api;

import com.zalvenia.security.api.body.AntitheftLoginBody;
import com.zalvenia.security.api.body.DevicePasswordBody;
import com.zalvenia.security.api.body.DeviceTokenBody;
import com.zalvenia.security.api.body.LicenceActivationBody;
import com.zalvenia.security.api.body.ModulesBody;
import com.zalvenia.security.api.body.TransactionBody;
import com.zalvenia.security.api.result.AntitheftLoginResult;
import com.zalvenia.security.api.result.AppVersionResponse;
import com.zalvenia.security.api.result.DatabaseVersionResp;
import com.zalvenia.security.api.result.LicenceResponse;
import com.zalvenia.security.api.result.SimpleResult;
import com.zalvenia.security.api.result.WebfilterResponse;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The vendor's server, reached through ZApplication.api(). The token of a signed-in account goes in
 * the Authorization header; a null token sends none.
 */
public interface ApiService {

    /**
     * A different rnd value gives a different URL, so a cached response for an earlier value is
     * not reused.
     */
    @GET("api/license")
    Observable<LicenceResponse> license(@Header("Authorization") String token, @Query("device") String deviceId, @Query("rnd") double rnd);

    /**
     * The only call here that returns a Single, emitting one licence or an error; like login, it
     * sends no Authorization header.
     */
    @POST("api/license/activate")
    Single<LicenceResponse> activateLicense(@Body LicenceActivationBody body);

    @POST("api/license/transaction")
    Observable<LicenceResponse> transaction(@Header("Authorization") String token, @Body TransactionBody body);

    /**
     * Both values go in the query string; Retrofit leaves a null value out of the URL.
     */
    @GET("api/app/version")
    Observable<AppVersionResponse> appVersion(@Query("version") String version, @Query("app") String appId);

    @GET("api/antivirus/version")
    Observable<DatabaseVersionResp> databaseVersion(@Query("version") String currentVersion);

    @GET("api/webfilter/version")
    Observable<WebfilterResponse> webfilterDatabase(@Header("Authorization") String token, @Query("rnd") double rnd);

    /**
     * Sends no token; the reply is a map read by key, with TOKEN and PASSWORD as key names.
     */
    @POST("api/login")
    Observable<AntitheftLoginResult> login(@Body AntitheftLoginBody body);

    @POST("api/antitheft/password")
    Observable<SimpleResult> antitheftDevicePassword(@Header("Authorization") String token, @Body DevicePasswordBody body);

    /**
     * Each anti-theft flag in ModulesBody travels as one boolean JSON field.
     */
    @POST("api/antitheft/modules")
    Observable<SimpleResult> antitheftModuleStatus(@Header("Authorization") String token, @Body ModulesBody body);

    @POST("api/device/token")
    Observable<SimpleResult> updateDeviceToken(@Header("Authorization") String token, @Body DeviceTokenBody body);
}
