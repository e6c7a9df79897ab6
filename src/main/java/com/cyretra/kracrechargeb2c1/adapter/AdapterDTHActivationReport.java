/*
 * Shows transaction report rows from a list of TrnReportStatusGeSe in a layout chosen by the
 * caller: number, date, amount, discount, offer, service and status. MyViewHolder finds the seven
 * TextViews once and saves the status view's starting colours. onBindViewHolder writes the fields
 * as text and colours the status only when it reads "Executed"; otherwise it restores the saved
 * colours, so recycled rows do not stay green.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.TrnReportStatusGeSe;

import java.util.List;

public class AdapterDTHActivationReport extends RecyclerView.Adapter<AdapterDTHActivationReport.MyViewHolder> {
    private int resourceLay;
    private List<TrnReportStatusGeSe> serviceArray;

    /**
     * layoutResId must contain views with ids trnNo, txtservice, trndate, amount, status, txtoffer
     * and disc_R; a missing status view makes the holder constructor throw when it reads that
     * view's colours.
     */
    public AdapterDTHActivationReport(List<TrnReportStatusGeSe> serviceArray, int layoutResId) {
        this.serviceArray = serviceArray;
        this.resourceLay = layoutResId;
    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.resourceLay, parent, false));
    }


    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        TrnReportStatusGeSe service = serviceArray.get(holder.getAdapterPosition());
        holder.txtTrnNo.setText(service.getTrnno());
        holder.txtTrnDate.setText(service.getTrndate());
        // Values go straight to setText, so they must already be display strings; nothing is
        // formatted here.
        holder.txtAmount.setText(service.getAmount());
        holder.txtDiscR.setText(service.getDiscount_R());
        holder.txtoffer.setText(service.getOffernm());
        holder.txtservice.setText(service.getService());

        // Throws if the status text is null. Only "Executed" (any case) sets dark green; other
        // statuses get the layout's original status colour back.
        if (service.getStatustext().equalsIgnoreCase("Executed")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(service.getStatustext());
        } else {
            holder.txtStatus.setTextColor(holder.defaultStatusColors);
            holder.txtStatus.setText(service.getStatustext());
        }
    }

    public int getItemCount() {
        return this.serviceArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAmount;
        TextView txtDiscR;
        TextView txtStatus;
        TextView txtTrnDate;
        TextView txtTrnNo;
        TextView txtoffer;
        TextView txtservice;
        ColorStateList defaultStatusColors;

        MyViewHolder(View itemView) {
            super(itemView);
            this.txtTrnNo = (TextView) itemView.findViewById(R.id.trnNo);
            this.txtservice = (TextView) itemView.findViewById(R.id.txtservice);
            this.txtTrnDate = (TextView) itemView.findViewById(R.id.trndate);
            this.txtAmount = (TextView) itemView.findViewById(R.id.amount);
            this.txtStatus = (TextView) itemView.findViewById(R.id.status);
            // Saved here, before any bind changes the colour, as the value a recycled row is reset
            // to.
            this.defaultStatusColors = this.txtStatus.getTextColors();
            this.txtoffer = (TextView) itemView.findViewById(R.id.txtoffer);
            this.txtDiscR = (TextView) itemView.findViewById(R.id.disc_R);
        }
    }
}
