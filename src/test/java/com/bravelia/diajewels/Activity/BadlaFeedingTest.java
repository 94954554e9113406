/*
 * Robolectric tests of BadlaFeeding against the server from StandIn.start(). Each test opens the
 * screen and waits until the bid field and the gold MCX rate are loaded. It then edits fields,
 * answers the save confirmation, and reads the "badla" record the StubServer keeps. The rate tests
 * start TheService and post feed quotes. They then advance the main looper by one INTERVAL so the
 * service polls once and broadcasts.
 */
package com.bravelia.diajewels.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.bravelia.diajewels.TheService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BadlaFeedingTest {
    private BadlaFeeding activity;

    private BadlaFeeding open() {
        activity = Robolectric.buildActivity(BadlaFeeding.class).setup().get();
        // Both must hold: the bid text shows that the record loaded, and a non-zero int_pmcxgold
        // shows that a rate arrived.
        StandIn.idleUntil(() -> field(R.id.txt_gbid).getText().length() > 0 && activity.int_pmcxgold != 0);
        return activity;
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Clicks save, checks the confirmation text, then presses the given button: BUTTON_POSITIVE
     * saves and BUTTON_NEGATIVE declines.
     */
    private void save(int button) {
        activity.findViewById(R.id.btn_save).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want save?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(button).performClick();
    }

    /**
     * Fetched on each call, so every check sees the server's latest saved record.
     */
    private JsonObject badla(StubServer server) {
        return server.records("badla").getAsJsonObject();
    }

    @Test
    public void savesTheEditedFieldsAndShowsThemAgain() {
        StubServer server = StandIn.start();
        open();
        assertEquals("350", field(R.id.txt_gbid).getText().toString());
        assertEquals("Gold RTGS", field(R.id.txt_g_rt_caption).getText().toString());
        assertEquals("Rates are inclusive of duty", field(R.id.txt_marque2).getText().toString());

        field(R.id.txt_gbid).setText("400");
        field(R.id.txt_marque1).setText("Closed on Sunday");
        save(DialogInterface.BUTTON_POSITIVE);
        StandIn.idleUntil(() -> "Saved successfully".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("Saved successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("400", badla(server).get("gbadla").getAsString());
        // Rates that were not edited are saved as the screen held them: 61250 for gold and 72600
        // for silver.
        assertEquals("61250", badla(server).get("goldmcx").getAsString());
        assertEquals("72600", badla(server).get("silvermcx").getAsString());

        // A fresh activity reloads from the server, so the edits seen here came back from the
        // saved record.
        open();
        assertEquals("400", field(R.id.txt_gbid).getText().toString());
        assertEquals("Closed on Sunday", field(R.id.txt_marque1).getText().toString());
    }

    @Test
    public void noPostsNothing() {
        StubServer server = StandIn.start();
        open();
        field(R.id.txt_gbid).setText("999");
        save(DialogInterface.BUTTON_NEGATIVE);
        // The condition never holds, so nothing ends the wait early and a late post would still
        // show up in the check.
        StandIn.idleUntil(() -> false);
        assertEquals("350", badla(server).get("gbadla").getAsString());
    }

    @Test
    public void savesTheLatestBroadcastAsks() {
        StubServer server = StandIn.start();
        open();
        // Built and started directly, so its poll loop runs on this test's main looper.
        Robolectric.buildService(TheService.class).create().startCommand(0, 0);
        StandIn.post("/feed/jsonBraveLia.aspx", "symbol=SLR&ask=73000");
        // An ask with decimals is rounded to a whole number.
        StandIn.post("/feed/jsonBraveLia.aspx", "symbol=GLD&ask=61390.60");
        // One INTERVAL of idle time runs fetchRates once, and that poll returns both quotes posted
        // above.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL));
        // Waiting for the silver quote ensures the broadcast was handled before the save reads the
        // rates.
        StandIn.idleUntil(() -> activity.int_pmcxsilver == 73000);
        save(DialogInterface.BUTTON_POSITIVE);
        StandIn.idleUntil(() -> badla(server).get("silvermcx").getAsString().equals("73000"));
        assertEquals("73000", badla(server).get("silvermcx").getAsString());
        assertEquals("61391", badla(server).get("goldmcx").getAsString());
    }

    @Test
    public void aScreenClosedWithoutBackTakesNoMoreRates() {
        StandIn.start();
        ActivityController<BadlaFeeding> controller = Robolectric.buildActivity(BadlaFeeding.class).setup();
        activity = controller.get();
        StandIn.idleUntil(() -> activity.int_pmcxgold != 0);
        // The screen is destroyed without pressing back, so from here on it must take no more
        // rates.
        controller.pause().stop().destroy();

        boolean[] delivered = {false};
        // This separate receiver proves the broadcast went out, so an unchanged rate below is the
        // screen's doing, not a missing poll.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delivered[0] = true;
            }
        }, new IntentFilter("GPSLocationUpdates"));
        StandIn.post("/feed/jsonBraveLia.aspx", "symbol=GLD&ask=61390");
        Robolectric.buildService(TheService.class).create().startCommand(0, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL));
        StandIn.idleUntil(() -> delivered[0]);
        assertTrue(delivered[0]);
        // Still 61250 from before destroy, not the posted 61390.
        assertEquals(61250, (int) activity.int_pmcxgold);
    }
}
