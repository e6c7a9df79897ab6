/*
 * Lets the signed-in user change their login password, and also holds validators for changing the
 * SMS pin and the registered mobile number. Each validator reads its EditText fields and stops at
 * the first failing rule with a field error or toast. If every rule passes, it fills methodName,
 * reqType and reqData and calls updateInfo. updateInfo wraps that data in an MRREQ request
 * carrying the login id and login log id, posts it as SOAP to the app service, and reads
 * MRRESP.STCODE from the reply. A zero code shows the server message; once the user acknowledges
 * it, the app logs out and clears the stored user name and password.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;

import org.json.JSONObject;

public class Settings extends BaseActivity
{
    LinearLayout llchangepassword, llchangemobileno;
    EditText etoldpwd, etnewpwd, etoldmobno, etnewmobno, etoldsmspin, etnewsmspin, etsmspin;
    Button btn_sumbit;
    /**
     * Set by a validator just before it calls updateInfo, which receives them as arguments rather
     * than reading these fields.
     */
    String methodName, reqType, reqData;
    /**
     * Checked in two places: on every text change in the two password fields, and again on submit,
     * where a match blocks the request.
     */
    char chars[] = {'\'', '"', ' '}; // for password must not contains these strings contains
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_settings);
            Updatetollbartitle(getResources().getString(R.string.change_pwd));
            ((ImageView) findViewById(R.id.ivback)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            llchangepassword = (LinearLayout)findViewById(R.id.llpassword);
            llchangemobileno = (LinearLayout)findViewById(R.id.llmobile);
            etoldpwd = (EditText)findViewById(R.id.etoldpassword);
            etoldmobno = (EditText)findViewById(R.id.etoldmobileno);
            etoldsmspin = (EditText)findViewById(R.id.etoldsmspin);
            etnewpwd = (EditText)findViewById(R.id.etnewpassword);
            etnewmobno = (EditText)findViewById(R.id.etnewmobileno);
            etnewsmspin = (EditText)findViewById(R.id.etnewsmspin);
            etsmspin = (EditText)findViewById(R.id.pPin);
            btn_sumbit = (Button)findViewById(R.id.btnSubmit);
            // The live check only shows a toast; it neither removes the character nor blocks
            // typing, so the submit check is the one that stops the request.
            etoldpwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    boolean has = false;
                    // The whole field is rescanned on each change, so typing "a b" toasts when the
                    // space appears and again when "b" is typed, because the space is still
                    // present.
                    String et = charSequence.toString();
                    for(char c: chars)
                    {
                        if(et.contains(Character.toString(c)))
                            has = true;
                    }

                    if(has) {
                        toastValidationMessage(Settings.this, getResources().getString(R.string.error_password), R.drawable.error);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // The same live check as the old-password watcher, applied to the new password.
            etnewpwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    boolean has = false;
                    String et = charSequence.toString();
                    for(char c: chars)
                    {
                        if(et.contains(Character.toString(c)))
                            has = true;
                    }

                    if(has) {
                        toastValidationMessage(Settings.this, getResources().getString(R.string.error_password), R.drawable.error);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Submitting runs the full password validation, which reaches the network only if
            // every check passes.
            btn_sumbit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    OnChangesdPasswordClick();
                }
            });
    }

    /* change SMS Pin Method */
    private void OnChangesdSMSPinClick()
    {
        // Checks run in this order and stop at the first failure: old empty, new empty, old
        // length, new length, then old equals new. For example, old "12" with an empty new pin
        // fails on the empty new pin before the length of "12" is considered.
        if (etoldsmspin.getText().toString().length() == 0)
        {
            etoldsmspin.setError(getResources().getString(R.string.plsenteroldsmspin));
            etoldsmspin.requestFocus();
        }
        else if (etnewsmspin.getText().toString().length() == 0)
        {
            etnewsmspin.setError(getResources().getString(R.string.plsenternewsmspin));
            etnewsmspin.requestFocus();
        }
        else if (etoldsmspin.getText().toString().length() != 4) {
            etoldsmspin.setError(getResources().getString(R.string.plsdigitsmspin));
            etoldsmspin.requestFocus();
        }
        else if (etnewsmspin.getText().toString().length() != 4) {
            etnewsmspin.setError(getResources().getString(R.string.plsdigitsmspin));
            etnewsmspin.requestFocus();
        }
        else if (etnewsmspin.getText().toString().equals(etoldsmspin.getText().toString()))
        {
            toastValidationMessage(this, "New SMS Pin must not same as Old SMS Pin", R.drawable.error);
            etnewsmspin.requestFocus();
        }
        else {
            // Only the new pin is sent, inside a NEWPWD tag under request type CHPIN; the old pin
            // is compared only with the new one and is not checked against a stored value here.
            methodName = "ChangeSMSPin";
            reqType = "CHPIN";
            reqData = "<NEWPWD>"+etnewsmspin.getText().toString().trim()+"</NEWPWD>";
            updateInfo(methodName,reqType,reqData);
        }
    }

    /* change mobile no method */
    private void OnChangesdMobilenoClick()
    {
        // Equality is checked before the ten-character length check, so old "12345" with new
        // "12345" gets the same-number toast rather than a length error.
        if (etoldmobno.getText().toString().length() == 0)
        {
            etoldmobno.setError(getResources().getString(R.string.plsentermobno));
            etoldmobno.requestFocus();
        }

        else if (etnewmobno.getText().toString().length() == 0)
        {
            etnewmobno.setError(getResources().getString(R.string.plsenternewmobno));
            etnewmobno.requestFocus();
        }
        else if (etnewmobno.getText().toString().equals(etoldmobno.getText().toString()))
        {
            toastValidationMessage(this, "New Mobile No must not same as Old Mobile No", R.drawable.error);
        }
        else if (etoldmobno.getText().toString().length() != 10) {
            etoldmobno.setError(getResources().getString(R.string.plsenterdigitmobno));
            etoldmobno.requestFocus();
        }
        else if (!etoldmobno.getText().toString().equals(ResponseString.getMobno()))
        {
            etoldmobno.setError(getResources().getString(R.string.plsenteroldmobcorrect));
            etoldmobno.requestFocus();
        }
        else {
            // Both numbers are trimmed and sent as OLDMOB and NEWMOB under request type CHMOB.
            methodName = "ChangeMobileNo";
            reqType = "CHMOB";
            reqData = "<OLDMOB>"+etoldmobno.getText().toString().trim()+"</OLDMOB>"+"<NEWMOB>"+etnewmobno.getText().toString().trim()+"</NEWMOB>";
            updateInfo(methodName,reqType,reqData);
        }
    }

    /* change pwd method */
    private void OnChangesdPasswordClick()
    {
        // Forbidden characters are checked before emptiness and only in non-empty fields, and the
        // return skips all later checks. For example, old "a'b" reports an error on the old field
        // even when the new field is empty.
        if(etoldpwd.getText().toString().length() > 0)
        {
            for(char c: chars)
            {
                if(etoldpwd.getText().toString().contains(Character.toString(c)))
                {
                    etoldpwd.setError(getResources().getString(R.string.error_password));
                    etoldpwd.requestFocus();
                    return;
                }
            }
        }

        if(etnewpwd.getText().toString().length() > 0)
        {
            for(char c: chars)
            {
                if(etnewpwd.getText().toString().contains(Character.toString(c)))
                {
                    etnewpwd.setError(getResources().getString(R.string.error_password));
                    etnewpwd.requestFocus();
                    return;
                }
            }
        }

        // After the character checks the order is: old empty, new empty, old equals new, then old
        // differs from the stored login password; a request is built only when all of these pass.
        if (etoldpwd.getText().toString().length() == 0)
        {
            etoldpwd.setError(getResources().getString(R.string.entrPassword));
            etoldpwd.requestFocus();
        }

        else if (etnewpwd.getText().toString().length() == 0)
        {
            etnewpwd.setError(getResources().getString(R.string.entrnewPassword));
            etnewpwd.requestFocus();
        }
        else if (etoldpwd.getText().toString().equals(etnewpwd.getText().toString()))
        {
            toastValidationMessage(this, "New Password must not same as Old Password", R.drawable.error);
            etnewpwd.requestFocus();
        }
        else if(!etoldpwd.getText().toString().equals(ResponseString.getLoginPassword()))
        {
            etoldpwd.setError(getResources().getString(R.string.plsenteroldpwdcorrect));
            etoldpwd.requestFocus();
        }
        else {
            methodName = "ChangePassword";
            reqType = "CHPAS";
            // The values are escaped before being placed inside XML tags. Keeping out quotes and
            // spaces relies on the checks above.
            reqData = "<OLDPWD>"+TextUtils.htmlEncode(etoldpwd.getText().toString().trim())+"</OLDPWD>"+"<NEWPWD>"+TextUtils.htmlEncode(etnewpwd.getText().toString().trim())+"</NEWPWD>";
            updateInfo(methodName,reqType,reqData);
        }
    }

    /* change password or sms pin or mobile no method webservice hint */
    private void updateInfo(final String methodName, String reqType, String reqdata)
    {
        // Shared by all three validators. The body puts the login id in the MOBILENO tag and
        // appends reqdata unchanged after LOGINLOGID, so callers must pass ready-formed XML
        // fragments.
        try
        {
            // The progress dialog opens before the request is built, and each response path below
            // closes it.
            showProgressDialog(this);
            String body = "<MRREQ><REQTYPE>"+reqType+"</REQTYPE><MOBILENO>"+ResponseString.getLoginId()+"</MOBILENO>" +
                    "<LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID>" +
                    ""+reqdata+"" +
                    "</MRREQ>";
            // soapRequestdata receives the body and the method name; the same method name also
            // becomes the request tag and is passed to ErrorChecking in onError.
            String str = soapRequestdata(body, methodName);
            // The string is sent as bytes from getBytes(), which uses the platform default
            // charset, with content type application/soap+xml.
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx").setContentType("application/soap+xml").addByteBody(str.getBytes()).setPriority(Priority.HIGH).setTag(methodName).build().getAsString(new StringRequestListener()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        // If GetJSON returns null, the progress dialog is closed below.
                        JSONObject object = GetJSON(response);
                        if (object != null)
                        {
                            // A missing MRRESP or STCODE throws into the catch below, which only
                            // logs the error and closes the dialog, so the user sees no message.
                            JSONObject msresp = object.getJSONObject("MRRESP");
                            int stcode = msresp.getInt("STCODE");
                            closeProgressDialog();
                            // STCODE 0 is the only success value; any other code shows STMSG as an
                            // error toast.
                            if (stcode == 0) {
                                closeProgressDialog();
                                AlertDialog.Builder alert = new AlertDialog.Builder(Settings.this);
                                alert.setTitle(R.string.app_name);
                                alert.setIcon(R.drawable.success);
                                alert.setMessage(msresp.getString("STMSG"));
                                // Pressing OK finishes this screen, logs out, and then blanks the
                                // saved user name and password preferences, so the credentials
                                // stored before the change are no longer kept.
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        AppPreferencesHelper appPreferencesHelper = new AppPreferencesHelper(Settings.this);
                                        finish();
                                        logout(Settings.this);
                                        appPreferencesHelper.setStrValue("PREF_KEY_CURRENT_USER_NAME", "");
                                        appPreferencesHelper.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", "");
                                    }
                                });
                                alert.show();
                            }
                            else {
                                toastValidationMessage(Settings.this, msresp.getString("STMSG"), R.drawable.error);
                                closeProgressDialog();
                            }
                        }
                        else {
                            closeProgressDialog();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        closeProgressDialog();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // ErrorChecking turns the network error into the text shown, given the method
                    // name of the failed call.
                    toastValidationMessage(Settings.this, ErrorChecking(Settings.this, methodName, anError), R.drawable.error);
                    closeProgressDialog();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back returns to MyProfile; FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
        // existing MyProfile in the task.
        Intent myIntent = new Intent(Settings.this, MyProfile.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
