/*
 * Spinner adapter that shows each operator's service name from OperatorListGeSe. Both the closed
 * spinner view and each dropdown row come from getCustomView. That method inflates a fresh row on
 * every call and ignores convertView, so the layout must contain R.id.desc.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;

import java.util.ArrayList;

public class AdapterTrnReportOperator extends ArrayAdapter<OperatorListGeSe> {

    ArrayList<OperatorListGeSe> data = null;
    int layoutResourceId;
    private Activity context;

    public AdapterTrnReportOperator(Activity context, int layoutResourceId, ArrayList<OperatorListGeSe> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Nullable
    @Override
    public OperatorListGeSe getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Builds a new row on every call, so each row is independent, at the cost of one inflation per
     * displayed item.
     */
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        View row;
        LayoutInflater inflater = context.getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);
        // The holder is only used inside this call and is not stored on the row as a tag.
        listHolder holder = new listHolder();
        holder.txtTitle = row.findViewById(R.id.desc);
        OperatorListGeSe spin = data.get(position);
        holder.txtTitle.setText(spin.getSERVICENAME());
        return row;
    }

    static class listHolder {
        TextView txtTitle;
    }
}
