/*
 * Builds a plain-text order receipt in txt_receipt from the intent's party extras (pname,
 * cpmobile, orderno) and the serialized "intent_list" of item maps. The caption row reads MyPref
 * keys item1 to item4, and each item map supplies the same four keys for its own row. While
 * writing rows, the loop sums salemrp into the MRP total. Only when MyPref gst is "1" does it also
 * sum each item's gst, which adds the GST and net lines after the total.
 */
package com.bravelia.diajewels;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order's receipt made from the print details it is handed ("intent_list"): the party, the
 * columns named by MyPref item1..item4, the MRP total and, when MyPref gst is "1", GST and net.
 */
public class PrintNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // The extra is required: when it is absent, intent_list is null and the for loop below
        // fails.
        ArrayList<HashMap<String, String>> intent_list = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("intent_list");
        StringBuilder receipt = new StringBuilder("ORDER LIST\n");
        receipt.append("Name : ").append(getIntent().getStringExtra("pname")).append("\n");
        receipt.append("Mob.No : ").append(getIntent().getStringExtra("cpmobile")).append("\n");
        receipt.append("Ref.No : ").append(getIntent().getStringExtra("orderno")).append("\n\n");
        receipt.append(pref.getString("item1", "")).append("\t").append(pref.getString("item2", "")).append("\t")
                .append(pref.getString("item3", "")).append("\t").append(pref.getString("item4", "")).append("\n");
        float total = 0, gst_p = 0;
        String gst = pref.getString("gst", "");
        for (HashMap<String, String> map : intent_list) {
            receipt.append(map.get("item1")).append("\t").append(map.get("item2")).append("\t")
                    .append(map.get("item3")).append("\t").append(map.get("item4")).append("\n");
            // Every item needs a parseable salemrp, or parseFloat throws and onCreate ends. Sums
            // are floats, so 1200.5 plus 799.25 prints as 1999.75.
            total += Float.parseFloat(map.get("salemrp"));
            if (gst.equals("1")) {
                gst_p += Float.parseFloat(map.get("gst"));
            }
        }
        receipt.append("\nMRP : ").append(String.format("%.2f", total));
        if (gst.equals("1")) {
            receipt.append("\nGST : ").append(String.format("%.2f", gst_p));
            // Net is the two sums added, so MRP 1000.00 with GST 30.00 prints 1030.00.
            receipt.append("\nNet Amount : ").append(String.format("%.2f", total + gst_p));
        }
        ((TextView) findViewById(R.id.txt_receipt)).setText(receipt.toString());
    }
}
