/*
 * Builds Retrofit clients for an interface such as RestInterface against one of two fixed
 * endpoints, a Telugu one and an English one.
 */
package com.sysarix.api;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {

    public static final String API_BASE_URL = "https://api.example/webservices_telugu/index.php";

    public static final String API_BASE_URL_ENGLISH = "https://api.example/webservices/index.php";

    /**
     * Shared static builder: each createService call builds a new RestAdapter from it, so every
     * client gets this endpoint, BASIC logging and the same OkHttp client.
     */
    private static RestAdapter.Builder builder =  new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC).setEndpoint(API_BASE_URL).setClient(new OkClient(new OkHttpClient()));

    private static RestAdapter.Builder builderEnglish =  new RestAdapter.Builder().setLogLevel(RestAdapter.LogLevel.BASIC).setEndpoint(API_BASE_URL_ENGLISH).setClient(new OkClient(new OkHttpClient()));

    public static <S> S createService(Class<S> serviceClass) {
        return builder.build().create(serviceClass);
    }

    /**
     * Same as createService, but against the English endpoint.
     */
    public static <S> S createServiceEnglish(Class<S> serviceClass) {
        return builderEnglish.build().create(serviceClass);
    }
}
