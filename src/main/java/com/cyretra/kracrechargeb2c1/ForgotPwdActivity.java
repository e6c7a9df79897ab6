/*
 * Lets a user request password recovery by mobile number. The submit handler first checks the
 * input locally (non-empty, exactly ten characters) and the connection, then posts an MRREQ XML
 * payload of type FORPAS as the sRequest form parameter. A progress dialog stays up until the
 * asynchronous reply or error arrives. The reply is turned into JSON by GetJSON; an MRRESP.STCODE
 * of 0 counts as success, and STMSG is shown as a toast in both cases. Back navigation finishes
 * with a cancelled result and a reverse slide animation.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPwdActivity extends BaseActivity {
    EditText edtmobile;
    private Button btnSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        edtmobile = (EditText) findViewById(R.id.mobileno);
        btnSubmit = (Button) findViewById(R.id.btn_forgot);
        Updatetollbartitle(getResources().getString(R.string.lbl_forget));
        ImageView backImage = (ImageView) findViewById(R.id.ivback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvbal =(TextView)findViewById(R.id.tvbal);
        tvbal.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(v -> {
            String mobileno = edtmobile.getText().toString();
            // The empty check comes first so a blank field gets plsentermobileno rather than the
            // length message.
            if (mobileno.isEmpty()) {
                edtmobile.setError(getResources().getString(R.string.plsentermobileno));
                edtmobile.requestFocus();
            } else if (mobileno.length() != 10) {
                edtmobile.setError(getResources().getString(R.string.plsenterdigitmobno));
                edtmobile.requestFocus();
            } else {
                // Returns before showProgressDialog, so no progress dialog is left open when
                // offline.
                if (!isInternetConnected(ForgotPwdActivity.this)) {
                    toastValidationMessage(ForgotPwdActivity.this,getResources().getString(R.string.checkinternet), R.drawable.error);
                    return;
                }
                showProgressDialog(ForgotPwdActivity.this);
                // The typed number is inserted between the MOBILENO tags exactly as entered.
                String strRequestData = "<MRREQ><REQTYPE>FORPAS</REQTYPE>" +
                        "<MOBILENO>" + mobileno + "</MOBILENO>" +
                        "</MRREQ>";
                String RequrstUrl = BaseActivity.URL + "kdwsa/AppService.asmx/ForgotPassword";
                AndroidNetworking.post(RequrstUrl)
                        .setContentType("application/soap+xml")
                        .addBodyParameter("sRequest", strRequestData)
                        .setPriority(Priority.HIGH)
                        .setTag("ForgotPassword")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // GetJSON returning null is treated as an unparseable reply and
                                // reported as Data Parsing Error.
                                JSONObject jObj = GetJSON(response);
                                if(jObj!=null){
                                    try {
                                        JSONObject mrres = jObj.getJSONObject("MRRESP");
                                        int STCode = mrres.getInt("STCODE");
                                        // On success the field is cleared and refocused so another
                                        // number can be entered straight away.
                                        if (STCode == 0) {
                                            String message = mrres.getString("STMSG");
                                            toastValidationMessage(ForgotPwdActivity.this, message,R.drawable.success);
                                            edtmobile.setText("");
                                            edtmobile.requestFocus();
                                        } else {
                                            String stmessage = mrres.getString("STMSG");
                                            toastValidationMessage(ForgotPwdActivity.this, stmessage,R.drawable.error);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        toastValidationMessage(ForgotPwdActivity.this, "Data Parsing Error",R.drawable.error);
                                    }
                                }else{
                                    toastValidationMessage(ForgotPwdActivity.this, "Data Parsing Error",R.drawable.error);
                                }

                                // Sits after the try and the null check, so the progress dialog
                                // closes on every reply path.
                                closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError error) {
                                closeProgressDialog();
                                // ErrorChecking builds the message text from the network error,
                                // given the label Forgetpwd.
                                toastValidationMessage(ForgotPwdActivity.this, ErrorChecking(ForgotPwdActivity.this,"Forgetpwd", error),R.drawable.error);
                            }
                        });
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
        setResult(Activity.RESULT_CANCELED);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
    }
}
