/*
 * Opens MainActivity and switches the bottom navigation to the bank tab. The test then checks that
 * the account values from the server are shown with their "A/C - ", "IFSC - ", "GSTIN - " and "UPI
 * - " prefixes, and that the linear2 block and btn_qrcode2, which have nothing to show, are gone.
 * Finally it checks that tapping btn_qrcode starts ImagezoomActivity with the image address in the
 * "designno" extra.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.bravelia.diajewels.ZoomImageActivity.ImagezoomActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankFragmentTest {

    @Test
    public void showsTheAccountsHidesWhatIsEmptyAndOpensTheQrCode() {
        // This class has no @Before method, so the server is started inside the test.
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_bank);
        // txt_accnumber exists only once the bank fragment's view is attached and stays empty
        // until the reply is bound, so the null check has to come before the length check.
        StandIn.idleUntil(() -> activity.findViewById(R.id.txt_accnumber) != null
                && ((TextView) activity.findViewById(R.id.txt_accnumber)).length() > 0);
        assertEquals("Mehta Jewellers", ((TextView) activity.findViewById(R.id.txt_accname)).getText().toString());
        assertEquals("A/C - 50200011112222", ((TextView) activity.findViewById(R.id.txt_accnumber)).getText().toString());
        assertEquals("IFSC - CITY0000123", ((TextView) activity.findViewById(R.id.txt_ifsc)).getText().toString());
        assertEquals("GSTIN - 24ABCDE1234F1Z5", ((TextView) activity.findViewById(R.id.txt_gsting)).getText().toString());
        assertEquals("UPI - mehta@citybank", ((TextView) activity.findViewById(R.id.txt_upi)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.linear2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_qrcode2).getVisibility());

        activity.findViewById(R.id.btn_qrcode).performClick();
        // getNextStartedActivity consumes the intent the QR click recorded.
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagezoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The extra must equal what StandIn.image returns for qr1.png.
        assertEquals(StandIn.image("qr1.png"), zoom.getStringExtra("designno"));
    }
}
