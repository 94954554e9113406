package com.bravelia.diajewels;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravelia.diajewels.Model.Get_Rate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TheServiceTest {

    @Test
    public void broadcastsTheFeedEveryFewSecondsUntilStopped() {
        StandIn.start();
        List<ArrayList<Get_Rate.Rate_Value>> lists = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lists.add((ArrayList<Get_Rate.Rate_Value>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST"));
            }
        }, new IntentFilter("GPSLocationUpdates"));
        ServiceController<TheService> service = Robolectric.buildService(TheService.class).create().startCommand(0, 0);
        for (int tick = 1; tick <= 2; tick++) {
            int expected = tick;
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL));
            StandIn.idleUntil(() -> lists.size() == expected);
            assertEquals(expected, lists.size());
        }
        assertEquals("GLD", lists.get(0).get(0).getSymbol());
        assertEquals("61250", lists.get(0).get(0).getAsk());

        service.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL * 2));
        StandIn.idleUntil(() -> false);
        assertEquals(2, lists.size());
    }
}
