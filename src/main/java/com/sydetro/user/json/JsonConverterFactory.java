/*
 * Plugs Gson into Retrofit. The factory builds one converter per response type, and each converter
 * reads a response body with Gson's adapter for that type and then closes the body.
 */
package com.sydetro.user.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把服务器返回的 json 解析成接口声明的类型（ResultData、JsonObject 等）
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static JsonConverterFactory create() {
        return new JsonConverterFactory(new Gson());
    }

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns a converter for every type and ignores the annotations, so once registered this
        // factory handles every response type Retrofit asks about.
        return new JsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    private static class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            JsonReader reader = gson.newJsonReader(value.charStream());
            try {
                // Reads one JSON value; parse failures from the adapter propagate to the caller.
                return adapter.read(reader);
            } finally {
                // Closing in finally releases the body and its connection whether reading succeeds
                // or throws.
                value.close();
            }
        }
    }
}
