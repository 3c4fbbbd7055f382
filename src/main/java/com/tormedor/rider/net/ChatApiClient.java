/*
 * Builds one shared Retrofit instance and ChatApiService for the chat endpoints on first use. Its
 * OkHttp client logs traffic and adds the saved login token to every request. init must receive a
 * Context before requests go out, because the token is read through that stored application
 * context.
 */
package com.tormedor.rider.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.PrefsUtil;

public class ChatApiClient {

    public static final String BASE_URL = RetrofitClient.host("https://api.example/");

    private static Context appContext;
    private static ChatApiService apiService;
    private static Retrofit retrofit;

    public static void init(Context context) {
        // Keeps the application context, not the one passed in, so the static field does not hold
        // an Activity.
        appContext = context.getApplicationContext();
    }

    public static ChatApiService getApi() {
        // Created once on first call and reused; later calls return the same instance.
        if (apiService == null) {
            apiService = getRetrofit().create(ChatApiService.class);
        }
        return apiService;
    }

    public static Context getContext() {
        return appContext;
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // 日志中隐藏 token
            logging.redactHeader("Authorization");
            // Both header names are masked in the log, because this client sends the token under
            // each of them.
            logging.redactHeader("token");

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(chain -> {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        // 自动注入 token
                        if (appContext != null) {
                            SharedPreferences sp = PrefsUtil.getPrefs(appContext);
                            // The token is read on every request, so a new login takes effect
                            // without rebuilding the client. A missing or empty token adds no
                            // header.
                            String token = sp.getString("token", "");
                            if (token != null && !token.isEmpty()) {
                                requestBuilder.header("Authorization", token);
                                requestBuilder.header("token", token);
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    })
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
