/*
 * Polls the rate feed on the main looper. onStartCommand builds the feed API and schedules
 * fetchRates after INTERVAL. Each run enqueues an asynchronous GET of jsonBraveLia.aspx and
 * reschedules itself at once, so polls keep their pace whether or not the previous reply has come.
 * A reply with a non-null item list is wrapped in a Bundle and sent as a local broadcast, and
 * failures are only printed. onDestroy removes the pending run, which ends the loop.
 */
package com.bravelia.diajewels;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravelia.diajewels.Model.Get_Rate;
import com.bravelia.diajewels.Retrofit_Classes.APIClient;
import com.bravelia.diajewels.Retrofit_Classes.APiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * While running, fetches the rate feed every few seconds and sends each list as a local
 * broadcast "GPSLocationUpdates": a Bundle extra "BUNDLE" holding the ArrayList as "ARRAYLIST".
 */
public class TheService extends Service {
    /**
     * Milliseconds between polls. Tests advance the main looper by exactly this much to make one
     * poll happen.
     */
    public static final long INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private APiInterface aPiInterface_M;

    private final Runnable fetchRates = new Runnable() {
        @Override
        public void run() {
            aPiInterface_M.getRates("jsonBraveLia.aspx").enqueue(new Callback<Get_Rate>() {
                @Override
                public void onResponse(Call<Get_Rate> call, Response<Get_Rate> response) {
                    Get_Rate list = response.body();
                    if (list != null && list.item != null) {
                        Bundle args = new Bundle();
                        args.putSerializable("ARRAYLIST", list.item);
                        Intent intent = new Intent("GPSLocationUpdates");
                        intent.putExtra("BUNDLE", args);
                        LocalBroadcastManager.getInstance(TheService.this).sendBroadcast(intent);
                    }
                }

                @Override
                public void onFailure(Call<Get_Rate> call, Throwable t) {
                    t.printStackTrace();
                }
            });
            // Rescheduling here rather than in the callbacks keeps polling going after a failed or
            // empty reply.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        aPiInterface_M = APIClient.getApiClient_M().create(APiInterface.class);
        // Removing first means a repeated start leaves one loop instead of queueing a second one
        // that would double the polls.
        handler.removeCallbacks(fetchRates);
        handler.postDelayed(fetchRates, INTERVAL);
        // START_STICKY lets the system recreate the service after it is killed. onStartCommand
        // then rebuilds the API and restarts polling.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(fetchRates);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound.
        return null;
    }
}
