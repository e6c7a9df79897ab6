/*
 * Shows referral commission rows in a RecyclerView. Each row shows a transaction date and the edr
 * value from one ReffrelMemberGeSe, and the list is read by reference, so its current size is the
 * item count.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ReffrelMemberGeSe;

import java.util.List;

public class Adapterreffercomission extends RecyclerView.Adapter<Adapterreffercomission.ReportViewHolder> {
    List<ReffrelMemberGeSe> data = null;
    int layoutResourceId;
    private Activity context;

    public Adapterreffercomission(Activity context, List<ReffrelMemberGeSe> data, int ResourceId) {
        this.context = context;
        this.data = data;
        this.layoutResourceId = ResourceId;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Always inflates reffer_comisssion, which must contain the txt_edr and txt_date ids the
        // holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reffer_comisssion, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportViewHolder holder, final int position) {
        // Each bind sets only the two text fields, with getter values shown unformatted.
        ReffrelMemberGeSe reffrelMemChild = data.get(position);
        holder.txttrndate.setText(reffrelMemChild.getTrndate());
        holder.txtedr.setText(reffrelMemChild.getEdr());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView txttotalamt, txtedr, txttrndate;


        public ReportViewHolder(@NonNull View itemView) {
            super(itemView);
            // The two views are found once per holder, so binding does not search the layout
            // again.
            txtedr = itemView.findViewById(R.id.txt_edr);
            txttrndate = itemView.findViewById(R.id.txt_date);
        }
    }
}
