/*
 * Shows top-up records as cards in a RecyclerView, one card per TopuplistGeSe. Each card has eight
 * text fields, and each field is filled from one getter of the record. The adapter keeps the
 * caller's list by reference and never copies it. getItemCount reads that list's current size, so
 * changes the caller makes appear only after the caller notifies the adapter.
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
import com.cyretra.kracrechargeb2c1.TopuplistGeSe;

import java.util.ArrayList;

public class AdapterTopuplist extends RecyclerView.Adapter<AdapterTopuplist.ReportViewHolder> {
    /**
     * Same list object the caller passed in, so the caller and this adapter share its contents and
     * order.
     */
    private ArrayList<TopuplistGeSe> mList;
    private Activity _activity;

    public AdapterTopuplist(ArrayList<TopuplistGeSe> mstate, Activity _activity) {
        this.mList = mstate;
        this._activity = _activity;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout file
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item_topuplist, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterTopuplist.ReportViewHolder holder, int position) {
        //  get data from arraylist according to position
        TopuplistGeSe report = mList.get(position);

        // Each getter's value goes straight to setText with no formatting, so amounts and dates
        // appear exactly as the record holds them.
        holder.o_date.setText(report.getOrderDate());
        holder.firmname.setText(report.getFirmNm());
        holder.mode.setText(report.getPaymentMode());
        holder.tdate.setText(report.getTopupDate());
        holder.tamt.setText(report.getTopupAmt());
        holder.tstatus.setText(report.getStatus());
        holder.oamt.setText(report.getOrderAmt());
        holder.twallet.setText(report.getWalletname());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /* VIEW HOLDER */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are looked up once per holder in the constructor, so a bind only sets text and
         * does not search the view tree.
         */
        TextView o_date, firmname, tamt, tstatus, twallet, oamt, mode, tdate;

        ReportViewHolder(@NonNull View itemView) {
            super(itemView);

            o_date = itemView.findViewById(R.id.o_date);
            firmname = itemView.findViewById(R.id.firmname);
            // The view ids do not all match the field names: mode reads pmode, tamt reads tamount
            // and oamt reads o_amount, so a layout change must keep these ids.
            mode = itemView.findViewById(R.id.pmode);
            tdate = itemView.findViewById(R.id.tdate);
            tamt = itemView.findViewById(R.id.tamount);
            oamt = itemView.findViewById(R.id.o_amount);
            tstatus = itemView.findViewById(R.id.tstatus);
            twallet = itemView.findViewById(R.id.twallet);


        }
    }


}
