/*
 * Shows slab commission beans in rows inflated from slab_report_row. Each row holds the minimum
 * and maximum amounts and two discount values. The holders are looked up once per row, and each
 * bind copies one bean's four getters into them.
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
import com.cyretra.kracrechargeb2c1.beans.SlabComissionGe;

import java.util.List;

public class AdapterSlabReport extends RecyclerView.Adapter<AdapterSlabReport.ReportViewHolder> {

    /**
     * Kept by reference; one row per entry, read by position.
     */
    List<SlabComissionGe> data = null;

    private Activity context;
    int layoutResourceId;


    public AdapterSlabReport(Activity context, List<SlabComissionGe> data, int layoutResourceId) {

        this.context = context;
        this.data = data;
        this.layoutResourceId=layoutResourceId;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slab_report_row, parent, false);

        ReportViewHolder holder = new ReportViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {


        // Uses the position argument directly, so changes to the list need an adapter notification
        // before the next bind.
        SlabComissionGe temp = data.get(position);


        holder.txtmimamount.setText(temp.getMinamount());

        holder.txtmaxamount.setText(temp.getMavamount());

        // txtdiscr gets getDiscountr and txtdiscp gets getDiscoutp. The pairing follows the view
        // ids set in the holder, not the order of the fields.
        holder.txtdiscr.setText(temp.getDiscountr());

        holder.txtdiscp.setText(temp.getDiscoutp());


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ReportViewHolder extends RecyclerView.ViewHolder{

        TextView txtmimamount,txtmaxamount,txtdiscr,txtdiscp;

        public ReportViewHolder(@NonNull View itemView) {

            super(itemView);

            // The ids must exist in slab_report_row; the maximum field uses the id txtmavamount.
            txtmimamount=itemView.findViewById(R.id.txtmimamount);
            txtmaxamount=itemView.findViewById(R.id.txtmavamount);
            txtdiscp=itemView.findViewById(R.id.txtdiscp);
            txtdiscr=itemView.findViewById(R.id.txtdiscr);
        }
    }
}
