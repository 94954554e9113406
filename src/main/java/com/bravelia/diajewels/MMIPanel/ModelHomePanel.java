package com.bravelia.diajewels.MMIPanel;

import java.util.ArrayList;

public class ModelHomePanel {
    public ArrayList<Ledger_Value> item;

    // One tile of the admin panel: its caption and figure.
    public static class Ledger_Value {
        String caption, value;

        public String getCaption() {
            return caption;
        }

        public String getValue() {
            return value;
        }
    }
}
