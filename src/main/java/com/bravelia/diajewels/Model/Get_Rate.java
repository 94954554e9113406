/*
 * Wraps a list of Rate_Value quotes, each a symbol with bid, ask, high, low and ask-status strings
 * exposed through getters only.
 */
package com.bravelia.diajewels.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Get_Rate {
    public ArrayList<Rate_Value> item;

    // Serializable: the list travels in a Bundle from TheService to the rate screens.
    public static class Rate_Value implements Serializable {
        /**
         * Every field is a String, so default Java serialization needs no extra code.
         */
        String symbol, bid, ask, high, low, askStatus;

        public String getSymbol() {
            return symbol;
        }

        public String getBid() {
            return bid;
        }

        public String getAsk() {
            return ask;
        }

        public String getHigh() {
            return high;
        }

        public String getLow() {
            return low;
        }

        public String getAskStatus() {
            return askStatus;
        }
    }
}
