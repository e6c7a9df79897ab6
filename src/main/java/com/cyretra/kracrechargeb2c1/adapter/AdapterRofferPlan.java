/*
 * Adapts RofferGeSe beans to list rows showing an amount and a description. It relies on
 * ArrayAdapter, with a holder tagged onto each row so recycled rows skip the view lookups.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.RofferGeSe;

import java.util.ArrayList;

public class AdapterRofferPlan extends ArrayAdapter<RofferGeSe> {

    private int layoutResourceId;
    private Context context;
    /**
     * A field rather than a local, so after each call it refers to the holder of the row getView
     * most recently returned.
     */
    private listHolder holder = null;
    private ArrayList<RofferGeSe> data = null;

    public AdapterRofferPlan(Context context, int layoutResourceId, ArrayList<RofferGeSe> data) {

        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        new BaseActivity();
    }

    public static class listHolder {

        TextView txtAmount;
        TextView txtDescription;

    }

    @Nullable
    @Override
    public RofferGeSe getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {

            // The context must be an Activity for this cast; any other context throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResourceId, parent, false);
            holder = new listHolder();
            // The background is applied only to freshly inflated rows; recycled rows keep the one
            // they already have.
            view.setBackgroundResource(R.drawable.bg_rofer_amt);
            holder.txtAmount = view.findViewById(R.id.amount);
            holder.txtDescription = view.findViewById(R.id.description);
            view.setTag(holder);

        } else {

            holder = (listHolder) view.getTag();

        }

        // Read from the constructor's list by position, matching what getItem returns.
        final RofferGeSe ROfferMasterBeans = data.get(position);

        holder.txtAmount.setText(ROfferMasterBeans.getAmount());
        holder.txtDescription.setText(ROfferMasterBeans.getDescription());

        return view;
    }
}
