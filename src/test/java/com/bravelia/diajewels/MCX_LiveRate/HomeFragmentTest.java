/*
 * Checks the home tab of MainActivity, which shows live bid, ask, high and low rates, spot prices,
 * and a badla block of offsets added to the gold and silver asks. The first fetch fills the views,
 * and saving all four offsets as zero hides the block. Once TheService is started and idled for
 * TheService.INTERVAL, a rate posted to the feed reaches the shown fragment. A risen value turns
 * green and a fallen one turns red, and both are black again within 2100 ms. Derived rates come
 * from the ask rounded to a whole number plus the offset.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.bravelia.diajewels.TheService;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The colours the fragment uses for a risen and a fallen value. Parsing them from the same hex
     * strings makes the int comparison with getCurrentTextColor exact.
     */
    private static final int GREEN = Color.parseColor("#106b21"), RED = Color.parseColor("#cc0000");
    private MainActivity activity;

    private MainActivity open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the gold ask and the gold RTGS badla text, so neither the rates nor the
        // offset block is checked before it is filled.
        StandIn.idleUntil(() -> text(R.id.txt_gold_ask).length() > 0 && text(R.id.txt_gold_rtgs_badla).length() > 0);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void firstFetchFillsTheRatesAndTheBadlaBlock() {
        StandIn.start();
        open();
        assertEquals("61200", text(R.id.txt_gold_bid));
        assertEquals("61250", text(R.id.txt_gold_ask));
        assertEquals("H 61400", text(R.id.txt_gold_h));
        assertEquals("L 72100", text(R.id.txt_sil_l));
        assertEquals("2032.10", text(R.id.txt_gold_spot_ask));
        assertEquals("23.10", text(R.id.txt_sil_spot_bid));
        assertEquals("83.14", text(R.id.txt_inr_spot_ask));
        assertEquals("Gold RTGS", text(R.id.txt_g_rtgs));
        assertEquals("(250)", text(R.id.txt_gold_rtgs_badla));
        assertEquals("Market open 10:00 to 23:30", text(R.id.txt_marquee1));
        assertEquals(View.VISIBLE, visibility(R.id.linear_g_rtgs));
        assertEquals(View.VISIBLE, visibility(R.id.linear_s_retail));
        assertEquals(View.GONE, visibility(R.id.linear_s_rtgs));
    }

    @Test
    public void allZeroOffsetsHideTheBadlaBlock() {
        StandIn.start();
        // The all-zero save is posted before the activity opens. The whole linear_rate block is
        // then gone, while the retail badla text still reads "(0)".
        StandIn.post("/diajewels/mcx_badla.php", "action=Save&gbadla=0&sbadla=0&gbadla_rtgs=0&sbadla_rtgs=0");
        open();
        assertEquals(View.GONE, visibility(R.id.linear_rate));
        assertEquals("(0)", text(R.id.txt_gold_retail_badla));
    }

    @Test
    public void postedRatesReachTheScreenThroughTheServiceAndTheirColoursReset() {
        StandIn.start();
        open();
        // A ServiceController is kept so the service can be destroyed at the end of the test.
        ServiceController<TheService> service = Robolectric.buildService(TheService.class).create().startCommand(0, 0);

        // Only GLD's bid and ask change. Idling the main looper for a full INTERVAL lets the
        // service's next round run.
        StandIn.post("/feed/jsonBraveLia.aspx", "symbol=GLD&bid=61340&ask=61390");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL));
        StandIn.idleUntil(() -> text(R.id.txt_gold_ask).equals("61390"));
        assertEquals("61340", text(R.id.txt_gold_bid));
        // 61640 is the new ask 61390 plus the gold RTGS offset 250 shown as "(250)". Retail 61740
        // is 61390 plus 350.
        assertEquals("61640", text(R.id.txt_gold_rtgs));
        assertEquals("61740", text(R.id.txt_gold_retail));
        assertEquals("73100", text(R.id.txt_sil_retail));
        // Silver RTGS reads N/A, and its linear_s_rtgs row is also hidden in the first test.
        assertEquals("N/A", text(R.id.txt_sil_rtgs));
        // Each of these rose: bid 61200 to 61340, ask 61250 to 61390, and the two rates derived
        // from the ask.
        for (int id : new int[]{R.id.txt_gold_bid, R.id.txt_gold_ask, R.id.txt_gold_rtgs, R.id.txt_gold_retail}) {
            assertEquals(GREEN, color(id));
        }
        // The silver ask did not change, so it stays black.
        assertEquals(Color.BLACK, color(R.id.txt_sil_ask));

        // 2100 ms later every highlight has been set back to black.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        for (int id : new int[]{R.id.txt_gold_bid, R.id.txt_gold_ask, R.id.txt_gold_rtgs, R.id.txt_gold_retail}) {
            assertEquals(Color.BLACK, color(id));
        }

        StandIn.post("/feed/jsonBraveLia.aspx", "symbol=XAUUSD&ask=2030.00");
        // Idles the rest of the interval, which is INTERVAL minus the 2100 ms already spent, so
        // the next round falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL - 2100));
        StandIn.idleUntil(() -> text(R.id.txt_gold_spot_ask).equals("2030.00"));
        // 2032.10 to 2030.00 is a fall, so the value is red. The gold ask is black because GLD did
        // not change since the last round.
        assertEquals(RED, color(R.id.txt_gold_spot_ask));
        assertEquals(Color.BLACK, color(R.id.txt_gold_ask));
        service.destroy();
    }

    @Test
    public void onlyTheShownRatesTakeTheBroadcastAndAnAskWithDecimalsIsRounded() {
        StandIn.start();
        open();
        TextView firstAsk = activity.findViewById(R.id.txt_gold_ask);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Switching away and back replaces the home fragment's views, so the wait below looks for
        // a different txt_gold_ask object and not just new text.
        navigation.setSelectedItemId(R.id.navigation_jwellery);
        navigation.setSelectedItemId(R.id.navigation_home);
        StandIn.idleUntil(() -> activity.findViewById(R.id.txt_gold_ask) != firstAsk && text(R.id.txt_gold_rtgs_badla).length() > 0);
        ServiceController<TheService> service = Robolectric.buildService(TheService.class).create().startCommand(0, 0);

        StandIn.post("/feed/jsonBraveLia.aspx", "symbol=GLD&bid=61340&ask=61390.60");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TheService.INTERVAL));
        StandIn.idleUntil(() -> text(R.id.txt_gold_ask).equals("61390.60"));
        // 61390.60 rounds to 61391; adding 250 gives 61641 and adding 350 gives 61741. The ask
        // itself keeps its decimals.
        assertEquals("61641", text(R.id.txt_gold_rtgs));
        assertEquals("61741", text(R.id.txt_gold_retail));
        // The view that the tab switch took down no longer takes the broadcasts.
        assertEquals("61250", firstAsk.getText().toString());
        service.destroy();
    }
}
