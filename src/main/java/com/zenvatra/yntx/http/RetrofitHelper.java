/*
 * Builds and caches the Retrofit service, rebuilding it whenever the configured base URL changes.
 * Every response is parsed through one envelope converter. A non-200 code is thrown from that
 * converter and reaches RxJava subscribers through onError, for example DefaultObserver.onFailed.
 */
package com.zenvatra.yntx.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.api.IdeaApiService;
import com.zenvatra.yntx.http.exception.ServerResponseException;
import com.zenvatra.yntx.utlis.Position;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 服务器地址取系统属性yntx.api.url,默认Constants.API_SERVER_URL;每个请求带头token。
 * 返回体为{"code":200,"message":"...","data":...},code非200抛出ServerResponseException,
 * data转换成接口声明的类型(不会为null)。
 */
public class RetrofitHelper {
    private static final int SUCCESS = 200;
    private static final Gson gson = new Gson();
    private static IdeaApiService hwxApiService;
    private static String baseUrl;

    /**
     * synchronized, so two threads cannot build the service at once. The property is read on every
     * call, so a changed value takes effect on the next call.
     */
    public static synchronized IdeaApiService getHwxApiService() {
        String url = System.getProperty("yntx.api.url", Constants.API_SERVER_URL);
        if (hwxApiService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header(Constants.TOKEN, Position.getInstance().getToken()).build()))
                    .build();
            hwxApiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(IdeaApiService.class);
            baseUrl = url;
        }
        return hwxApiService;
    }

    private static class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The only converter factory, and it never declines a type, so every declared response
            // type passes through here.
            return body -> {
                try {
                    JsonObject envelope = gson.fromJson(body.charStream(), JsonObject.class);
                    int code = envelope.get("code").getAsInt();
                    if (code != SUCCESS) {
                        JsonElement message = envelope.get("message");
                        throw new ServerResponseException(code, message == null || message.isJsonNull() ? "" : message.getAsString());
                    }
                    JsonElement data = envelope.get("data");
                    if (data == null || data.isJsonNull()) {
                        // Missing or null data becomes an empty value of the declared shape: ""
                        // for String, an empty array for List types, and an empty object
                        // otherwise. A bean read from that empty object keeps its default field
                        // values.
                        if (type == String.class) {
                            return "";
                        }
                        data = List.class.isAssignableFrom(TypeToken.get(type).getRawType()) ? new JsonArray() : new JsonObject();
                    }
                    return gson.fromJson(data, type);
                } finally {
                    // Closes the body on every path, including when the exception for a non-200
                    // code is thrown.
                    body.close();
                }
            };
        }
    }
}
