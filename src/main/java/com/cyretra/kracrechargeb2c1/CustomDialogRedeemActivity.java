/*
 * Lets the user redeem part or all of the current commission balance. The view reuses a layout
 * meant for accept and reject, hides all but a text field and one button, and relabels that button
 * Submit. The click handler checks the amount against ResponseString's commission and then calls
 * callWebService, which posts a RED request. A zero STCODE stores the new balance, discount and
 * outstanding values and tells the host activity through MTCallbackint. Any other code clears the
 * field and shows the server's message.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.DialogFragment;
import android.os.Bundle;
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
import com.cyretra.kracrechargeb2c1.interfaceinb.MTCallbackint;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

public class CustomDialogRedeemActivity extends DialogFragment {
    String orid,trl_amount;
    TextView try_id,try_amnt, txtoid;
    Button btnReject, btnAccept;
    EditText editAmount;
    TextInputLayout til;
    BaseActivity ba;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trl_customdialoglayout, null, false);

        // In this layout, the remarks field holds the amount to redeem.
        editAmount = v.findViewById(R.id.remarks);
        txtoid = v.findViewById(R.id.dialog_oid);
        try_id = v.findViewById(R.id.try_id);
        try_amnt = v.findViewById(R.id.try_amnt);
        btnReject = v.findViewById(R.id.btnReject);
        btnAccept = v.findViewById(R.id.btnAccept);
        til=v.findViewById(R.id.inputlayoutId);
        ba = new BaseActivity();
        getDialog().setTitle("Redeem Discount");
        try_id.setVisibility(View.GONE);
        try_amnt.setVisibility(View.GONE);
        btnAccept.setVisibility(View.GONE);
        btnReject.setText(getResources().getString(R.string.btn_submit));
        til.setHint("Amount");
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored commission prefills both the amount field and the label, so by default the
        // whole commission is offered.
        String amount= ResponseString.getCommision();
        editAmount.setText(amount);
        txtoid.setText(amount);

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double amount;
                try {
                    amount= Double.parseDouble(editAmount.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or malformed input is handled like a zero amount
                    amount = 0;
                }
                // The limit is read again on every click from ResponseString, which a successful
                // redeem updates.
                double commission =Double.parseDouble(ResponseString.getCommision());

                if (amount<=0) {
                    til.setErrorEnabled(true);
                    til.setError(getResources().getString(R.string.plsenteramnt));
                    editAmount.requestFocus();
                } else if (amount>commission){
                    til.setErrorEnabled(true);
                    til.setError("Amount not more than " +commission);
                    editAmount.requestFocus();
                }else {
                    callWebService(amount);
                }
            }
        });
    }



    protected void callWebService(double amount) {
        try {
            if (BaseActivity.isInternetConnected(getActivity())) {
                BaseActivity.showProgressDialog(getActivity());
                String tag="RedeemDiscount";
                // amount is a double, so 50 is sent as <AMT>50.0</AMT>.
                String s="<MRREQ><REQTYPE>RED</REQTYPE><MOBILENO>"+ResponseString.getLoginId() +"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId() +"</LOGINLOGID><AMT>"+amount+"</AMT></MRREQ>";
                String requestData = BaseActivity.soapRequestdata(s, tag);

                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(requestData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag(tag)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // A null from GetJSON leads to the "Data Parsing Error" toast in
                                // the else branch.
                                JSONObject jsonObjectData = BaseActivity.GetJSON(response);
                                if (jsonObjectData != null) {
                                    try {
                                        JSONObject jsonObject=jsonObjectData.getJSONObject("MRRESP");
                                        // getInt also accepts a numeric string such as "0"; a
                                        // non-numeric STCODE throws and reaches the catch.
                                        if (jsonObject.getInt("STCODE") == 0) {
                                            // On success, the message, balance, remaining discount
                                            // and outstanding amount are stored before the host is
                                            // told. The host activity must implement
                                            // MTCallbackint, or the cast throws, the catch shows a
                                            // parsing error, and the dialog stays open.
                                            ResponseString.setStmsg(jsonObject.getString("STMSG"));
                                            ResponseString.setBal(jsonObject.getString("BALANCE"));
                                            ResponseString.setCommision(jsonObject.getString("DISCOUNT"));
                                            ResponseString.setOutstanding(jsonObject.getString("OS"));
                                            ((MTCallbackint)getActivity()).callMethod(0);
                                            BaseActivity.closeProgressDialog();
                                            CustomDialogRedeemActivity.this.getDialog().dismiss();
                                        }else {
                                            // A refused redeem clears the amount field and shows
                                            // the server's STMSG.
                                            editAmount.setText("");
                                            BaseActivity.closeProgressDialog();
                                            BaseActivity.toastValidationMessage(getActivity(), jsonObject.getString("STMSG"),R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        BaseActivity.closeProgressDialog();
                                        e.printStackTrace();
                                        BaseActivity.toastValidationMessage(getActivity(), "Data Parsing Error",R.drawable.error);
                                    }
                                } else {
                                    BaseActivity.closeProgressDialog();
                                    BaseActivity.toastValidationMessage(getActivity(), "Data Parsing Error",R.drawable.error);
                                }
                                BaseActivity.closeProgressDialog();
                            }
                            @Override
                            public void onError(ANError anError) {
                                // ErrorChecking turns the network error into the message shown
                                // before the progress dialog closes.
                                BaseActivity.toastValidationMessage(
                                        getActivity(),
                                        BaseActivity.ErrorChecking(getActivity(), "MyProfile", anError),R.drawable.error
                                );
                                BaseActivity.closeProgressDialog();
                            }
                        });
            } else {
                BaseActivity.toastValidationMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are printed, and the
            // progress dialog is closed.
            e.printStackTrace();
            BaseActivity.closeProgressDialog();
        }
    }

}
