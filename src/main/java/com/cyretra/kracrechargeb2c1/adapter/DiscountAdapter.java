/*
 * Renders each discount-matrix entry as a list row with the service name and the discount value
 * plus its type, coloured by the value's sign. getView reuses rows through a listHolder kept in
 * the view tag, so the two TextView lookups happen only when a row is first inflated.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyretra.kracrechargeb2c1.DiscountMatrix;
import com.cyretra.kracrechargeb2c1.R;

import java.util.ArrayList;

public class DiscountAdapter extends ArrayAdapter<DiscountMatrix.discountMatrixGeSe> {

    Context context;
    int layoutResourceId;
    ArrayList<DiscountMatrix.discountMatrixGeSe> data = null;

    String url;
    double discount;

    public DiscountAdapter(Context context, int layoutResourceId, ArrayList<DiscountMatrix.discountMatrixGeSe> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View row = convertView;
        listHolder holder = null;
        if (row == null) {
            // The context is cast to Activity to get its inflater, so this adapter must be built
            // with an Activity context or the cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();
            holder.txtService = row.findViewById(R.id.service_name);
            holder.txtDiscount = row.findViewById(R.id.discount);
            row.setTag(holder);
        } else
            holder = (listHolder) row.getTag();

        DiscountMatrix.discountMatrixGeSe pojo = data.get(position);
        holder.txtService.setText(pojo.getServiceName());
        // getDiscount must hold a parseable number, because a null or non-numeric value makes
        // parseDouble throw and the row cannot render. The parsed value is kept in a shared field
        // and overwritten on every call.
        discount = Double.parseDouble(pojo.getDiscount());
        // All three branches set the same text and differ only in colour: "1.5" is green, "-0.5"
        // is red and "0" is black.
        if (discount > 0.0) {
            holder.txtDiscount.setTextColor(Color.GREEN);
            holder.txtDiscount.setText(pojo.getDiscount() + " " + pojo.getDiscountType());
        } else if (discount < 0.0) {
            holder.txtDiscount.setTextColor(Color.RED);
            holder.txtDiscount.setText(pojo.getDiscount() + " " + pojo.getDiscountType());
        } else {
            holder.txtDiscount.setTextColor(Color.BLACK);
            holder.txtDiscount.setText(pojo.getDiscount() + " " + pojo.getDiscountType());
        }

        return row;
    }

    static class listHolder {
        TextView txtService;
        TextView txtDiscount;
    }
}
