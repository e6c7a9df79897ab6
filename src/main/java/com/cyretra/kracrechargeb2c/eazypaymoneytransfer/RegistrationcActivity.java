/*
 * Registers a money-transfer user in two server round trips. The submit button checks the mobile
 * number and name, builds the RegisterUser GET URL and passes it to doRequest. On a SUCCESS reply,
 * the verify reference number opens an OTP dialog, whose send button builds the
 * Register_Otp_Validate URL for doRequestVarifyvali. Each request runs on a background thread and
 * hands its result back through a Handler to the UI thread. A successful OTP check saves the
 * mobile number under "valimob", which onCreate reads to prefill the field, then moves on to the
 * beneficiary-list activity.
 */
package com.cyretra.kracrechargeb2c.eazypaymoneytransfer;

import com.cyretra.kracrechargeb2c1.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.util.AppUtilsCommon;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.mukesh.OtpView;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationcActivity extends AppCompatActivity {
    ImageView ivicon;
    String TAG="DisputeActivity";

    /**
     * Static Context set in onCreate and used for preferences and toasts; onDestroy nulls it only
     * while it still refers to this instance.
     */
    private static Context contfrginquiry55;
    private EditText dmtedtmobileno,dmtedtfirstname;

    String valdmob;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmrregistration);
        contfrginquiry55 = RegistrationcActivity.this;

        // Replaces the calling thread's StrictMode policy with one that permits all operations, so
        // StrictMode flags nothing done on that thread; every SDK level above 9 takes this branch.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dmtedtmobileno = (EditText)findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = (EditText)findViewById(R.id.dmtedtfirstname);


        ivicon=(ImageView)findViewById(R.id.ivicon);

        Button button = (Button) findViewById(R.id.dmtbtnsubmitreg);
        ivicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The empty default leaves the field blank on first use; after a successful OTP
        // validation, the stored number is prefilled here.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RegistrationcActivity.contfrginquiry55);
        valdmob = pref.getString("valimob", "");

        dmtedtmobileno.setText(valdmob);
        dmtedtfirstname.setText("");
        Apputils.hideKeyBoard(RegistrationcActivity.this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String mobno = dmtedtmobileno.getText().toString().trim();
                // Length is checked after trim, so " 9876543210 " passes while "98765" shows the
                // toast and sends nothing; only the character count is checked.
                if (mobno.length() != 10) {
                    Toast.makeText(RegistrationcActivity.contfrginquiry55, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();

                } else {


                    String First_Name = dmtedtfirstname.getText().toString().trim();
                    if (First_Name.length() <= 0) {
                        Toast.makeText(RegistrationcActivity.contfrginquiry55, "Invalid First Name.", Toast.LENGTH_SHORT).show();
                    } else {


                        String urlq = BaseActivity.URL + "Admin/Services/EzyPay_Dmr.asmx/RegisterUser?MobileNo=<MobileNo>&Name=<First_Name>&Security_Key=<Security_Key>";
                        // Each placeholder is swapped in with replaceAll. The name and security
                        // key are URL-encoded, so "First Name" becomes "First+Name", while the
                        // mobile number goes in as typed.
                        urlq = urlq.replaceAll("<MobileNo>", mobno).replaceAll("<First_Name>", URLEncoder.encode(First_Name)).replaceAll("<Security_Key>", URLEncoder.encode("SECURITY_KEY_PLACEHOLDER"));

                        SharedPreferences accesskeypref = PreferenceManager.getDefaultSharedPreferences(RegistrationcActivity.this);

                        try {
                            Apputils.hideKeyBoard(RegistrationcActivity.this);
                            doRequest(urlq);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(contfrginquiry55, "Error in sending request." , Toast.LENGTH_LONG).show();
                        }


                    }
                }
            }
        });

    }

    /**
     * Shows the progress dialog, then fetches on a new thread; the dialog is dismissed only when
     * the Handler receives message 2, which run() sends even after a failed request.
     */
    private void doRequest(final String param) throws Exception
    {
        final Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(RegistrationcActivity.this);
        progressDialog.show();
        new Thread()
        {
            String res="";
            @Override
            public void run() {
                try {

                    // A failed request leaves res empty, which then fails JSON parsing in the
                    // handler.
                    res = CustomHttpClient.executeHttpGet(param);
                } catch (Exception e1) {
                    res="";
                    e1.printStackTrace();
                }
                System.out.println("res=="+res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("text", "done");

                msg.setData(data);
                grpmessageHandler2.sendMessage(msg);
            }
            // This field is initialized while the anonymous Thread is constructed on the calling
            // UI thread, so the Handler binds to the main looper. As a result, handleMessage can
            // touch views and dialogs, and it reads res only after run() has written it.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message messagae) {
                    super.handleMessage(messagae);
                    if (messagae.what == 2)
                    {
                        progressDialog.dismiss();
                        String mesg="";
                        JSONObject jsonobject=null;
                        String DMR_Staus="";
                        String Verify_Referenceno="";
                        Log.e(TAG, " res " + res);
                        // An unparsable reply or a missing dmr_status shows an error toast and
                        // leaves DMR_Staus empty, so no OTP dialog opens and the toast below shows
                        // an empty message. If only description is missing, the status is kept but
                        // the reference number is not read.
                        try {

                            jsonobject=new JSONObject(res);
                            DMR_Staus=jsonobject.getString("dmr_status");
                            mesg=jsonobject.getString("description");
                            // The reference number is read only on SUCCESS; if the key is absent,
                            // the inner catch leaves it empty and the dialog still opens.
                            try{
                                if (DMR_Staus.equalsIgnoreCase("SUCCESS")) {
                                    Verify_Referenceno = jsonobject.getString("verify_referenceno");
                                }
                            }catch (Exception o){

                            }

                        } catch (JSONException e) {
                            Toast.makeText(RegistrationcActivity.this, "Error...!!  ", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "JSONException JSONException " +e);
                            e.printStackTrace();
                        }

                        Toast.makeText(RegistrationcActivity.this, mesg, Toast.LENGTH_SHORT).show();
                        // Matching ignores case, so "success" also opens the OTP dialog.
                        if(DMR_Staus.equalsIgnoreCase("SUCCESS")){
                            openOtpVerificationDialog(Verify_Referenceno);
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Builds a full-width, non-cancelable dialog, so it closes only through the cancel button or a
     * successful validation in doRequestVarifyvali, which receives the dialog to dismiss it. The
     * resend button is hidden.
     */
    private void openOtpVerificationDialog(final String verify_referenceno) {
        final Dialog viewDialog112 = new Dialog(RegistrationcActivity.this);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vieww = li.inflate(R.layout.otp111, null);
        viewDialog112.setContentView(vieww);
        viewDialog112.setCancelable(false);

        viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        viewDialog112.show();

        final com.mukesh.OtpView edtotpinsms=(com.mukesh.OtpView) vieww.findViewById(R.id.edtotp);

        final Button btnsendresend=(Button) vieww.findViewById(R.id.btnotpsendresend);
        final Button btnotpsend=(Button) vieww.findViewById(R.id.btnotpsend);
        Button btnotpcancel=(Button) vieww.findViewById(R.id.btnotpcancel);

        btnsendresend.setVisibility(View.GONE);
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otpval=edtotpinsms.getText().toString().trim();
                String mobno=dmtedtmobileno.getText().toString().trim();

                // Exactly six characters are needed after trim; "12345" shows the toast and sends
                // nothing.
                if (otpval.length() != 6) {
                    Toast.makeText(RegistrationcActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else {
                    String urlq2 = BaseActivity.URL + "Admin/Services/EzyPay_Dmr.asmx/Register_Otp_Validate?Verify_Reference_No=<Verify_Reference_No>&Otp=<OTP>&Security_Key=<Security_Key>";
                    // No value is URL-encoded here; the reference number, OTP and key are inserted
                    // as they are.
                    urlq2 = urlq2.replaceAll("<Verify_Reference_No>", verify_referenceno).replaceAll("<OTP>", otpval).replaceAll("<Security_Key>", "SECURITY_KEY_PLACEHOLDER");
                    try {
                        Apputils.hideKeyBoard(RegistrationcActivity.this);
                        // The dialog is passed on so that only a successful validation dismisses
                        // it.
                        doRequestVarifyvali(urlq2, viewDialog112);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
            }
        });
    }


    /**
     * Uses the same thread-and-Handler pattern as doRequest: run() stores the response in res and
     * posts message 2, and the Handler, created during construction on the UI thread, parses the
     * response there.
     */
    private void doRequestVarifyvali(final String params, final Dialog viewDialog112) throws Exception {
        final Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(RegistrationcActivity.this);
        new Thread() {
            String res = "";

            public void run() {
                try {

                    res = CustomHttpClient.executeHttpGet(params);
                } catch (Exception e1) {
                    res = "";
                    e1.printStackTrace();
                }
                System.out.println("res==" + res);

                Message msg = Message.obtain();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("text", "done");

                msg.setData(data);
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message messagae) {
                    super.handleMessage(messagae);
                    if (messagae.what == 2) {
                        progressDialog.dismiss();

                        // An empty response, including the one left by a failed request, skips
                        // parsing and shows a generic error toast.
                        if (res != null && res.length() > 0) {
                            try {
                                JSONObject objres = new JSONObject(res);
                                String status = objres.getString("dmr_status");
                                String description = objres.getString("description");
                                Toast.makeText(RegistrationcActivity.this, description, Toast.LENGTH_SHORT).show();

                                // Any other status leaves the OTP dialog open after the error
                                // toast, so the user can retry or cancel.
                                if (status.equalsIgnoreCase("SUCCESS")) {

                                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RegistrationcActivity.this);
                                    SharedPreferences.Editor editor = pref.edit();
                                    // Written with commit(), which saves synchronously before this
                                    // activity is replaced, so the next RegistrationcActivity
                                    // prefills this number.
                                    editor.putString("valimob", dmtedtmobileno.getText().toString().trim());
                                    editor.commit();

                                    viewDialog112.dismiss();
                                    // finish() runs before startActivity, so this activity leaves
                                    // the stack and Back from the beneficiary list does not return
                                    // to registration.
                                    finish();
                                    Intent i=new Intent(RegistrationcActivity.this,FragmentDMTBenifiListcby.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                } else {
                                    Toast.makeText(RegistrationcActivity.this, "Error!!! " , Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(RegistrationcActivity.this, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(RegistrationcActivity.this, "Error to get response." , Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Nulls the static context only while it still refers to this instance, so a newer
        // instance's context is not cleared.
        if (contfrginquiry55 == this) {
            contfrginquiry55 = null;
        }
        super.onDestroy();
    }



}
