/*
 * Lazily builds two Retrofit instances with Gson conversion and caches them in static fields, so
 * every caller after the first shares the same instance. One uses the app server's base URL and
 * the other the rate feed's base URL.
 */
package com.bravelia.diajewels.Retrofit_Classes;

import com.bravelia.diajewels.WebServices;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    private static Retrofit retrofit, retrofit_M;

    // The app's web server.
    public static Retrofit getApiClient() {
        if (retrofit == null) {
            // The "/" is appended because Retrofit requires a base URL ending in a slash before it
            // resolves relative endpoint paths against it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(WebServices.SERVER_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    // The live rate feed.
    public static Retrofit getApiClient_M() {
        if (retrofit_M == null) {
            retrofit_M = new Retrofit.Builder()
                    .baseUrl(WebServices.RATE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_M;
    }
}
