/*
 * Builds the app's Retrofit interface for the boiler server. Requests go to the configured base
 * URL, JSON replies are read with Gson, and every callback is posted to the main thread through a
 * Handler.
 */
package com.app.dolphinboiler.data;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for InterfaceApi. The base URL comes from the "api.url" system
 * property and falls back to InterfaceApi.BASE_URL.
 */
public class Injector {

    /**
     * Each call makes a new Retrofit, Handler and proxy, so callers keep the returned instance
     * rather than calling this for every request.
     */
    public static InterfaceApi provideApi() {
        // Retrofit 2.9 picks its Android platform only on a Dalvik VM, so the main-looper executor
        // is set here too; callbacks then always run on the main thread and may touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", InterfaceApi.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        return retrofit.create(InterfaceApi.class);
    }
}
