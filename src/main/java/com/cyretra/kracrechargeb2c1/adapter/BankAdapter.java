/*
 * Spinner or list adapter for bank choices. The count comes from the list passed in, and rows use
 * ArrayAdapter's default rendering, which puts each item's toString into the given text view
 * resource.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.cyretra.kracrechargeb2c1.beans.TopupBankGeSe;

import java.util.List;

public class BankAdapter extends ArrayAdapter<TopupBankGeSe> {

    private List<TopupBankGeSe> fullList;

    public BankAdapter(Context context, int textViewResourceId,
                       List<TopupBankGeSe> objects) {
        super(context, textViewResourceId, objects);
        this.fullList = objects;
    }

    @Override
    public int getCount() {
        // Reads the same list object given to the superclass, so changes to it show after the
        // adapter is notified.
        return fullList.size();
    }

    @NonNull
    @Override
    public View getView(int position, View cnvtView, @NonNull ViewGroup prnt) {
        return super.getView(position, cnvtView, prnt);
    }
}
