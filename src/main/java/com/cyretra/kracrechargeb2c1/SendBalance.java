/*
 * Lets the logged-in user send balance to another member who is identified by a 10-digit mobile
 * number. When the mobile field reaches ten digits and differs from the last number checked, a
 * member lookup runs. A successful lookup stores memberid, and the send button will not go ahead
 * without it. The send button checks the mobile and amount, then either offers a wallet choice or
 * goes straight to selectCall with wallet 1. selectCall's confirmation dialog calls topuptransfer,
 * which posts the transfer. Both network calls send SOAP-wrapped XML and parse a JSON object cut
 * out of the response text, and the fields memberid, remarks and isVoucherGenerate carry state
 * between these steps.
 */
package com.cyretra.kracrechargeb2c1;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.interfaceinb.clearControl;

import org.json.JSONObject;

public class SendBalance extends BaseActivity implements clearControl
{
    EditText etremarks,etmobileno,etamount,etrefno;
    Button btnsendbalance;
    LinearLayout lltopuptransferinfo;
    TextView tvmname,tvmmobile,tvmbalance;
    AppCompatCheckBox chvoucher;
    /**
     * Holds the parsed amount. It is reassigned only when the amount field is non-empty, so
     * otherwise it keeps the value from an earlier click.
     */
    int amount;
    AlertDialog.Builder builder;
    /**
     * Request code passed to startActivityForResult for the contact picker; onActivityResult
     * compares against it to recognise the picker's result.
     */
    int getContact_requestcode=3;
    /**
     * tempmob is the last number looked up, so the same ten digits are not queried twice in a row.
     * An empty memberid means no recipient is confirmed. isVoucherGenerate is set to "1" or "0" on
     * each valid send and read later by the CONFIRM button. msg is the confirmation text.
     */
    String tempmob="",isVoucherGenerate="",msg="",memberid="";
    /**
     * Captured from the remarks field on every send click and HTML-encoded into the transfer
     * request.
     */
    String remarks="";
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_balance);
        Updatetollbartitle(getResources().getString(R.string.lbl_sendbalance_single));
        ImageView back_arrow=findViewById(R.id.ivback);
        back_arrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        etremarks=(EditText) findViewById(R.id.remarks);
        etmobileno=(EditText) findViewById(R.id.pCustomermobile);
        etamount=(EditText)findViewById(R.id.pAmount);
        etrefno=(EditText)findViewById(R.id.refno);
        btnsendbalance=(Button)findViewById(R.id.button4);
        chvoucher=(AppCompatCheckBox) findViewById(R.id.generate_voucher);
        lltopuptransferinfo=(LinearLayout)findViewById(R.id.topup_layout2);

        tvmname=(TextView)findViewById(R.id.topup_name);
        tvmmobile=(TextView)findViewById(R.id.topup_mob);

        btnsendbalance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                remarks=etremarks.getText().toString();
                if(etamount.getText().toString().length()!=0)
                {
                    // Parsing happens before validation; a non-numeric or out-of-int-range entry
                    // is treated as 0, which the amount check below rejects.
                    // An empty field leaves the previous amount in place, but the empty check
                    // below still rejects it.
                    try {
                        amount = Integer.parseInt(etamount.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }
                // The memberid check comes first. A field with fewer than ten digits and no
                // confirmed member therefore gets the "correct mobile" error rather than the
                // length error. If a lookup succeeded earlier and the field was then shortened,
                // memberid is still set, and the length check below catches it.
                if(memberid.equals("")) {
                    etmobileno.setError(getResources().getString(R.string.pleaseentercorrectmobileno));
                    etmobileno.requestFocus(0);
                }
                else if (etmobileno.getText().toString().length() == 0) {
                    etmobileno.setError(getResources().getString(R.string.plsentermobileno));
                    etmobileno.requestFocus(0);
                } else if (etmobileno.getText().toString().length() != 10) {
                    etmobileno.setError(getResources().getString(R.string.plsenterdigitmobno));
                    etmobileno.requestFocus(0);
                }else if(etmobileno.getText().toString().equals(ResponseString.getLoginId())){
                    etmobileno.setError(getResources().getString(R.string.pleaseentercorrectmobileno));
                } else if (etamount.getText().toString().length() == 0) {
                    etamount.setError(getResources().getString(R.string.plsenteramnt));
                    etamount.requestFocus(0);
                }else if (amount <= 0) {
                    etamount.setError(getResources().getString(R.string.plsentercrectamnt));
                    etamount.requestFocus(0);
                } else {
                    // The checkbox state becomes the "1"/"0" flag sent as the GV element.
                    if (chvoucher.isChecked()) {
                        isVoucherGenerate="1";
                    } else {
                        isVoucherGenerate="0";
                    }
                    // Any exception from the wallet step is only printed, so the click then does
                    // nothing visible.
                    try {
                        int isdmr=ResponseString.getDMR();
                        // A getDMR value of 2 offers a choice between two wallets through
                        // walletSelection. Any other value fixes selectedWallet at 1 and goes
                        // directly to the confirmation dialog.
                        if (isdmr==2) {
                            final CharSequence[] array = { "Regular Wallet", "DMR Wallet" };
                            walletSelection(SendBalance.this,array);
                        } else {
                            selectedWallet=1;
                            selectCall(selectedWallet);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Tapping the right-hand drawable of the mobile field opens the contact picker
        etmobileno.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            @SuppressLint("IntentReset")
            public boolean onTouch(View v, MotionEvent event)
            {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Counts the tap as a hit on the icon when its raw X lies within one
                    // drawable-width of the field's right edge.
                    if(event.getRawX() >= (etmobileno.getRight() - etmobileno.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, getContact_requestcode);
                        // Returning true consumes the touch. Taps elsewhere return false, so the
                        // field's normal touch handling runs.
                        return true;
                    }
                }
                return false;
            }
        });
        etmobileno.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A lookup fires only at exactly ten characters. Partial input and longer input
                // never query the server.
                if(etmobileno.getText().toString().length()==10)
                {
                    // Guards against repeat queries. If the user deletes the last digit and types
                    // it again, the text equals tempmob and no second lookup is made.
                    if(!tempmob.equals(etmobileno.getText().toString())) {
                        tempmob=etmobileno.getText().toString();
                        // The user's own number is flagged here and no lookup is sent for it.
                        if(etmobileno.getText().toString().equals(ResponseString.getLoginId())){
                            etmobileno.setError(getResources().getString(R.string.pleaseentercorrectmobileno));
                        }else {
                            GetMemberDetails(etmobileno.getText().toString());
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }
    /**
     * Builds and posts the transfer. wt_type is the chosen wallet, while the amount and mobile
     * arrive as raw field text. The reference number is read from its field here, and remarks come
     * from the field set on the send click.
     */
    private void topuptransfer(final String isvoucher, final int wt_type, final String topupamount, final String mobileno){
        try {
            final boolean isInternetOn = isInternetConnected(this);
            if (!isInternetOn) {
                toastValidationMessage(SendBalance.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                // A blank reference field leaves refno empty, so the REFNO element is sent with no
                // content.
                String refno="";
                if(etrefno.getText().toString().length()>0)
                {
                    refno=etrefno.getText().toString();
                }
                // The progress dialog is opened before the request, and every callback path below
                // closes it.
                showProgressDialog(SendBalance.this);
                // Only remarks and refno are HTML-encoded. The other values are trimmed and
                // inserted into the XML unchanged.
                String request = "<MRREQ><REQTYPE>TOPUP</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>" +
                        "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" +
                        "<RMEMBERID>" + memberid.trim() + "</RMEMBERID>" +
                        "<RMOBILENO>" + mobileno.trim() + "</RMOBILENO>" +
                        "<AMOUNT>" + topupamount.trim() + "</AMOUNT>" +
                        "<WT>" + wt_type + "</WT>" +
                        "<GV>" + isvoucher.trim() + "</GV>" +
                        "<REMARK>" + TextUtils.htmlEncode(remarks) + "</REMARK>" +
                        "<REFNO>" + TextUtils.htmlEncode(refno.trim()) + "</REFNO>" +
                        "</MRREQ>";
                // The XML and the operation name TopupTransfer are handed to soapRequestdata to
                // form the body. The body is then posted with the SOAP 1.2 media type.
                String msgdata = soapRequestdata(request, "TopupTransfer");
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(msgdata.getBytes())
                        .setTag("TopupTransfer")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty response body closes the progress dialog and shows the
                                // generic error.
                                if (!response.isEmpty()) {
                                    try {
                                        // Keeps the text from the first "{" to the last "}"
                                        // inclusive. For example, "<r>{"MRRESP":{...}}</r>"
                                        // becomes the bare JSON. If there is no brace, substring
                                        // throws and the catch shows the generic error.
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject1 = new JSONObject(response)
                                                .getJSONObject("MRRESP");
                                        // An STCODE of 0 means success. Any other code shows STMSG
                                        // as an error.
                                        int ErrorCode = jsonObject1.getInt("STCODE");
                                        closeProgressDialog();
                                        if (ErrorCode == 0) {
                                            String ErrorMsg = jsonObject1.getString("STMSG");
                                            toastValidationMessage(SendBalance.this, ErrorMsg, R.drawable.success);
                                            // Clearing the mobile field triggers the text watcher
                                            // with zero length, so no lookup follows. tempmob
                                            // keeps the old number.
                                            etmobileno.setText("");
                                            etamount.setText("");
                                            etrefno.setText("");
                                            etremarks.setText("");
                                            lltopuptransferinfo.setVisibility(View.GONE);
                                            closeProgressDialog();
                                            // After a successful transfer, getBalance(true) is
                                            // called.
                                            getBalance(true);
                                        } else {
                                            String ErrorMsg = jsonObject1.getString("STMSG");
                                            toastValidationMessage(SendBalance.this, ErrorMsg, R.drawable.error);
                                            closeProgressDialog();
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(SendBalance.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(SendBalance.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                // ErrorChecking turns the network error into the message that is
                                // shown.
                                toastValidationMessage(SendBalance.this, ErrorChecking(SendBalance.this, "TopupTransfer", anError), R.drawable.error);
                            }
                        });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Looks up the recipient by mobile number. On success it shows their name and mobile and
     * stores MEMID, which topuptransfer needs. On a failure code memberid is cleared and the panel
     * hidden, so no earlier member is sent.
     */
    private void GetMemberDetails(String get_mobile_no)
    {
        try {
            final boolean isInternetOn = isInternetConnected(this);
            if (!isInternetOn) {
                toastValidationMessage(SendBalance.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                showProgressDialog(SendBalance.this);
                // A GMD request carries only the number being checked and the login log id.
                String request = "<MRREQ><REQTYPE>GMD</REQTYPE>" +
                        "<MOBILENO>" + get_mobile_no + "</MOBILENO>" +
                        "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>"+
                        "</MRREQ>";
                String msgdata = soapRequestdata(request, "GetMemberDetails");
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(msgdata.getBytes())
                        .setTag("GetMemberDetails")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject1 = new JSONObject(response)
                                                .getJSONObject("MRRESP");
                                        int ErrorCode = jsonObject1.getInt("STCODE");
                                        closeProgressDialog();
                                        if (ErrorCode == 0) {
                                            // On success STMSG is a JSON object holding the
                                            // member's details. On failure it is read as a plain
                                            // message string.
                                            JSONObject type = jsonObject1.getJSONObject("STMSG");
                                            tvmname.setText(type.getString("CNTNAME"));
                                            tvmmobile.setText(type.getString("MOBILENO"));
                                            lltopuptransferinfo.setVisibility(View.VISIBLE);
                                            // memberid is set last. If any earlier getString
                                            // throws, the catch clears memberid instead.
                                            memberid=type.getString("MEMID");
                                        } else {
                                            memberid="";
                                            lltopuptransferinfo.setVisibility(View.GONE);
                                            String ErrorMsg=jsonObject1.getString("STMSG");
                                            toastValidationMessage(SendBalance.this,ErrorMsg,R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        memberid="";
                                        toastValidationMessage(SendBalance.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(SendBalance.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                memberid="";
                                closeProgressDialog();
                                toastValidationMessage(SendBalance.this, ErrorChecking(SendBalance.this, "GetMemberDetails", anError), R.drawable.error);
                            }
                        });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==getContact_requestcode && resultCode== RESULT_OK)
        {
            // Setting the text fires the text watcher. A picked ten-digit number therefore starts
            // the member lookup without further typing.
            String  number = getContactData(data);
            etmobileno.setText(number);
        }
    }
    /**
     * Shows a confirmation dialog built from the current field text. The transfer is posted only
     * if the user presses CONFIRM.
     */
    @Override
    public void selectCall(int wallet)
    {
        try
        {
            // The message uses the raw field text. For example, an entry of "0050" is shown, and
            // later sent, as "0050" even though it was parsed as 50.
            msg="Mobile No : "+etmobileno.getText().toString()+"\nAmount : "+etamount.getText().toString();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            toastValidationMessage(this,getResources().getString(R.string.error_occured),R.drawable.error);
        }
        builder = new AlertDialog.Builder(SendBalance.this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.confirmation);
        builder.setMessage(msg);
        builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                dialog.dismiss();
                // Passes the field selectedWallet rather than this method's wallet argument. On
                // the direct path both are 1. The amount is sent as field text, not as the parsed
                // int.
                topuptransfer(isVoucherGenerate,selectedWallet,etamount.getText().toString(),etmobileno.getText().toString());
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        // The dialog cannot be dismissed by back or outside taps, so only CONFIRM or CANCEL closes
        // it.
        builder.setCancelable(false);
        builder.show();
    }
    /**
     * Required by clearControl. It does nothing on this screen.
     */
    @Override
    public void onClearControl() {

    }
    @Override
    public void onBackPressed() {
        Intent revise_intent = new Intent(this, HomePage.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomePage in the task.
        // finish() then removes this screen, with a slide animation.
        revise_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(revise_intent);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
        finish();
    }
}
