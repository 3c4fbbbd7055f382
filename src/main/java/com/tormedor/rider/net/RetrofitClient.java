/*
 * Holds the app's one Retrofit instance for the rider API, created on first call and bound to
 * ApiService. Its OkHttp client logs bodies with the Authorization header masked. It stamps each
 * request with the saved token, the rider id and a fixed app version header. Call init with a
 * Context first; without it only the version header is added.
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

/**
 * Retrofit 客户端单例
 */
public class RetrofitClient {

    private static final String BASE_URL = host("https://api.example/api/rider/");

    private static Context appContext;
    private static ApiService apiService;
    private static Retrofit retrofit;

    /**
     * With the system property rider.server set (e.g. http://127.0.0.1:8080/), a fixed address keeps its path but takes
     * that server's scheme and host; unset, the fixed address stays.
     */
    public static String host(String fixed) {
        String server = System.getProperty("rider.server");
        if (server == null || server.isEmpty()) return fixed;
        int path = fixed.indexOf('/', fixed.indexOf("//") + 2);
        return server.replaceAll("/+$", "") + (path < 0 ? "/" : fixed.substring(path));
    }

    public static void init(Context context) {
        // Stores the application context, which the interceptor reads on each request.
        appContext = context.getApplicationContext();
    }

    public static ApiService getApiService() {
        if (apiService == null) {
            apiService = getRetrofit().create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Public, so other service interfaces can be created from this same client and base path.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // 日志中隐藏 token
            logging.redactHeader("Authorization");

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(chain -> {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        // 自动注入 token 和 RiderId
                        if (appContext != null) {
                            SharedPreferences sp = PrefsUtil.getPrefs(appContext);
                            String token = sp.getString("token", "");
                            if (token != null && !token.isEmpty()) {
                                requestBuilder.header("Authorization", token);
                            }
                            // The rider id is read through PrefsUtil on each request, like the
                            // token, and is skipped when null or empty.
                            String riderId = PrefsUtil.getRiderId(appContext);
                            if (riderId != null && !riderId.isEmpty()) {
                                requestBuilder.header("Rider-Id", riderId);
                            }
                        }
                        // 设置版本号
                        requestBuilder.header("X-App-Version", "146/2.45");
                        // The version header is set outside the context check, so it is sent even
                        // before init.
                        return chain.proceed(requestBuilder.build());
                    })
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // BASE_URL ends with a slash, which Retrofit requires of a base URL; endpoint paths
            // without a leading slash are appended under it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
