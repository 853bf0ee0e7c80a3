/*
 * Retrofit string converter that serializes a value to JSON with the given Gson adapter, so a
 * String abc comes out as "abc" with quotes.
 */
package com.galmetra.android.defaults.app.core.net.gsonConverter;

import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

/**
 * 重写String请求转换器
 *
 */
final class CustomGsonStringConverter<T> implements Converter<T, String> {
	private final TypeAdapter<T> adapter;

	CustomGsonStringConverter(TypeAdapter<T> adapter) {
		this.adapter = adapter;
	}

	@Override
	public String convert(T value) throws IOException {
		String jsonValue = adapter.toJson(value);
		return jsonValue;
	}
}
