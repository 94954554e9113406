/*
 * A Spinner subclass built from a Context alone; it adds no behavior of its own.
 */
package com.bravelia.diajewels;

import android.content.Context;
import android.widget.Spinner;

public class MultiSelectionSpinner extends Spinner {
    public MultiSelectionSpinner(Context context) {
        super(context);
    }
}
