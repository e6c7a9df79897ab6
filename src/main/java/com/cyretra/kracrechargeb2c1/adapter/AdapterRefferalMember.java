/*
 * Lists referral members in rows inflated from referal_member_row. Each row shows a bean's member
 * name, mobile number and balance. The list is read by position at bind time.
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

public class AdapterRefferalMember extends RecyclerView.Adapter<AdapterRefferalMember.ReportViewHolder> {


    /**
     * Kept by reference to the caller's list; rows match entries one to one by position.
     */
    List<ReffrelMemberGeSe> data = null;

    private Activity context;
    int layoutResourceId;


    public AdapterRefferalMember(Activity context, List<ReffrelMemberGeSe> data, int layoutResourceId) {

        this.context = context;
        this.data = data;
        this.layoutResourceId=layoutResourceId;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.referal_member_row, parent, false);

        ReportViewHolder holder = new ReportViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {


        // Uses the position argument directly, so the list must not change without notifying the
        // adapter.
        ReffrelMemberGeSe temp = data.get(position);


        holder.txt_refname.setText(temp.getRefmmbername());

        holder.txt_refmobno.setText(temp.getRefmmbermob());

        holder.txt_bal.setText(temp.getBalance());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * An inner class looks up the three text views once per inflated row, so binding only sets
     * their text.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder{

        TextView txt_refmobno,txt_refname,txt_bal;

        public ReportViewHolder(@NonNull View itemView) {

            super(itemView);

            // Each view must exist in referal_member_row, or the matching field is null and
            // binding throws.
            txt_refmobno=itemView.findViewById(R.id.txtrefmobno);

            txt_refname=itemView.findViewById(R.id.txtrefname);

            txt_bal=itemView.findViewById(R.id.txtbal);

        }
    }

}
