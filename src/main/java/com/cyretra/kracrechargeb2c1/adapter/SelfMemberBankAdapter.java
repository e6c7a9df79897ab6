/*
 * Lists a member's saved bank accounts in a RecyclerView. Each row shows the bank name, branch,
 * account number, holder name, IFSC code and account type. Tapping a row's edit view passes that
 * account's details to the SelfbankeditInf callback, including the UPI id and the values from
 * getUa and getAutono. An entry whose bank name is "select" is shown with its name only and has no
 * edit action. Rows are inflated from the layout id passed to the constructor.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.SelfBankListGeSe;
import com.cyretra.kracrechargeb2c1.interfaceinb.SelfbankeditInf;

import java.util.List;

public class SelfMemberBankAdapter extends RecyclerView.Adapter<SelfMemberBankAdapter.MyViewHolder> {
    private List<SelfBankListGeSe> serviceArray;
    private Context context;
    private int resourceLay;
    private SelfbankeditInf SelfbankeditInf1;
    /**
     * The parameters are stored as context, account list, row layout id and edit callback, in that
     * order. chargeAm is used as the row layout resource id.
     */
    public SelfMemberBankAdapter(Context sampleClassChildList, List<SelfBankListGeSe> inviteFriendList, int chargeAm, SelfbankeditInf SelfbankeditInf1) {
        this.serviceArray = inviteFriendList;
        this.context = sampleClassChildList;
        this.resourceLay = chargeAm;
        this.SelfbankeditInf1= SelfbankeditInf1;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Reads the entry at the holder's adapter position. getBankName must not return null, or
        // the equalsIgnoreCase call below throws.
        final SelfBankListGeSe list = serviceArray.get(holder.getAdapterPosition());
        // A row named "select" (any case) gets only the bank name. Its other views are cleared
        // and the edit listener removed, so a recycled holder keeps nothing of the previous row.
        if (list.getBankName().equalsIgnoreCase("select")) {
            holder.txtBankName.setText(list.getBankName());
            holder.txtBranchName.setText("");
            holder.txtAccountNo.setText("");
            holder.txtAccountName.setText("");
            holder.txtIFSCCode.setText("");
            holder.txtAccountType.setText("");
            holder.txtedit.setOnClickListener(null);
        } else {
            holder.txtBankName.setText(list.getBankName());
            holder.txtBranchName.setText(list.getBranchName());
            holder.txtAccountNo.setText(list.getAccountNo());
            holder.txtAccountName.setText(list.getAccoutHoldName());
            holder.txtIFSCCode.setText(list.getIFSCCode());
            holder.txtAccountType.setText(list.getAccountType());
            // The listener captures this row's entry, so a tap reports the account shown when the
            // row was bound. A later rebind replaces the listener.
            holder.txtedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends nine values in this order: bank name, branch, account number, holder
                    // name, IFSC code, account type, UPI id, then getUa and getAutono.
                    SelfbankeditInf1.bankdetails(list.getBankName(), list.getBranchName(), list.getAccountNo(),list.getAccoutHoldName(),list.getIFSCCode(),list.getAccountType(),list.getUpiid(),list.getUa(),list.getAutono());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

     /**
      * Caches the row's text views once per inflated row, including the edit view that serves as
      * the click target.
      */
     static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtBankName, txtBranchName, txtAccountNo, txtAccountName, txtIFSCCode, txtAccountType, txtedit,txtupiid;

        MyViewHolder(View view) {
            super(view);
            txtBankName = view.findViewById(R.id.txtBankName);
            txtBranchName = view.findViewById(R.id.txtBranchName);
            txtAccountNo = view.findViewById(R.id.txtAccNo);
            txtAccountName = view.findViewById(R.id.txtAccountHolderName);
            txtIFSCCode = view.findViewById(R.id.txtIFSCCode);
            txtAccountType= view.findViewById(R.id.txtAccType);
            txtedit= view.findViewById(R.id.edit);
            txtupiid= view.findViewById(R.id.txtUPI);
        }
    }


}
