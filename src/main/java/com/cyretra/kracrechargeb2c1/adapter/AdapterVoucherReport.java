/*
 * Lists voucher entries, each with a cancel icon. Tapping the icon opens a confirmation dialog,
 * and confirming calls Deletevoucher with that row's voucher number and bind-time position.
 * Deletevoucher sends the request only when BaseActivity reports an internet connection; otherwise
 * nothing happens. It builds an XML request, wraps it through BaseActivity.soapRequestdata, posts
 * it, and on status code "0" removes the item from the shared list and redraws. A progress dialog
 * opens before the request and is closed on every response, error and exception path.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.VoucherGeSe;
import com.cyretra.kracrechargeb2c1.interfaceinb.clearControl;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterVoucherReport extends RecyclerView.Adapter<AdapterVoucherReport.ReportViewHolder> {
    private ArrayList<VoucherGeSe> mList;
    private Activity _activity;
    private clearControl listener;
    /**
     * Replaced with a new builder on each tap, so one dialog's settings never carry over to the
     * next.
     */
    AlertDialog.Builder builder;

    public AdapterVoucherReport(ArrayList<VoucherGeSe> mstate, Activity activity) {
        this.mList = mstate;
        this._activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout file
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_report_row, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportViewHolder holder, final int position) {
        //  get data from arraylist according to position
        final VoucherGeSe report = mList.get(position);

        holder.vno.setText("Voucher No. " + report.getVoucheNo());
        holder.firmname.setText(report.getFirmName());
        holder.vdate.setText(report.getVoucherDate());
        holder.refno.setText("Ref No. " + report.getRefno());
        holder.amount.setText("Rs. " + report.getAmount());
        holder.remarks.setText(report.getRemarks());
        // The listener is reattached on every bind, replacing the one set for the holder's
        // previous row.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder = new AlertDialog.Builder(_activity);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.drawable.confirmation);
                builder.setMessage("Are you sure you want to delete this?");
                builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Exceptions from starting the delete are caught and logged, so the
                            // dialog closes normally.
                            Deletevoucher(report.getVoucheNo(), position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    /* VIEW HOLDER */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView vno, firmname, vdate, refno, amount, remarks;
        ImageView cancelIcon;

        ReportViewHolder(@NonNull View itemView) {
            super(itemView);

            vno = itemView.findViewById(R.id.voucherNo);
            firmname = itemView.findViewById(R.id.firmname);
            vdate = itemView.findViewById(R.id.vdate);
            refno = itemView.findViewById(R.id.refNo);
            amount = itemView.findViewById(R.id.amount);
            remarks = itemView.findViewById(R.id.remarks);
            cancelIcon = itemView.findViewById(R.id.cancel_voucher);


        }
    }


    /**
     * Requires ResponseString's login id to be set, because it is trimmed; the voucher number is
     * trimmed too. For example, " V12 " is sent as <VNO>V12</VNO> inside an MRREQ with REQTYPE
     * DVE, together with the login id and the login-log id.
     */
    private void Deletevoucher(final String voucherno, final int position) {
        try {
            if (BaseActivity.isInternetConnected(_activity)) {
                BaseActivity.showProgressDialog(_activity);
                String send = "<MRREQ><REQTYPE>DVE</REQTYPE><MOBILENO>"
                        + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>"
                        + ResponseString.getLoginlogId() + "</LOGINLOGID><VNO>"
                        + voucherno.trim() + "</VNO></MRREQ>";
                // The operation name "DeleteVoucherEntry" is passed to soapRequestdata and reused
                // as the request tag. The body is posted as raw bytes with the SOAP 1.2 content
                // type.
                String url_link = BaseActivity.soapRequestdata(send, "DeleteVoucherEntry");
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx").setContentType("application/soap+xml").addByteBody(url_link.getBytes())
                        .setTag("DeleteVoucherEntry").setPriority(Priority.HIGH).build().
                        getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {

                                        // Cuts out the text from the first "{" to the last "}"
                                        // inclusive, so any SOAP markup around the JSON is
                                        // ignored. For example, <r>{"MRRESP":{"STCODE":"0"}}</r>
                                        // becomes the MRRESP object. A reply with no braces makes
                                        // substring throw, and the catch below closes the dialog.
                                        JSONObject jsonObjStatus = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
                                        // "0" means the delete succeeded; any other code shows the
                                        // server's STMSG as an error toast and leaves the list
                                        // unchanged.
                                        if (jsonObjStatus.getString("STCODE").equals("0")) {
                                            mList.remove(position);
                                            // A full refresh rebinds every row, so each listener
                                            // captures the position shifted by the removal, not
                                            // the stale one.
                                            notifyDataSetChanged();
                                        } else {
                                            BaseActivity.toastValidationMessage(_activity, jsonObjStatus.getString("STMSG"), R.drawable.error);
                                        }

                                        // An empty response closes the progress dialog in the
                                        // else branch below.
                                        BaseActivity.closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BaseActivity.closeProgressDialog();
                                    }
                                } else {
                                    BaseActivity.closeProgressDialog();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Network failures only close the dialog; no message is shown.
                                BaseActivity.closeProgressDialog();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            BaseActivity.closeProgressDialog();
        }
    }

}
