/*
 * Renders recharge entries from LastThreeRechargeGeSe items in a layout chosen by the caller, each
 * with customer number, amount, operator name and status. MyViewHolder finds the row views once
 * and records the status view's starting colours. onBindViewHolder writes the text and maps known
 * status names, ignoring case, to fixed colours; it restores the recorded colours for any other
 * status.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.LastThreeRechargeGeSe;

import java.util.List;

public class AdapterLastThreeRecharge extends RecyclerView.Adapter<AdapterLastThreeRecharge.MyViewHolder> {
    private Context context;
    private int resourceLay;
    private List<LastThreeRechargeGeSe> serviceArray;

    /**
     * Keeps the list by reference; the context is stored, but binding works only through the
     * holder's views.
     */
    public AdapterLastThreeRecharge(Context mcontext, List<LastThreeRechargeGeSe> list, int layoutResId) {
        this.serviceArray = list;
        this.context = mcontext;
        this.resourceLay = layoutResId;
    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.resourceLay, parent, false));
    }


    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final LastThreeRechargeGeSe service = serviceArray.get(holder.getAdapterPosition());
        holder.txtMobNo.setText(service.getCustomerno());
        holder.txtAmount.setText(service.getAmount());
        holder.txtoprname.setText(service.getServiceName());
        holder.txtstatus.setText(service.getStatus());

        // A null status throws. An unrecognised status gets the status view's colour from the
        // layout.
        if (service.getStatus().equalsIgnoreCase("PENDING")) {
            holder.txtstatus.setTextColor(Color.BLUE);
        } else if (service.getStatus().equalsIgnoreCase("Success")) {
            holder.txtstatus.setTextColor(Color.rgb(0, 100, 0));
        } else if (service.getStatus().equalsIgnoreCase("Failed")) {
            holder.txtstatus.setTextColor(Color.RED);
        } else if (service.getStatus().equalsIgnoreCase("Hold")) {
            holder.txtstatus.setTextColor(Color.YELLOW);
        } else if (service.getStatus().equalsIgnoreCase("Refunded")) {
            holder.txtstatus.setTextColor(Color.MAGENTA);
        } else if (service.getStatus().equalsIgnoreCase("Under Queue")) {
            holder.txtstatus.setTextColor(Color.CYAN);
        } else {
            holder.txtstatus.setTextColor(holder.defaultStatusColors);
        }
    }

    /**
     * The count follows the list as given; nothing here limits it to three entries.
     */
    public int getItemCount() {
        return this.serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lllastrecharge;
        TextView txtAmount;
        TextView txtMobNo;
        TextView txtoprname;
        TextView txtstatus;
        ColorStateList defaultStatusColors;

        MyViewHolder(View itemView) {
            super(itemView);
            this.lllastrecharge = (LinearLayout) itemView.findViewById(R.id.listLastRecharge);
            this.txtMobNo = (TextView) itemView.findViewById(R.id.mobNo);
            this.txtoprname = (TextView) itemView.findViewById(R.id.Opername);
            this.txtAmount = (TextView) itemView.findViewById(R.id.trnamount);
            this.txtstatus = (TextView) itemView.findViewById(R.id.status);
            // Captured before any bind alters the colour, so the fallback branch can undo a colour
            // such as red that was left by the row's previous item.
            this.defaultStatusColors = this.txtstatus.getTextColors();
        }
    }
}
