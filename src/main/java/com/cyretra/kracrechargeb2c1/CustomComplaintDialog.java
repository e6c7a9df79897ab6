/*
 * Lets the user pick a remark for one transaction and registers it as a complaint with the app's
 * web service. The dialog shows the transaction id and mobile number. The spinner listener keeps
 * the latest real remark in remarks, and the submit button passes it with the transaction id to
 * callWebService. That method wraps a CMP request with BaseActivity.soapRequestdata and posts it
 * with AndroidNetworking. On reply it cuts the JSON out of the text, shows MRRESP's STMSG, and
 * dismisses the dialog only when STCODE is "0".
 */
package com.cyretra.kracrechargeb2c1;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.CustomSpinners.CustomSpinner;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import org.json.JSONObject;

/**
 * Dialog fragment for registering a complaint against one transaction. The transaction id and
 * mobile number come in through the constructor, which the lint suppression allows, and are kept
 * in the fragment's arguments.
 */
@SuppressLint("ValidFragment")
public class CustomComplaintDialog extends DialogFragment {

        /**
         * remarks starts empty, so a submit before any remark is picked sends an empty remark.
         */
        String trnId,mobileno,remarks="";
        String[] remarkArray;
        /**
         * Replaced in onCreateView by the hosting activity; the response callback uses it for
         * toasts and string resources.
         */
        Context context;
        TextView txtmobileno, trnid;
        Button btnSubmit;
        CustomSpinner cmplntRemarks;

        public CustomComplaintDialog() {
        }

        /**
         * The transaction id and mobile number are also saved in the fragment's arguments, so a
         * dialog re-created by the system reads them back in onCreateView.
         */
        public CustomComplaintDialog(Context context,String trnId,String mobile) {
            this.context=context;
            this.trnId=trnId;
            this.mobileno=mobile;
            Bundle args = new Bundle();
            args.putString("trnId", trnId);
            args.putString("mobile", mobile);
            setArguments(args);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.custom_complaint_dialog, null, false);
            // The hosting activity replaces the constructor's context, which is never set when the
            // dialog is built through the empty constructor.
            context = getActivity();
            trnId = getArguments().getString("trnId");
            mobileno = getArguments().getString("mobile");

            trnid = v.findViewById(R.id.trnno);
            txtmobileno = v.findViewById(R.id.mobileno);
            btnSubmit = v.findViewById(R.id.btnSubmit);
            cmplntRemarks = v.findViewById(R.id.number_spinner);

            getDialog().setTitle("Complaint");

            // Remark choices shown in the spinner. The chosen remark is kept in remarks and goes
            // into the request's CDTL.
            String opr[] = {"Customer Not Get Balance", "Wrong Operator Recharge", "Wrong Sub ID Recharge",
                    "Wrong Number Recharge",
                    "Wrong Amount Recharge","Late Recharge Success","Wrong Benefit Recharge","Double Recharge Success"};
            // The hint built here is "--- Select Remark ---", the same text the selection listener
            // compares against to skip the placeholder.
            cmplntRemarks.initializeStringValues(opr, "--- " + "Select Remark" + " ---");

            return v;

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Both values were already read from the arguments in onCreateView, which runs before
            // this method, so the views exist and the text is set.
            trnid.setText(trnId);
            txtmobileno.setText(mobileno);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends whatever remarks holds now: "Double Recharge Success" with trnId "T1"
                    // gives a CDTL of "Double Recharge Success Trn No.: T1", and with no remark
                    // picked the CDTL is " Trn No.: T1".
                    callWebService(trnId, remarks);

                }
            });

            cmplntRemarks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Picking the placeholder leaves remarks unchanged, so an earlier choice is
                    // still the one sent.
                    if (!adapterView.getSelectedItem().equals("--- Select Remark ---")) {
                        String item = adapterView.getSelectedItem().toString();
                        remarks=item;

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }



        /**
         * Sends a CMP request for the given transaction. The remark and trnNo go into the XML, and
         * they are not escaped.
         */
        public void callWebService(String trnNo, String remark) {
            try {
                // With no connection, only a toast is shown and nothing is sent.
                if (BaseActivity.isInternetConnected(getActivity())) {

                    BaseActivity.showProgressDialog(getActivity());

                    String key = "ComplaintRegister";
                    String content_type = "application/soap+xml", url = BaseActivity.URL + "ws/AppService.asmx";
                    String s = "<MRREQ>" +
                            "<REQTYPE>CMP</REQTYPE>" +
                            "<MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>" +
                            "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" +
                            "<CTYPE>1</CTYPE>" +
                            "<CDTL>" + remark + " Trn No.: " + trnNo + "</CDTL>" +
                            "<TRNNO>" + trnNo + "</TRNNO>" +
                            "</MRREQ>";
                    // The same key, "ComplaintRegister", wraps the request, tags it, and is handed
                    // to ErrorChecking on failure.
                    String requestData = BaseActivity.soapRequestdata(s, key);

                    AndroidNetworking.post(url)
                            .setContentType(content_type)
                            .addByteBody(requestData.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag(key)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {


                                    if (response != null && !response.isEmpty()) {
                                        try {

                                            // Keeps the text from the first "{" to the last "}",
                                            // dropping whatever wraps the JSON. A reply with no
                                            // braces makes substring throw, and the catch below
                                            // turns that into the generic error toast.
                                            String trimmedResult = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                            JSONObject jsonObject = new JSONObject(trimmedResult);
                                            Log.d("jsonObject asynctask2", "" + jsonObject);

                                            JSONObject jsonObjectData = jsonObject.getJSONObject("MRRESP");
                                            // STCODE is compared as a string, so only exactly "0"
                                            // counts as success; in both branches the server's
                                            // STMSG is shown.
                                            if (jsonObjectData.getString("STCODE").equals("0")) {
                                                // The toast uses the activity context, so it still
                                                // appears after the dialog is dismissed.
                                                CustomComplaintDialog.this.getDialog().dismiss();
                                                Toast.makeText(context, jsonObjectData.getString("STMSG"), Toast.LENGTH_LONG).show();

                                            } else
                                                Toast.makeText(context, jsonObjectData.getString("STMSG"), Toast.LENGTH_LONG).show();


                                            BaseActivity.closeProgressDialog();


                                        } catch (Exception e) {
                                            // Any parse failure ends here, including a missing
                                            // MRRESP, STCODE or STMSG.
                                            e.printStackTrace();
                                            e.printStackTrace();
                                            BaseActivity.closeProgressDialog();
                                            BaseActivity.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    } else {
                                        BaseActivity.closeProgressDialog();
                                        BaseActivity.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                                    }

                                }

                                @Override
                                public void onError(ANError anError) {
                                    BaseActivity.closeProgressDialog();
                                    // ErrorChecking turns the network error into the text shown,
                                    // using the same request key.
                                    BaseActivity.toastValidationMessage(getActivity(), BaseActivity.ErrorChecking(getActivity(), key, anError), R.drawable.error);
                                }
                            });
                } else {
                    BaseActivity.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
                }
            } catch (Exception e) {
                // Exceptions thrown while building or posting the request are only printed.
                e.printStackTrace();
            }
        }


}
