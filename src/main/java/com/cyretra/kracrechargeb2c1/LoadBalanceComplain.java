/*
 * Screen where a logged-in user files a complaint about a balance load by entering a bank
 * reference (UTR) and an amount. On creation it sends a GQC request and keeps the returned STCODE
 * in stcode, which gates the submit button. Only a value of 0 lets the form be validated and sent
 * as a GQTS request. Both requests wrap an MRREQ XML block in a SOAP envelope built by
 * soapRequestdata, post it to the same service, and pull the JSON MRRESP object out of the reply
 * text. Back navigation, from the toolbar icon or the system key, returns to HomePage.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import org.json.JSONObject;

public class LoadBalanceComplain extends BaseActivity 
{
    Button btnsumbit;
    /**
     * Status from the GQC lookup. It starts at -1, so submit is refused until a reply with STCODE
     * 0 arrives, and it stays unchanged if that reply is empty or fails.
     */
    int stcode=-1;
    EditText etamt,etutr;
    /**
     * Parsed amount from the latest submit attempt; it is used only for the positive-amount check
     * below.
     */
    int amount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_balancecomplain);
        Updatetollbartitle(getResources().getString(R.string.lbl_loadbalancecomplain));
        ImageView iv_imgback = (ImageView) findViewById(R.id.ivback);
        iv_imgback.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                onBackPressed();
            }
        });

        btnsumbit = (Button) findViewById(R.id.button4);
        etamt=(EditText)findViewById(R.id.pAmount);
        etutr=(EditText)findViewById(R.id.editutrno);
        // The GQC check fires as soon as the views are bound. A tap on submit before the reply
        // arrives still sees -1 and gets the not-authorised toast.
        Getqrcode();

        btnsumbit.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                if(stcode==0)
                {
                    // The amount is parsed before the checks. Text that is not an integer, such as
                    // "12.5" or "abc", becomes 0 and fails the amount <= 0 check. "-5" parses to
                    // -5 and fails it too.
                    if(etamt.getText().toString().length()!=0)
                    {
                        try
                        {
                            amount = Integer.parseInt(etamt.getText().toString());
                        }
                        catch (NumberFormatException e)
                        {
                            amount = 0;
                        }
                    }
                    // Checks run in a fixed order: UTR first, then an empty amount, then a
                    // non-positive amount. Only the first failing field gets an error and focus.
                    if (etutr.getText().toString().length() == 0) 
                    {
                        etutr.setError(getResources().getString(R.string.plsenterutr));
                        etutr.requestFocus(0);
                        return;
                    } 
                    else 
                    if (etamt.getText().toString().length() == 0)
                    {
                        etamt.setError(getResources().getString(R.string.plsenteramnt));
                        etamt.requestFocus(0);
                        return;
                    } else if (amount <= 0) 
                    {
                        etamt.setError(getResources().getString(R.string.plsentercrectamnt));
                        etamt.requestFocus(0);
                        return;
                    } 
                    // Reached only when the UTR is non-empty and the amount parses to at least 1.
                    // The request carries the raw field texts, not the parsed amount.
                    GetQrcodeUpdate();
                }
                else
                {
                    // Any stcode other than 0 lands here, including the initial -1 while GQC is
                    // pending or after it failed.
                    toastValidationMessage(LoadBalanceComplain.this,getResources().getString(R.string.lbl_authorize), R.drawable.error);
                }
            }
        });
    }

    private void Getqrcode() 
    {
        try 
        {
            if (!isInternetConnected(this)) 
            {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            // This dialog is closed on every listener path below, including empty replies, parse
            // failures and network errors.
            showProgressDialog(LoadBalanceComplain.this);
            // MOBILENO and LOGINLOGID come from the session values set at login, so this screen
            // expects a completed login.
            String request="<MRREQ><REQTYPE>GQC</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID></MRREQ>";
            String postingXmlString = soapRequestdata(request,"GetQRCode");
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(postingXmlString.getBytes())
                    .setTag("GetQRCode")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // The reply is a SOAP envelope with JSON text inside; this
                                    // takes everything from the first "{" to the last "}"
                                    // inclusive. If there is no brace, substring throws and the
                                    // catch shows the generic error toast.
                                    String strdata = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObj = new JSONObject(strdata);
                                    final JSONObject root = jsonObj.getJSONObject("MRRESP");
                                    stcode=root.getInt("STCODE");
                                    closeProgressDialog();
                                    // A non-zero code only shows the server's STMSG. The value is
                                    // still stored in stcode, so submit stays blocked for the life
                                    // of this screen.
                                    if(stcode!=0)
                                    {
                                        toastValidationMessage(LoadBalanceComplain.this, root.getString("STMSG"), R.drawable.error);
                                    }
                                    closeProgressDialog();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    toastValidationMessage(LoadBalanceComplain.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    closeProgressDialog();
                                }
                            }
                            else
                            {
                                // An empty reply closes the dialog with no message and leaves
                                // stcode as it was.
                                closeProgressDialog();
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            closeProgressDialog();
                            // ErrorChecking turns the network error into the message to show,
                            // tagged with the method name.
                            toastValidationMessage(LoadBalanceComplain.this, ErrorChecking(LoadBalanceComplain.this, "GetQRCode", anError), R.drawable.error);
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void GetQrcodeUpdate()
    {
        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(LoadBalanceComplain.this);
            // BANKRRN and AMT carry the field texts exactly as typed, concatenated into the XML.
            String request="<MRREQ><REQTYPE>GQTS</REQTYPE><MOBILENO>"+ ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID><BANKRRN>"+etutr.getText().toString()+"</BANKRRN><AMT>"+etamt.getText().toString()+"</AMT></MRREQ>";
            String postingXmlString = soapRequestdata(request,"GetQRTransactionStatus");
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(postingXmlString.getBytes())
                    .setTag("GetQRTransactionStatus")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    String strdata = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObj = new JSONObject(strdata);
                                    final JSONObject root = jsonObj.getJSONObject("MRRESP");
                                    int strcode=root.getInt("STCODE");
                                    closeProgressDialog();
                                    // STCODE 0 shows STMSG with the success icon, and any other
                                    // code shows it with the error icon. The fields are left as
                                    // they are, so the same form can be submitted again.
                                    if(strcode==0)
                                    {
                                        toastValidationMessage(LoadBalanceComplain.this, root.getString("STMSG"), R.drawable.success);
                                    }
                                    else
                                    {
                                        toastValidationMessage(LoadBalanceComplain.this, root.getString("STMSG"), R.drawable.error);
                                    }
                                    closeProgressDialog();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    toastValidationMessage(LoadBalanceComplain.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    closeProgressDialog();
                                }
                            }
                            else
                            {
                                closeProgressDialog();
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            closeProgressDialog();
                            toastValidationMessage(LoadBalanceComplain.this, ErrorChecking(LoadBalanceComplain.this, "GetQRTransactionStatus", anError), R.drawable.error);
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() 
    {
        // CLEAR_TOP brings an existing HomePage to the front and drops the activities above it
        // rather than stacking a new one. finish then closes this screen.
        Intent intent = new Intent(LoadBalanceComplain.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
