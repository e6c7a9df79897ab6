/*
 * Asks for a registration OTP and checks it with the server's ValidateOTP service. The view hides
 * all but a text field and one button, which is relabelled Submit. A click passes the text to
 * callWebService unless it is blank after trimming. A VOTP request is posted as the form field
 * sRequest. A zero STCODE opens HomePage; any other code clears the field and shows the server's
 * message.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;

import org.json.JSONObject;

public class CustomDialogRegistationOtp extends DialogFragment {
    TextView try_id, try_amnt, txtoid;
    Button btnReject, btnAccept;
    EditText editOTP;
    BaseActivity ba;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In this layout, the remarks field holds the OTP, and the id, amount and accept views are
        // hidden.
        View v = inflater.inflate(R.layout.trl_customdialogregotplayout, null, false);

        editOTP = v.findViewById(R.id.remarks);
        txtoid = v.findViewById(R.id.dialog_oid);
        try_id = v.findViewById(R.id.try_id);
        try_amnt = v.findViewById(R.id.try_amnt);
        btnReject = v.findViewById(R.id.btnReject);
        btnAccept = v.findViewById(R.id.btnAccept);
        ba = new BaseActivity();
        getDialog().setTitle("OTP");
        try_id.setVisibility(View.GONE);
        try_amnt.setVisibility(View.GONE);
        btnAccept.setVisibility(View.GONE);
        btnReject.setText(getResources().getString(R.string.btn_submit));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second check repeats isEmpty. A value of only spaces is caught by the
                // trimmed check, matching the trim applied before it is sent.
                if (editOTP.getText().toString().trim().isEmpty() || editOTP.getText().toString().length() == 0) {
                    editOTP.setError(getResources().getString(R.string.empty_otp));
                    editOTP.requestFocus();
                } else {
                    // The untrimmed text is passed on, and callWebService trims it before sending.
                    callWebService(editOTP.getText().toString());
                }
            }
        });
    }

    protected void callWebService(String s) {
        new AppPreferencesHelper(getActivity());
        try {
            if (BaseActivity.isInternetConnected(getActivity())) {
                BaseActivity.showProgressDialog(getActivity());
                String tag = "ValidateOTP";
                // The reply may come after this dialog is dismissed, so it goes to the activity
                // that sent the request.
                final Activity activity = getActivity();
                // The OTP is trimmed and HTML-encoded, so " 1234 " goes out as "1234", and
                // characters such as < or & are sent as entities inside the XML.
                String s1 = "<MRREQ><REQTYPE>VOTP</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><OTP>" + TextUtils.htmlEncode(s.trim()) + "</OTP></MRREQ>";

                // This XML is not wrapped by soapRequestdata; it goes as the body parameter
                // sRequest to the ValidateOTP method path.
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx/ValidateOTP")
                        .setContentType("application/soap+xml")
                        .addBodyParameter("sRequest", s1)
                        .setPriority(Priority.HIGH)
                        .setTag(tag)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject jsonObjectData = BaseActivity.GetJSON(response);
                                if (jsonObjectData != null) {
                                    try {
                                        JSONObject jsonObject = jsonObjectData.getJSONObject("MRRESP");
                                        if (jsonObject.getInt("STCODE") == 0) {
                                            Intent intent = new Intent(activity, HomePage.class);
                                            // If HomePage is already in the task, the activities
                                            // above it are closed rather than another copy being
                                            // stacked on top.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            activity.startActivity(intent);
                                            BaseActivity.closeProgressDialog();
                                        } else {
                                            // A rejected OTP clears the field for another try and
                                            // shows the server's STMSG.
                                            editOTP.setText("");
                                            BaseActivity.closeProgressDialog();
                                            BaseActivity.toastValidationMessage(activity, jsonObject.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        // A parse failure here only closes the progress dialog and
                                        // prints the trace, with no message to the user.
                                        BaseActivity.closeProgressDialog();
                                        e.printStackTrace();
                                    }
                                } else {
                                    BaseActivity.closeProgressDialog();
                                    BaseActivity.toastValidationMessage(activity, "Data Parsing Error", R.drawable.error);
                                }
                                BaseActivity.closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // The error text built by ErrorChecking goes to the activity
                                // captured before the request was sent.
                                BaseActivity.toastValidationMessage(
                                        activity,
                                        BaseActivity.ErrorChecking(activity, "otp", anError), R.drawable.error
                                );
                                BaseActivity.closeProgressDialog();
                            }
                        });
            } else {
                // Without a connection, nothing is sent and only this toast appears.
                BaseActivity.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            // Exceptions thrown while building or posting the request are printed, and the
            // progress dialog is closed.
            e.printStackTrace();
            BaseActivity.closeProgressDialog();
        }
    }
}
