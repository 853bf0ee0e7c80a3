package com.galmetra.android.defaults.app.core.net.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter factory of the app: request and response bodies are plain Gson JSON, and every
 * value that Retrofit turns into a String (@Query, @Path, ...) is JSON-encoded by
 * {@link CustomGsonStringConverter}, so the request interceptor can put the query values into a
 * JSON body as they are.
 */
public final class CustomGsonConverterFactory extends Converter.Factory {

	/**
	 * The charset here must match the OutputStreamWriter below, which writes UTF-8.
	 */
	private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final Gson gson;

	/**
	 * A null Gson is rejected here, so the error shows when Retrofit is built, not on the first
	 * request.
	 */
	public static CustomGsonConverterFactory create(Gson gson) {
		if (gson == null) {
			throw new NullPointerException("gson == null");
		}
		return new CustomGsonConverterFactory(gson);
	}

	private CustomGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
			Retrofit retrofit) {
		// Retrofit asks for converters when it sets up a service method, not on every call.
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new GsonResponseBodyConverter<>(gson, adapter);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
			Annotation[] methodAnnotations, Retrofit retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new GsonRequestBodyConverter<>(gson, adapter);
	}

	@Override
	public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new CustomGsonStringConverter<>(adapter);
	}

	/**
	 * Reads the whole body as JSON with the type's adapter.
	 */
	private static final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
		private final Gson gson;
		private final TypeAdapter<T> adapter;

		GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
			this.gson = gson;
			this.adapter = adapter;
		}

		@Override
		public T convert(ResponseBody value) throws IOException {
			try {
				// charStream decodes with the charset from the response Content-Type, and with
				// UTF-8 when none is given.
				return adapter.read(gson.newJsonReader(value.charStream()));
			} finally {
				// The body is closed in finally, so the connection is released even when parsing
				// throws.
				value.close();
			}
		}
	}

	/**
	 * Writes the value as a UTF-8 JSON body.
	 */
	private static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
		private final Gson gson;
		private final TypeAdapter<T> adapter;

		GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
			this.gson = gson;
			this.adapter = adapter;
		}

		@Override
		public RequestBody convert(T value) throws IOException {
			Buffer buffer = new Buffer();
			Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
			com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);
			adapter.write(jsonWriter, value);
			// Closing the JsonWriter flushes the OutputStreamWriter into the buffer. Without it,
			// readByteString could miss characters still held in the writer.
			jsonWriter.close();
			return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
		}
	}
}
