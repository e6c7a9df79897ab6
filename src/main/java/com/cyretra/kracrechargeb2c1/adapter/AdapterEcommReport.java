/*
 * Lists shop orders from ProductGeSe items in a layout supplied by the caller: order id and date,
 * product name, MRP, shipping charge, quantity, total, discount and status. MyViewHolder looks up
 * the nine TextViews once per row. onBindViewHolder copies the values as text and then picks a
 * status colour from a fixed set of status names.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ProductGeSe;

import java.io.File;
import java.util.List;

public class AdapterEcommReport extends RecyclerView.Adapter<AdapterEcommReport.MyViewHolder> {
    File tempfile;
    String edited_oprid = "0";
    private Context context;
    private int resourceLay;
    private File extBaseDir;
    private List<ProductGeSe> serviceArray;
    BaseActivity baseActivity = new BaseActivity();

    /**
     * Stores the caller's list by reference; layoutResId must contain the nine ids looked up in
     * MyViewHolder.
     */
    public AdapterEcommReport(Context mcontext, List<ProductGeSe> list, int layoutResId) {
        this.serviceArray = list;
        this.context = mcontext;
        this.resourceLay = layoutResId;
    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.resourceLay, parent, false));
    }


    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final ProductGeSe service = serviceArray.get(holder.getAdapterPosition());
        holder.txtOrdId.setText(service.getOrderId());
        holder.txtOrdDate.setText(service.getOrderDate());
        holder.txtProductName.setText(service.getProduct_name());
        holder.txtMRP.setText(service.getProduct_mrp());
        holder.txtShipCharge.setText(service.getProduct_shipping_charge());
        holder.txtQnty.setText(service.getQuantity());
        holder.txtTotalAmnt.setText(service.getTotalAmount());
        holder.txtDisc.setText(service.getProduct_discount());
        // setText accepts a null status, but the equalsIgnoreCase chain below then throws
        // NullPointerException.
        holder.txtStatus.setText(service.getStatus());

        // Matching ignores case, so "success" and "SUCCESS" both give dark green rgb(0, 100, 0).
        // The names are distinct, so the order of the tests does not change the result. Every
        // branch sets a colour, so a recycled row never keeps the colour of the order it showed
        // before.
        if (service.getStatus().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
        } else if (service.getStatus().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (service.getStatus().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
        } else if (service.getStatus().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.YELLOW);
        } else if (service.getStatus().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
        } else if (service.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
        } else {
            // Fallback for any status text not listed above, e.g. "Cancelled" or an empty string.
            holder.txtStatus.setTextColor(Color.BLACK);
        }
    }

    public int getItemCount() {
        return this.serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDisc;
        TextView txtMRP;
        TextView txtOrdDate;
        TextView txtOrdId;
        TextView txtProductName;
        TextView txtQnty;
        TextView txtShipCharge;
        TextView txtStatus;
        TextView txtTotalAmnt;

        /**
         * The ids belong to the caller's layout; a missing id leaves that field null, and the
         * first bind that writes to it throws.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            this.txtOrdId = (TextView) itemView.findViewById(R.id.orderID);
            this.txtOrdDate = (TextView) itemView.findViewById(R.id.orderDate);
            this.txtProductName = (TextView) itemView.findViewById(R.id.productName);
            this.txtMRP = (TextView) itemView.findViewById(R.id.productMRP);
            this.txtShipCharge = (TextView) itemView.findViewById(R.id.shipCharge);
            this.txtQnty = (TextView) itemView.findViewById(R.id.productQuantity);
            this.txtTotalAmnt = (TextView) itemView.findViewById(R.id.totalAmount);
            this.txtDisc = (TextView) itemView.findViewById(R.id.prodDiscount);
            this.txtStatus = (TextView) itemView.findViewById(R.id.prodStatus);
        }
    }
}
