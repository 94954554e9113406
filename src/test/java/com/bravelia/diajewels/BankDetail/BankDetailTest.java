/*
 * Robolectric tests of BankDetail by MyPref category. open() stores the category, opens the
 * screen, and waits for the first account number to load from the server's "company" record. Only
 * Admin gets the add menu item. It opens an edit popup prefilled from the record, whose apply
 * button saves and reloads the screen and whose cancel button closes it unsaved.
 */
package com.bravelia.diajewels.BankDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.bravelia.diajewels.ZoomImageActivity.ImagezoomActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BankDetailTest {
    private BankDetail activity;

    private BankDetail open(String category) {
        // Stored before the build, so the screen sees the category from its first lifecycle call.
        StandIn.prefs("category", category);
        activity = Robolectric.buildActivity(BankDetail.class).setup().get();
        StandIn.idleUntil(() -> text(R.id.txt_accnumber).length() > 0);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The visibility of the toolbar's add item is what separates admins from other categories.
     */
    private boolean canAdd() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_add).isVisible();
    }

    private AlertDialog editPopup() {
        assertTrue(canAdd());
        // Goes through the activity's options-item handling, as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void adminSavesAnAccountThatWasEmptyAndTheReloadShowsIt() {
        StubServer server = StandIn.start();
        open("Admin");
        assertEquals("Bank Name - City Bank", text(R.id.txt_bankname));
        // The second account row stays hidden while the record has no second account.
        assertEquals(View.GONE, activity.findViewById(R.id.linear2).getVisibility());
        activity.findViewById(R.id.btn_qrcode).performClick();
        assertEquals(ImagezoomActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AlertDialog popup = editPopup();
        assertEquals("50200011112222", ((EditText) popup.findViewById(R.id.et_accnumber)).getText().toString());
        assertEquals("City Bank", ((EditText) popup.findViewById(R.id.et_bankname)).getText().toString());
        assertEquals("24ABCDE1234F1Z5", ((EditText) popup.findViewById(R.id.et_gsting)).getText().toString());
        ((EditText) popup.findViewById(R.id.et_accname2)).setText("Mehta Gold");
        ((EditText) popup.findViewById(R.id.et_accnumber2)).setText("60300022223333");
        ((EditText) popup.findViewById(R.id.et_bankname2)).setText("Harbour Bank");
        popup.findViewById(R.id.btn_apply).performClick();

        // The second account text fills only after the save and the reload, so it marks both as
        // done.
        StandIn.idleUntil(() -> text(R.id.txt_accnumber2).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear2).getVisibility());
        assertEquals("A/C - 60300022223333", text(R.id.txt_accnumber2));
        assertEquals("Bank Name - Harbour Bank", text(R.id.txt_bankname2));
        assertEquals("A/C - 50200011112222", text(R.id.txt_accnumber));
        // The server's record holds the new number too, not only the screen.
        assertEquals("60300022223333", server.records("company").getAsJsonObject().get("accno2").getAsString());
    }

    @Test
    public void cancelSavesNothing() {
        StubServer server = StandIn.start();
        open("Admin");
        AlertDialog popup = editPopup();
        ((EditText) popup.findViewById(R.id.et_accnumber)).setText("1111");
        popup.findViewById(R.id.btncancel).performClick();
        // No condition ends the wait, so a post from cancel would have time to reach the server.
        StandIn.idleUntil(() -> false);
        assertFalse(popup.isShowing());
        JsonObject company = server.records("company").getAsJsonObject();
        // The record keeps its first number, though the popup field read 1111 when cancel was
        // pressed.
        assertEquals("50200011112222", company.get("accno").getAsString());
    }

    @Test
    public void othersHaveNoAddItem() {
        StandIn.start();
        open("Retail");
        assertFalse(canAdd());
    }
}
