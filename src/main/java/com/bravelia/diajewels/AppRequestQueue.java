package com.bravelia.diajewels;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue: made on first use and kept for the life of the process, so
 * the screens' requests share its worker threads instead of starting new ones each time.
 */
public class AppRequestQueue {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue get(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
