/*
 * Checks the contact tab of MainActivity for a stored category. The numbers, labels and address
 * from the server must be shown and layouts with no data must be hidden. A tapped number must open
 * the dialer with a tel: URI, a link button must open its address with ACTION_VIEW, and a button
 * with no target must start nothing. Only the Admin category shows left_item, which opens
 * AddContactus. The helpers share the activity field, so open must run before text or click.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravelia.diajewels.ContactusActivity.AddContactus;
import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    /**
     * Set by open; text and click both read it.
     */
    private MainActivity activity;

    /**
     * The category is written to the preferences before the activity is built, so the fragment
     * sees it when it loads. The wait ends once txt_number1 exists and holds text.
     */
    private MainActivity open(String category) {
        StandIn.start();
        StandIn.prefs("category", category);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_contact);
        StandIn.idleUntil(() -> activity.findViewById(R.id.txt_number1) != null && text(R.id.txt_number1).length() > 0);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click is judged only by
        // what it started, and null means it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheContactsAndOpensTheDialerAndLinks() {
        open("Retail");
        assertEquals("Sales", text(R.id.txt_idesc));
        assertEquals("9876500020", text(R.id.txt_number4));
        assertEquals("Accounts", text(R.id.txt_idesc2));
        assertEquals("12 Gold Market, Surat", text(R.id.txt_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout4).getVisibility());
        // For the Retail category the left_item button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.left_item).getVisibility());

        Intent dial = click(R.id.txt_number5);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500030", dial.getDataString());
        Intent facebook = click(R.id.btn_fb);
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://facebook.example/mehta", facebook.getDataString());
        // A null here means the twitter click started no activity.
        assertNull(click(R.id.btn_twitter));
    }

    @Test
    public void adminButtonOpensAddContactus() {
        open("Admin");
        // Only Admin shows left_item.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_item).getVisibility());
        assertEquals(AddContactus.class.getName(), click(R.id.left_item).getComponent().getClassName());
    }
}
