/*
 * Shows each DTHOffer's offer name in a spinner. The closed view and the drop-down both come from
 * getCustomView. It inflates the constructor's layout and writes the item's name at that position
 * into its desc TextView.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.DTHOffer;

import java.util.ArrayList;

/**
 * A spinner adapter showing the offer name of each item.
 */

public class SpinnerAdapterDTHOffer extends ArrayAdapter<DTHOffer> {


    private Context context;

    ArrayList<DTHOffer> data;

    int layoutResourceId;

    /**
     * The same list goes to the superclass, so positions the spinner asks for index straight into
     * data.
     */
    public SpinnerAdapterDTHOffer(Context context, int layoutResourceId, ArrayList<DTHOffer> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
    }


    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    /**
     * Inflates a new row on each call and never reuses convertView. The layout must have a
     * TextView with id desc.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(layoutResourceId, parent, false);

        listHolder holder = new listHolder();

        holder.txtTitle = (TextView) convertView.findViewById(R.id.desc);

        DTHOffer listItem = data.get(position);

        holder.txtTitle.setText(listItem.getOfferName());

        return convertView;
    }


    static class listHolder {
        TextView txtTitle;
    }
}
