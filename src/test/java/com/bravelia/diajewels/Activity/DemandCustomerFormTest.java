/*
 * Robolectric tests of DemandCustomerForm and ProductList against the server from StandIn.start().
 * The form is opened with demid and mobile extras and fills its fields from the server's demand.
 * Pressing OK must start ProductList with act "form" and the demand's limits. That list, opened
 * from the same intent, shows the matching products, or the txt_empty view when none match.
 */
package com.bravelia.diajewels.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemandCustomerFormTest {

    /**
     * Takes a parent view, so the same helper reads both the form's window and single list rows.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private DemandCustomerForm open(String demid) {
        StandIn.start();
        Intent intent = new Intent().putExtra("demid", demid).putExtra("mobile", "9876500002");
        return Robolectric.buildActivity(DemandCustomerForm.class, intent).setup().get();
    }

    @Test
    public void showsTheDemandAndOpensItsMatchingProducts() {
        DemandCustomerForm form = open("7");
        StandIn.idleUntil(() -> text(form.getWindow().getDecorView(), R.id.txt_name).length() > 0);
        View root = form.getWindow().getDecorView();
        assertEquals("Ravi Shah", text(root, R.id.txt_name));
        assertEquals("RING", text(root, R.id.txt_item));
        assertEquals("48", text(root, R.id.txt_hour));
        assertEquals("8", text(root, R.id.txt_weight_to));
        assertEquals("20000", text(root, R.id.txt_amount_from));
        assertEquals("2026-12-20", text(root, R.id.txt_date_to));

        form.findViewById(R.id.btnOk).performClick();
        // Returns the intent the click started without running that activity, so its extras can be
        // checked first.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ProductList.class.getName(), next.getComponent().getClassName());
        assertEquals("form", next.getStringExtra("act"));
        assertEquals("50000", next.getStringExtra("amtt"));

        // Built from the form's exact intent, so the extras checked above drive the product query.
        ProductList products = Robolectric.buildActivity(ProductList.class, next).setup().get();
        ListView list = products.findViewById(R.id.list);
        // Both counts are needed: the adapter may hold items before the ListView has laid out
        // rows, and getChildAt needs laid-out rows.
        StandIn.idleUntil(() -> list.getCount() > 0 && list.getChildCount() > 0);
        assertEquals(2, list.getCount());
        assertEquals("RG-101", text(list.getChildAt(0), R.id.txt_design));
        assertEquals("Wt. - 7.90", text(list.getChildAt(1), R.id.txt_wt));
        assertEquals(View.GONE, products.findViewById(R.id.txt_empty).getVisibility());
    }

    @Test
    public void anUnknownDemandLeavesTheFormBlank() {
        DemandCustomerForm form = open("404");
        // No condition ends the wait, so a reply has time to arrive. A blank name then shows
        // nothing was filled for demid 404.
        StandIn.idleUntil(() -> false);
        assertEquals("", text(form.getWindow().getDecorView(), R.id.txt_name));
    }

    @Test
    public void noMatchingProductSaysSo() {
        StandIn.start();
        // Weight 20 to 30 with amounts 0 to 999999: the test expects no RING product on the server
        // in that range.
        Intent intent = new Intent().putExtra("ino", "RING").putExtra("wtf", "20").putExtra("wtt", "30")
                .putExtra("amtf", "0").putExtra("amtt", "999999").putExtra("act", "form");
        ProductList products = Robolectric.buildActivity(ProductList.class, intent).setup().get();
        StandIn.idleUntil(() -> products.findViewById(R.id.txt_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, products.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(0, ((ListView) products.findViewById(R.id.list)).getCount());
    }
}
