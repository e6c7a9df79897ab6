/*
 * Shows ledger lines from LedgerGeSe items in ledger_custom_row: particulars, transaction date,
 * credit, debit and balance. ReportViewHolder finds the five TextViews once per row.
 * onBindViewHolder copies the values as text and tints the particulars line magenta when it
 * contains "Refund".
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.LedgerGeSe;

import java.util.ArrayList;

public class AdapterLedger extends RecyclerView.Adapter<AdapterLedger.ReportViewHolder> {
    private Activity _activity;
    private ArrayList<LedgerGeSe> mList;

    /**
     * Keeps the caller's list itself, not a copy, so changes to it need the adapter to be
     * notified.
     */
    public AdapterLedger(ArrayList<LedgerGeSe> list, Activity activity) {
        this.mList = list;
        this._activity = activity;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_custom_row, parent, false);
        AdapterLedger.ReportViewHolder vh = new AdapterLedger.ReportViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportViewHolder holder, final int position) {
        LedgerGeSe custom = mList.get(position);
        // Case-sensitive substring test: "Recharge Refund" turns magenta, but "refund" in lower
        // case stays black, and a null particulars value throws here. Both branches set the
        // colour, so a recycled row never keeps magenta from its earlier entry.
        if (custom.getParticulars().contains("Refund")) {
            holder.particulars.setTextColor(Color.MAGENTA);
            holder.particulars.setText(custom.getParticulars());
        } else {
            holder.particulars.setTextColor(Color.BLACK);
            holder.particulars.setText(custom.getParticulars());
        }

        holder.trndate.setText(custom.getTrndate());
        // Credit, debit and balance are displayed as received, with no formatting or sign added.
        holder.credit.setText(custom.getCredit());
        holder.debit.setText(custom.getDebit());
        holder.balance.setText(custom.getBalance());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView particulars, trndate, credit, debit, balance;

        ReportViewHolder(View view) {
            super(view);
            particulars = (TextView) view.findViewById(R.id.particulars);
            trndate = (TextView) view.findViewById(R.id.trndate);
            credit = (TextView) view.findViewById(R.id.credit);
            debit = (TextView) view.findViewById(R.id.debit);
            balance = (TextView) view.findViewById(R.id.bal);
        }
    }
}
