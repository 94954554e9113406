/*
 * Checks MMIHomeActivity, which asks for runtime permissions on start, loads the user's rights and
 * settings from the server and fills a grid of tiles. An accepted user gets rights, printer, tile
 * and salesman settings, plus two dialogs: one for pending customers and one for a file update
 * that records the app version on the server. A pause and resume must bring back neither dialog
 * and start no new Volley NetworkDispatcher threads. An error reply shows a toast, and a refused
 * user's OK clears MyPref and finishes. SQLECAT gets no rights, and drawer items open screens or
 * show dialogs depending on ECAT_TYPE and the mobile numbers. open sets the shared controller and
 * activity fields.
 */
package com.bravelia.diajewels.MMIPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.bravelia.diajewels.AdminPanel.SetStudd.SetStudd;
import com.bravelia.diajewels.MMIPanel.DayEnd.DayEnd;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MMIHomeActivityTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<MMIHomeActivity> controller;
    private MMIHomeActivity activity;

    /**
     * Each call builds a new activity and replaces both fields. Prefs are passed as key, value
     * pairs. Consuming the permission request here leaves later getNextStartedActivity calls only
     * the test's own intents.
     */
    private MMIHomeActivity open(String... prefs) {
        StandIn.prefs(prefs);
        controller = Robolectric.buildActivity(MMIHomeActivity.class).setup();
        activity = controller.get();
        // The runtime permission request that Comserv makes on start.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        return activity;
    }

    private SharedPreferences pref() {
        return activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    // The shown dialog whose title or message is the given text, or null.
    private static AlertDialog dialog(String text) {
        // Dismissed dialogs stay in getShownDialogs, hence the isShowing check. String.valueOf
        // turns a null message or title into "null", so equals never throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && (text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))
                    || text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static long volleyThreads() {
        // Each started Volley RequestQueue runs its own NetworkDispatcher threads, so an unchanged
        // count of live ones shows that no new queue was started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t instanceof NetworkDispatcher).count();
    }

    private RecyclerView tiles() {
        return activity.findViewById(R.id.recycle);
    }

    private Intent drawer(int item) {
        // Calls the activity's listener directly instead of tapping the drawer, then returns the
        // intent the item started, or null.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nv)).getMenu().findItem(item));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void acceptedUserGetsTheirRightsSettingsAndTiles() {
        StubServer server = StandIn.start();
        open("softid", "ACME01", "mobile", "9876500001", "ECAT_TYPE", "3");
        // Waits until the tiles, the crmdb setting and both dialogs are all present, since every
        // one of them is read below.
        StandIn.idleUntil(() -> tiles().getAdapter() != null && !pref().getString("crmdb", "").isEmpty()
                && dialog("Please Update file") != null && dialog("Today's pending customer 3") != null);
        assertEquals(4, tiles().getAdapter().getItemCount());
        // The tiles are laid out in two columns.
        assertEquals(2, ((GridLayoutManager) tiles().getLayoutManager()).getSpanCount());
        assertEquals("111111111111", pref().getString("rights", ""));
        assertEquals("1", pref().getString("printer", ""));
        assertEquals("Design", pref().getString("item1", ""));
        // Tile widths are stored per index as strings; index 2's width is "0".
        assertEquals("80", pref().getString("itemwidth0", ""));
        assertEquals("0", pref().getString("itemwidth2", ""));
        assertEquals("101", pref().getString("smacno", ""));
        assertEquals("crm_main", pref().getString("crmdb", ""));
        // This user has salesman acno 101 stored, and the not-found dialog is absent.
        assertNull(dialog("Sorry! Salesman acno not found. please contact to admin"));
        // With no Play Store here the served update library offers nothing, and the panel runs on.
        assertFalse(activity.isFinishing());

        // The pending-customer dialog is closed first, then the update is confirmed. That update
        // sends the app version, which the server records under itemshow as "1.0".
        dialog("Today's pending customer 3").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog("Please Update file").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> dialog("File updated") != null);
        assertEquals("1.0", server.records("itemshow").getAsJsonObject().get("appversion").getAsString());

        // A resume's requests start no new worker threads.
        long threads = volleyThreads();
        // Pausing and resuming the same activity runs its resume work again.
        controller.pause().resume();
        // A condition that is never true keeps the looper running until StandIn.idleUntil stops
        // waiting, so every request the resume sent has its chance to finish.
        StandIn.idleUntil(() -> false);
        assertNull(dialog("Today's pending customer 3"));
        assertNull(dialog("Please Update file"));
        // The same count of dispatcher threads before and after shows that the resume reused the
        // existing queue.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void anErrorReplyOfTheTileServiceShowsNetworkIssues() {
        // The error reply is set before open, so the first tile request fails.
        StandIn.fail();
        open("softid", "ACME01", "mobile", "9876500001", "ECAT_TYPE", "3");
        StandIn.idleUntil(() -> ShadowToast.showedToast("Network Issues"));
        assertTrue(ShadowToast.showedToast("Network Issues"));
        // An error reply leaves the panel open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedUserSeesTheMessageAndOkClearsMyPref() {
        StandIn.start();
        // softid OTHER is not a registered user.
        open("softid", "OTHER", "mobile", "9876500002", "ECAT_TYPE", "3");
        String refusal = "User not registered. Please contact to admin";
        StandIn.idleUntil(() -> dialog(refusal) != null);
        dialog(refusal).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> activity.isFinishing());
        // Every key is gone, including those open stored.
        assertTrue(pref().getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sqlecatLoadsTheSettingsDirectlyAndIsRefusedTheAdminItems() {
        StandIn.start();
        // softid SQLECAT loads the settings without the salesman step, which ends in the not-found
        // dialog.
        open("softid", "SQLECAT", "mobile", "9876500009", "ECAT_TYPE", "3");
        String noSalesman = "Sorry! Salesman acno not found. please contact to admin";
        // The wait also needs itemwidth1 to be set, which shows that the settings were loaded.
        StandIn.idleUntil(() -> dialog(noSalesman) != null && !pref().getString("itemwidth1", "0").equals("0"));
        // Twelve zeros means no right is granted, so the admin drawer items below refuse.
        assertEquals("000000000000", pref().getString("rights", ""));
        assertEquals("1", pref().getString("printer", ""));
        // Null means nav_db started nothing and showed the refusal instead.
        assertNull(drawer(R.id.nav_db));
        assertTrue(dialog("Sorry! you are not permissions to use. Please contact to ACME SUPPORT") != null);
        assertNull(drawer(R.id.nav_setstudd));
    }

    @Test
    public void drawerItemsOpenTheirScreensOrRefuseAsTheCodeBranches() {
        StandIn.start();
        // regmobile equals mobile and ECAT_TYPE is 3, and with this setup each admin item opens
        // its screen.
        open("softid", "ACME01", "mobile", "9876500001", "regmobile", "9876500001", "ECAT_TYPE", "3");
        assertEquals(ConfigActivity.class.getName(), drawer(R.id.nav_db).getComponent().getClassName());
        assertEquals(UsersActivity.class.getName(), drawer(R.id.nav_user).getComponent().getClassName());
        Intent setStudd = drawer(R.id.nav_setstudd);
        // The drawer's intent is handed to SetStudd to check the title that screen shows from it.
        assertEquals("Set Studd", Robolectric.buildActivity(SetStudd.class, setStudd).setup().get().getSupportActionBar().getTitle());
        assertEquals(DayEnd.class.getName(), drawer(R.id.nav_dayend).getComponent().getClassName());
        // Quotation starts nothing and only shows the "Comming soon" dialog.
        assertNull(drawer(R.id.nav_quotation));
        assertTrue(dialog("Comming soon") != null);
        Intent share = drawer(R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the text inside must start with
        // "Download ".
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Download "));
        assertEquals(Intent.ACTION_VIEW, drawer(R.id.nav_mmi).getAction());

        // Opening again replaces the activity. A regmobile that differs from mobile, with
        // ECAT_TYPE_NEW set to 4, makes the user and day-end items refuse.
        open("softid", "ACME01", "mobile", "9876500001", "regmobile", "9876500002", "ECAT_TYPE_NEW", "4");
        assertNull(drawer(R.id.nav_user));
        assertTrue(dialog("Sorry! you are not permissions to use. Please contact to admin") != null);
        assertNull(drawer(R.id.nav_dayend));
        // Day end shows "Not Used" and starts nothing.
        assertTrue(dialog("Not Used") != null);
    }
}
