package com.bravelia.diajewels.Printer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravelia.diajewels.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order's receipt laid out by the print config ("intent_listconfig") from the print details
 * ("intent_list"): "header" rows name a party field, "subheader" rows give column captions, and
 * from the fifth row on each "detail" row shows the var1 fields of every item, each other
 * "detail..." row its prefix with the var2 and var4 fields (comma lists); blank figures are left out.
 */
public class PrinterScreen extends AppCompatActivity {
    ArrayList<HashMap<String, String>> intent_list, intent_listconfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        intent_list = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("intent_list");
        intent_listconfig = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("intent_listconfig");
        StringBuilder receipt = new StringBuilder("Order Receipt\n");
        for (HashMap<String, String> config : intent_listconfig) {
            if (config.get("ptype").equals("header")) {
                receipt.append(config.get("prefix")).append(" ").append(intent_list.get(0).get(config.get("var1"))).append("\n");
            } else if (config.get("ptype").equals("subheader")) {
                receipt.append(config.get("prefix")).append(config.get("var1")).append("\t").append(config.get("var2"))
                        .append("\t").append(config.get("var4")).append("\n");
            }
        }
        for (HashMap<String, String> item : intent_list) {
            for (int i = 4; i < intent_listconfig.size(); i++) {
                HashMap<String, String> config = intent_listconfig.get(i);
                if (config.get("ptype").equals("detail")) {
                    receipt.append(fields(item, config.get("var1"))).append("\n");
                } else if (config.get("ptype").startsWith("detail")) {
                    String varshow = fields(item, config.get("var2"));
                    String varshow1 = fields(item, config.get("var4"));
                    if (!isBlank(varshow) || !isBlank(varshow1)) {
                        receipt.append(config.get("prefix")).append("\t").append(varshow).append("\t").append(varshow1).append("\n");
                    }
                }
            }
            receipt.append("----------------\n");
        }
        ((TextView) findViewById(R.id.txt_receipt)).setText(receipt.toString());
    }

    // The item's values of a comma list of field names, joined by spaces.
    private String fields(HashMap<String, String> item, String names) {
        StringBuilder value = new StringBuilder();
        for (String name : names.split(",")) {
            if (item.containsKey(name)) {
                value.append(value.length() == 0 ? "" : " ").append(item.get(name));
            }
        }
        return value.toString();
    }

    private boolean isBlank(String value) {
        return value.trim().isEmpty() || value.trim().equals("0.00") || value.trim().equals("0.000");
    }
}
