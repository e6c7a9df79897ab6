package com.cyretra.kracrechargeb2c1.CustomSpinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * A Spinner of plain strings whose first row is a hint.
 */
public class CustomSpinner extends Spinner {

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the hint as row 0, then the values. The hint is the selected item until the user
     * picks a value, and getSelectedItem() returns the hint String itself.
     */
    public void initializeStringValues(String[] values, String hint) {
        String[] items = new String[values.length + 1];
        items[0] = hint;
        System.arraycopy(values, 0, items, 1, values.length);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
