/*
 * Drives the LoginUser screen by typing a user id and password and clicking the login button, then
 * checks each outcome. A matching password stores the profile fields in the MyPref preferences,
 * starts MainActivity and finishes the login screen. An empty field sets an error on that field
 * and shows no dialog. A refused password shows the server's message in an alert. A stopped server
 * shows a toast that names NoConnectionError. Each test runs after setUp calls StandIn.start, and
 * the unreachable case calls StandIn.stop before it logs in.
 */
package com.bravelia.diajewels.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginUserTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * Each call builds a new activity through its whole lifecycle, so two calls in one test give
     * two separate activities. The click only starts the login: tests that expect a server reply
     * wait for it with StandIn.idleUntil, while the empty-field checks read the result right after
     * the click.
     */
    private LoginUser login(String userid, String password) {
        LoginUser activity = Robolectric.buildActivity(LoginUser.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_emailid)).setText(userid);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    @Test
    public void rightPasswordStoresTheProfileAndOpensMainActivity() {
        LoginUser activity = login("ravi", "ravi123");
        // peekNextStartedActivity leaves the recorded intent queued, so the assertion below can
        // still take it with getNextStartedActivity.
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences pref = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The empty-string default makes a missing key fail the comparison instead of returning
        // null.
        assertEquals("3", pref.getString("ECAT_TYPE", ""));
        assertEquals("9876500002", pref.getString("mobile", ""));
        assertEquals("Retail", pref.getString("category", ""));
        assertEquals("B", pref.getString("grade", ""));
        assertEquals("Vapi", pref.getString("area", ""));
        assertEquals("Monday", pref.getString("closingdate", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() {
        LoginUser activity = login("", "ravi123");
        // getError is null when no error was set, so an empty id that got past the check would
        // fail here with a NullPointerException.
        assertEquals("Please enter user id", ((EditText) activity.findViewById(R.id.login_emailid)).getError().toString());
        activity = login("ravi", "");
        assertEquals("Please enter password", ((EditText) activity.findViewById(R.id.login_password)).getError().toString());
        // No dialog of any kind means neither attempt reached the request step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginUser activity = login("ravi", "wrong");
        // ProgressDialog is a subclass of AlertDialog, so the wait ends only once the latest alert
        // is something other than the progress dialog, which is the reply's message.
        StandIn.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid user id or password", shadowOf(dialog).getMessage().toString());
        // A refused login starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsTheErrorToast() {
        // Stopping the server before the click makes the request fail when it tries to connect.
        StandIn.stop();
        LoginUser activity = login("ravi", "ravi123");
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The check uses contains, so only the error name has to appear somewhere in the toast
        // text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
