/*
 * Holds the alert list in item; each Ledger_Value offers getters only, which AdapterAlert reads
 * for every row.
 */
package com.bravelia.diajewels.AlertActivity;

import java.util.ArrayList;

public class ObjectAlert {
    public ArrayList<Ledger_Value> item;

    // One alert: its text and date.
    public static class Ledger_Value {
        String message, date;

        public String getMessage() {
            return message;
        }

        public String getDate() {
            return date;
        }
    }
}
