/*
 * Retrofit converter factory that hands every response body, whatever its declared type, to one
 * shared converter that builds a LicenceResponse from the raw text. Any failure while reading or
 * parsing is rethrown as an IOException, which Retrofit reports through onFailure.
 */
package com.zalvenia.security.components.licence;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class LicenceResponceFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return LicenceResponceConverter.INSTANCE;
    }

    static final class LicenceResponceConverter implements Converter<ResponseBody, LicenceResponse> {
        static final LicenceResponceConverter INSTANCE = new LicenceResponceConverter();

        @Override
        public LicenceResponse convert(ResponseBody value) throws IOException {
            try {
                return new LicenceResponse(value.string());
            } catch (Exception e) {
                throw new IOException("Failed to parse Update", e);
            }
        }
    }
}
