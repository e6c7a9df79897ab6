/*
 * Binds each ComplaintStatusGeSe in the list to a row inflated from complaint_status_custom_row,
 * one row per entry. ReportViewHolder looks up its six TextViews once when the row is created, and
 * onBindViewHolder fills them with plain text on every bind, with no colours and no click
 * handling.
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
import com.cyretra.kracrechargeb2c1.beans.ComplaintStatusGeSe;

import java.util.ArrayList;

/**
 * Lists complaint records with their id, type, date, description, status and reply.
 */
public class AdapterComplaintStatus extends RecyclerView.Adapter<AdapterComplaintStatus.ReportViewHolder> {
    private Activity _activity;
    private ArrayList<ComplaintStatusGeSe> mList;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear only after the
     * adapter is notified.
     */
    public AdapterComplaintStatus(ArrayList<ComplaintStatusGeSe> list, Activity activity) {
        this.mList = list;
        this._activity = activity;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_status_custom_row, parent, false);
        ReportViewHolder vh = new ReportViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ReportViewHolder holder, final int position) {
        ComplaintStatusGeSe custom = mList.get(position);
        holder.cid.setText(custom.getCid());
        holder.ctype.setText(custom.getCtype());
        // Labels are prefixed in code; a null description or reply appears as "Description :null"
        // or "Reply :null" through string concatenation.
        holder.description.setText("Description :" + custom.getDescription());
        holder.cdate.setText(custom.getCdate());
        holder.reply.setText("Reply :" + custom.getReply());
        holder.status.setText(custom.getCstatus());

    }

    @Override
    public int getItemCount() {
        // The row count follows the list, so an empty list gives an empty view.
        return mList.size();
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        TextView cid, ctype, status, reply, description, cdate;

        ReportViewHolder(View view) {
            super(view);
            cid = (TextView) view.findViewById(R.id.c_id);
            ctype = (TextView) view.findViewById(R.id.c_type);
            cdate = (TextView) view.findViewById(R.id.cdate);
            description = (TextView) view.findViewById(R.id.description);
            status = (TextView) view.findViewById(R.id.status);
            reply = (TextView) view.findViewById(R.id.reply);
        }
    }
}
