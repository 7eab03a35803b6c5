/*
 * Asks the licensing server whether this account and device hold a valid licence, and reports the
 * outcome to the caller's onLicenceResponse. The request posts a LicenceBody serialized by Gson,
 * and LicenceResponceFactory turns the reply into a LicenceResponse. If the server gives no usable
 * body or its host cannot be resolved, a licence stored earlier is reported when doTrustLicense
 * allows it; otherwise an error response is reported.
 */
package com.zalvenia.security.components.licence;

import com.zalvenia.security.api.req.LicenceBody;
import com.zalvenia.security.components.licence.interfaces.ILicenceHTTPResponce;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.ZLicence;
import com.zalvenia.security.helpers.ZalveniaAccount;

import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LicenceChecker {

    private interface LicenceApi {
        @Headers("Content-Type: application/json; charset=utf-8")
        @POST("/api/check-license")
        Call<LicenceResponse> check(@Body LicenceBody body);
    }

    public void check(final ILicenceHTTPResponce ctx) {
        // The device id and the account are read before the request is built and are sent together
        // in one LicenceBody.
        String deviceID = ctx.getDeviceId_2();
        ZalveniaAccount zalveniaAccount = SP.getZalveniaAccount(ctx.getContext());

        // Retrofit consults converter factories in order, and LicenceResponceFactory returns a
        // converter for every type, so all response bodies go through it; request bodies still
        // reach Gson because that factory supplies no request converter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://licensing.example")
                .addConverterFactory(new LicenceResponceFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(MOD.getNewHttpClient())
                .build();

        LicenceBody body = new LicenceBody(zalveniaAccount, deviceID);
        retrofit.create(LicenceApi.class)
                .check(body)
                .enqueue(new Callback<LicenceResponse>() {
                    @Override
                    public void onResponse(Call<LicenceResponse> call, Response<LicenceResponse> response) {
                        if(ctx!=null) {
                            // Retrofit leaves body() null for non-2xx replies, which sends them to
                            // the stored-licence fallback below.
                            final LicenceResponse licenceResponse = response.body();
                            if (licenceResponse != null) {
                                licenceResponse.updateTexts(ctx.getContext());
                                MOD.saveResponse(String.format("%s %s %s %s", licenceResponse.getExpiration(), licenceResponse.getMessage(), licenceResponse.getStartDate(), licenceResponse.getTime()), "LicenceChecker_onResponse");
                                ctx.onLicenceResponse(licenceResponse);
                                // setTrustLicence is called only after a parsed reply has been
                                // delivered to the caller.
                                SP.setTrustLicence();
                            } else {
                                if (SP.doTrustLicense()) {
                                    ZLicence licence = SP.getLicence(ctx.getContext());
                                    ctx.onLicenceResponse(new LicenceResponse(licence));
                                } else {

                                    ctx.onLicenceResponse(new LicenceResponse(false, "Unexpected error"));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LicenceResponse> call, Throwable t) {

                        // Only an unresolved host takes the stored-licence path; timeouts, refused
                        // connections and converter IOExceptions go to the generic error, which
                        // carries the throwable's message.
                        if (t instanceof java.net.UnknownHostException) {
                            if (SP.doTrustLicense()) {
                                ZLicence licence = SP.getLicence(ctx.getContext());
                                ctx.onLicenceResponse(new LicenceResponse(licence));
                            } else {
                                ctx.onLicenceResponse(new LicenceResponse(false, "license is untrusted"));
                                MOD.saveResponse("license is untrusted", "LicenceChecker_onFailure");

                            }

                        } else {
                            MOD.saveResponse( t.getMessage(), "LicenceChecker_onFailure");
                            ctx.onLicenceResponse(new LicenceResponse(false, "Unexpected code " + t.getMessage()));
                        }
                    }
                });

    }

}
