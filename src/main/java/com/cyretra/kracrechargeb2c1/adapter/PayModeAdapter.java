/*
 * Lists payment modes with ArrayAdapter's default rendering: getCount reports the size of the list
 * given to the superclass, and getView delegates unchanged, so each row shows the item's toString
 * text in resource.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.cyretra.kracrechargeb2c1.beans.PaymentModeListGeSe;

import java.util.List;

public class PayModeAdapter extends ArrayAdapter<PaymentModeListGeSe> {
    private List<PaymentModeListGeSe> fullList;

    public PayModeAdapter(@NonNull Context context, int resource, @NonNull List<PaymentModeListGeSe> objects) {
        super(context, resource, objects);
        this.fullList = objects;
    }

    @Override
    public int getCount() {
        // Reads the stored list directly, so changes made to that list show up in the count.
        return fullList.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
