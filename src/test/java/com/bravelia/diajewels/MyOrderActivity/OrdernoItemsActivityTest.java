package com.bravelia.diajewels.MyOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.diajewels.MMIPanel.MMIHomeActivity;
import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.PrintNew;
import com.bravelia.diajewels.Printer.PrinterScreen;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.bravelia.diajewels.WebServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdernoItemsActivityTest {
    private OrdernoItemsActivity activity;

    private OrdernoItemsActivity open(String activityExtra, String... prefs) {
        StandIn.start();
        StandIn.prefs("mobile", "9876500001", "gst", "1", "item1", "Design", "item2", "Wt", "item3", "Qty", "item4", "MRP");
        StandIn.prefs(prefs);
        Intent intent = new Intent().putExtra("activity", activityExtra).putExtra("orderno", "ORD1001").putExtra("odate", "2026-12-15")
                .putExtra("owt", "30.700").putExtra("oqty", "3").putExtra("pname", "9876500002").putExtra("pusername", "Ravi Shah")
                .putExtra("mobile", "9876500002").putExtra("username", "Ravi Shah").putExtra("filter", "");
        activity = Robolectric.buildActivity(OrdernoItemsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        return activity;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent print() {
        activity.findViewById(R.id.left_printer).performClick();
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String receipt(Class<? extends android.app.Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return text(Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView(), R.id.txt_receipt);
    }

    @Test
    public void showsTheOrderAndItsItemsAndDialsTheCustomer() {
        open("", "ECAT_TYPE", "1", "printer", "0");
        View root = activity.getWindow().getDecorView();
        assertEquals("ORD1001", text(root, R.id.txt_orderno));
        assertEquals("Wt. - 30.700", text(root, R.id.txt_wt));
        assertEquals("Pcs - 3", text(root, R.id.txt_pc));
        assertEquals("Ravi Shah", text(root, R.id.txt_cname));
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals("Bridal Necklace", text(list.getChildAt(0), R.id.txt_idesc));
        assertEquals("Tag - T-9001", text(list.getChildAt(0), R.id.txt_tgno));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.left_createpdf).getVisibility());

        activity.findViewById(R.id.txt_mobile).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500002", dial.getDataString());
    }

    @Test
    public void onlineAdminGetsTheOrderPdf() {
        open("Admin", "ECAT_TYPE", "3", "printer", "1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left_createpdf).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.left_printer).getVisibility());
        activity.findViewById(R.id.left_createpdf).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(WebServices.SERVER_URL + "/offers/ORD1001.pdf", pdf.getDataString());
    }

    @Test
    public void onlineCustomerGetsNeitherPdfNorPrint() {
        open("", "ECAT_TYPE", "3", "printer", "1");
        assertEquals(View.GONE, activity.findViewById(R.id.left_createpdf).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.left_printer1).getVisibility());
    }

    @Test
    public void printerOneShowsTheReceiptOfThePrintDetails() {
        open("", "ECAT_TYPE", "1", "printer", "1");
        receipt(PrintNew.class, print());
        // A reprint lists the order's lines once, not after the first print's.
        String receipt = receipt(PrintNew.class, print());
        assertEquals(receipt, receipt.indexOf("Gold Ring"), receipt.lastIndexOf("Gold Ring"));
        assertTrue(receipt, receipt.contains("Ref.No : ORD1001"));
        assertTrue(receipt, receipt.contains("Design\tWt\tQty\tMRP"));
        assertTrue(receipt, receipt.contains("Gold Ring\t6.200\t2\t38000.00"));
        assertTrue(receipt, receipt.contains("MRP : 190000.00\nGST : 5700.00\nNet Amount : 195700.00"));
    }

    @Test
    public void printerTwoShowsTheReceiptLaidOutByTheConfig() {
        open("", "ECAT_TYPE", "1", "printer", "2");
        receipt(PrinterScreen.class, print());
        String receipt = receipt(PrinterScreen.class, print());
        assertEquals(receipt, receipt.indexOf("T-9001"), receipt.lastIndexOf("T-9001"));
        assertTrue(receipt, receipt.contains("Mob. 9876500002"));
        assertTrue(receipt, receipt.contains("Bridal Necklace T-9001"));
        assertTrue(receipt, receipt.contains("Net Wt\t6.200 gm"));
        assertTrue(receipt, receipt.contains("MRP\t22K\t38000.00"));
    }

    @Test
    public void printerZeroReturnsToThePanel() {
        open("", "ECAT_TYPE", "1", "printer", "0");
        activity.findViewById(R.id.left_printer).performClick();
        assertEquals(MMIHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        open("", "ECAT_TYPE", "3", "printer", "0");
        activity.findViewById(R.id.left_printer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void printAdaptersLayOutTheOrderAsOnePage() {
        open("", "ECAT_TYPE", "1", "printer", "3");
        // Robolectric has no print spooler: the click hands the adapter to a PrintManager that drops it.
        activity.findViewById(R.id.left_printer).performClick();
        StandIn.idleUntil(() -> false);
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        List<PrintDocumentInfo> laidOut = new ArrayList<>();
        PrintDocumentAdapter.LayoutResultCallback callback = new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                laidOut.add(info);
            }
        };
        activity.new MyPrintDocumentAdapter(activity).onLayout(null, a4, new CancellationSignal(), callback, null);
        activity.new MyPrintDocumentAdapter2(activity).onLayout(null, a4, new CancellationSignal(), callback, null);
        assertEquals("ORD1001", laidOut.get(0).getName());
        assertEquals(1, laidOut.get(0).getPageCount());
        assertEquals("Jweelly_Order.pdf", laidOut.get(1).getName());
    }
}
