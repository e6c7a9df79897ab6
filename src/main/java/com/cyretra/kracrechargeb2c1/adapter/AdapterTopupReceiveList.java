/*
 * Binds top-up receive records into RecyclerView rows built from a layout chosen by the caller.
 * Each row has eight text views filled from one bean's getters. The holder finds every view once
 * when the row is inflated, and onBindViewHolder reads the bean at the holder's adapter position
 * and copies each value across.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.TopupReceiveListGeSe;

import java.util.List;

@SuppressLint("SetTextI18n")
public class AdapterTopupReceiveList extends RecyclerView.Adapter<AdapterTopupReceiveList.MyViewHolder> {

    /**
     * Held by reference to the caller's list; getItemCount reports its current size.
     */
    private List<TopupReceiveListGeSe> serviceArray;
    private Context context;
    private int resourceLay;

    public AdapterTopupReceiveList(Context context, List<TopupReceiveListGeSe> serviceArray, int resourceLay) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView trndate;
        TextView particulars;
        TextView credit;
        TextView dabit;
        TextView balance;
        TextView tby;
        TextView twallet;
        TextView tstatus;

        MyViewHolder(View view) {
            super(view);
            // The field names differ from the ids. particulars shows o_amount, credit shows pmode,
            // dabit shows tdate and balance shows tamount. Binding follows the ids, so getOamount
            // lands in the o_amount view.
            trndate = view.findViewById(R.id.o_date);
            particulars = view.findViewById(R.id.o_amount);
            credit=view.findViewById(R.id.pmode);
            dabit=view.findViewById(R.id.tdate);
            balance=view.findViewById(R.id.tamount);
            tby = view.findViewById(R.id.tby);
            twallet = view.findViewById(R.id.twallet);
            tstatus = view.findViewById(R.id.tstatus);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Reads the bean at the holder's adapter position rather than the position argument, the
        // usage the lint suppression on the parameter relates to.
        final TopupReceiveListGeSe limitReqListGeSe = serviceArray.get(holder.getAdapterPosition());

        holder.trndate.setText(limitReqListGeSe.getOdate());
        holder.particulars.setText(limitReqListGeSe.getOamount());
        holder.credit.setText(limitReqListGeSe.getPmethod());
        holder.dabit.setText(limitReqListGeSe.getTdate());
        holder.balance.setText(limitReqListGeSe.getTamount());
        // tby, twallet and tstatus must exist in the supplied layout, or these calls throw on a
        // null view.
        holder.tby.setText(limitReqListGeSe.getTby());
        holder.twallet.setText(limitReqListGeSe.getWname());
        holder.tstatus.setText(limitReqListGeSe.getStatus());

    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }
}
