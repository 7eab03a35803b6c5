/*
 * Retrofit converter factory that turns every response body, whatever type is declared, into an
 * UpdateAnswer. Any failure while reading or parsing is rethrown as an IOException, so Retrofit
 * reports it as a failed call.
 */
package com.zalvenia.security.http.updates;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class UpdateAnswerConvertFactory extends Converter.Factory {

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		return UpdateAnswerConverter.INSTANCE;
	}

	static final class UpdateAnswerConverter implements Converter<ResponseBody, UpdateAnswer> {

		/**
		 * Holds no state, so one shared instance serves every call.
		 */
		static final UpdateAnswerConverter INSTANCE = new UpdateAnswerConverter();

		@Override
		public UpdateAnswer convert(ResponseBody responseBody) throws IOException {
			try {
				return new UpdateAnswer(responseBody.string());
			} catch (Exception e) {
				throw new IOException("Failed to parse Update", e);
			}
		}
	}
}
