/*
 * Supplies spinner rows for a list of activation details, writing each item's box type name into
 * the row's desc text view. The closed spinner and its drop-down share one builder, which inflates
 * a new row from the given layout on every call.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ActivationDetails;

import java.util.ArrayList;

public class SpinnerAdapterDTHBox_Type extends ArrayAdapter<ActivationDetails> {

    private Context context;

    ArrayList<ActivationDetails> data = null;
    int layoutResourceId;

    /**
     * The list is stored for position lookups and also passed to the base ArrayAdapter, which
     * counts from it.
     */
    public SpinnerAdapterDTHBox_Type(Context context, int layoutResourceId, ArrayList<ActivationDetails> data) {

        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        listHolder holder = null;

        // The inflater comes from the adapter's own context through the system service, so no
        // activity is needed.
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        row = inflater.inflate(layoutResourceId, parent, false);

        holder = new listHolder();
        holder.txtTitle = (TextView) row.findViewById(R.id.desc);
        // The position must lie within the list, or List.get throws.
        ActivationDetails items = data.get(position);
        holder.txtTitle.setText(items.getBoxTypeName());

        return row;
    }

    static class listHolder {
        TextView txtTitle;
    }
}
