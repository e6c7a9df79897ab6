/*
 * Runs the screen where a user asks for a wallet top-up. It loads payment modes from a local
 * cache, or from the server when the cache is empty. The user then picks a mode, an amount, a bank
 * when the mode needs one, remarks, a reference number and a receipt image, and the request is
 * posted after a confirmation dialog. Each server call builds an XML string, wraps it with
 * soapRequestdata and posts it to ws/AppService.asmx. Replies are read as JSON, where
 * MRRESP.STCODE 0 means success and STMSG carries the data or the message. A successful top-up
 * stores the returned order id for the UPI payment and status-update paths, and the attachment
 * stays in static fields until a request succeeds or the mode changes.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.PickerBuilder;
import com.cyretra.kracrechargeb2c1.adapter.BankAdapter;
import com.cyretra.kracrechargeb2c1.adapter.PayModeAdapter;
import com.cyretra.kracrechargeb2c1.adapter.UPIAppListAdapter;
import com.cyretra.kracrechargeb2c1.beans.PaymentModeListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.TopupBankGeSe;
import com.cyretra.kracrechargeb2c1.beans.listview_data;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;
import com.cyretra.kracrechargeb2c1.interfaceinb.MTCallbackint;
import com.cyretra.kracrechargeb2c1.interfaceinb.clearControl;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupRequest extends BaseActivity implements clearControl, MTCallbackint, PermissionListener {

    Spinner pOption,bOption;
    EditText amount,remarks,refno;
    Button submit;
    TextView banktxt,txt_proof1;
    List<PaymentModeListGeSe> paymentArray;
    ArrayList<TopupBankGeSe> bankArray;
    /**
     * Static, so it is shared by every instance of this screen. It holds the payment-mode adapter,
     * which the success dialogs set on the spinner again when they reset the form.
     */
    static PayModeAdapter adapter;
    /**
     * orderid is filled from the OID of a successful top-up reply and is reused by the UPI payment
     * and the status update. bankSelectedAcNo starts empty and is set from the chosen bank's ACNO
     * before submit.
     */
    String pmode,txtBal,orderid,bankSelectedAcNo="";
    /**
     * amnt holds the parsed amount for validation only; the request sends the text of the field.
     * bankSelectedId stays 0 unless a bank is chosen, and pmodeId is overwritten on every submit.
     */
    int pid,amnt,bankSelectedId=0,pmodeId=1;
    LinearLayout upload_layout;
    ImageView receipt_image;
    boolean isBankneed;
    /**
     * Attachment state for the request: selectedF holds the encoded image text, selectedFN the
     * file name and selectedFT either "png" or "jpg". All three are empty when no image is
     * attached. Because they are static, they outlive a single instance of this screen.
     */
    static String selectedF="",selectedFN="",selectedFT="";
    int FILE_SELECT_PDF = 632;
    int FILE_SELECT_IMAGE = 236;
    /**
     * Request code passed to startActivityForResult when a UPI app is launched.
     */
    int UPIPYMENT = 0;
    Cursor c=null;
    /**
     * rdSelectedReq is sent as the OT tag of every top-up request, and rsSlctText is shown as
     * "Request To" in the confirmation message.
     */
    String rdSelectedReq="2",rsSlctText="Admin";
    /**
     * Spinner position that the form resets to. It starts at 8 and is replaced by the index of the
     * "UPI Transfer" entry once the payment-mode list is loaded.
     */
    private int upiselection=8;
    /**
     * Short code for the UPI app picked in the app dialog. It is sent in the App tag of the status
     * update and stays empty until a pick is made.
     */
    private String app="";
    /**
     * Builds the form. It finds the views, starts the background load of cached payment modes and
     * wires the receipt, payment-mode and submit listeners. The spinner stays empty until
     * AsyncGetPaymentModeList or GetPaymentMode sets its adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_request);

        //Set Tool Bar Data
        Updatetollbartitle(getResources().getString(R.string.lbl_loadbalance_single));

        //Back button returns to the home page
        ImageView iv = findViewById(R.id.ivback);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Starts on wallet 1, the regular wallet. Submit changes it only through the wallet choice
        // offered when ResponseString.getDMR() returns 2.
        selectedWallet = 1;
        paymentArray = new ArrayList<>();
        bankArray = new ArrayList<>();

        pOption=findViewById(R.id.paymentOption);
        bOption=findViewById(R.id.bankOption);
        amount=findViewById(R.id.amount);
        remarks=findViewById(R.id.remarks);
        submit=findViewById(R.id.btnSubmit);
        banktxt=findViewById(R.id.txtbankOption);
        refno=findViewById(R.id.refno);
        upload_layout = findViewById(R.id.upload_layout);
        receipt_image = findViewById(R.id.receipt_image);
        txt_proof1 = findViewById(R.id.txt_proof1);

        // Reads the cached modes first. Only when the cache is empty does its onPostExecute fall
        // back to the server call in GetPaymentMode.
        new AsyncGetPaymentModeList().execute();

        receipt_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera is listed at index 0. In callMethod, type 0 is the branch that checks
                // camera permission before it opens the picker.
                CharSequence[] cs = {"Camera", "Image"};
                DownloadImages.sourceSelection(TopupRequest.this, cs);
            }
        });
        pOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every mode change clears the attachment fields, so an image picked for one mode
                // is never sent with another. For example, position 3 shows the bank spinner and
                // upload area and calls getBankList(3). Positions 0, 1 and 7 hide them and empty
                // bankArray.
                if(i==7){
                    isBankneed=false;
                    banktxt.setVisibility(View.GONE);
                    bOption.setVisibility(View.GONE);
                    upload_layout.setVisibility(View.GONE);
                    selectedFN="";
                    selectedF="";
                    selectedFT="";
                    bankArray.clear();
                }else if(i>1){
                    isBankneed=true;
                    banktxt.setVisibility(View.VISIBLE);
                    bOption.setVisibility(View.VISIBLE);
                    upload_layout.setVisibility(View.VISIBLE);
                    getBankList(3);
                    selectedFN="";
                    selectedF="";
                    selectedFT="";
                }else{
                    isBankneed=false;
                    banktxt.setVisibility(View.GONE);
                    bOption.setVisibility(View.GONE);
                    upload_layout.setVisibility(View.GONE);
                    selectedFN="";
                    selectedF="";
                    selectedFT="";
                    bankArray.clear();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // amnt is parsed only when the field has text. Input that does not fit an int, or
                // is not numeric, is taken as 0 so that the amount validation message is shown.
                if(amount.getText().toString().length()!=0) {
                    try {
                        amnt=Integer.parseInt(amount.getText().toString());
                    } catch (NumberFormatException e) {
                        amnt=0;
                    }
                }

                // The checks run in a fixed order: mode, then empty amount, then amount value,
                // then bank. Position 0 is the "Select Payment Mode" placeholder, so it is
                // rejected here.
                if (pOption.getSelectedItemPosition()<=0) {
                    toastValidationMessage(TopupRequest.this,getResources().getString(R.string.plsselectpaymethod), R.drawable.error);
                    pOption.requestFocus();
                    return;
                }
                if (amount.getText().toString().length()==0) {
                    amount.setError(getResources().getString(R.string.plsenteramnt));
                    amount.requestFocus();
                    return;
                }
                if (amnt<=0) {
                    amount.setError(getResources().getString(R.string.plsentercrectamnt));
                    amount.requestFocus();
                    return;
                }
                // The bank is only checked when the spinner is visible, which onItemSelected
                // allows for mode positions above 1 other than 7. In every other case
                // bankSelectedId and bankSelectedAcNo keep their earlier values.
                if(bOption.getVisibility()==View.VISIBLE){
                    if(bOption.getSelectedItemPosition()<0){
                        toastValidationMessage(TopupRequest.this, "Please Select Bank", R.drawable.error);
                        bOption.requestFocus();
                        return;
                    }else{
                        // The spinner position is used directly as an index into bankArray, so
                        // bankArray must stay in the same order as the adapter set in getBankList.
                        // The list has no placeholder row, so position 0 is the first bank.
                        TopupBankGeSe bankGeSe = bankArray.get(bOption.getSelectedItemPosition());
                        bankSelectedId = Integer.parseInt(bankGeSe.getBankId());
                        bankSelectedAcNo = bankGeSe.getBankcode();
                    }
                }
                // Uses the same position as an index into paymentArray. This lines up because the
                // adapter was built from that list, with the placeholder at index 0. The long ID
                // is narrowed to int.
                pmodeId = (int) paymentArray.get(pOption.getSelectedItemPosition()).getID();
                try {
                    // When getDMR returns 2, the user first picks between the two wallets.
                    // Otherwise the regular wallet is used and the confirmation opens at once
                    // through selectCall.
                    if (ResponseString.getDMR() == 2) {
                        CharSequence[] wcs = {"Regular Wallet","DMR Wallet"};
                        walletSelection(TopupRequest.this,wcs);
                    }else{
                        selectedWallet=1;
                        selectCall(selectedWallet);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the accounts that can receive a top-up and fills the bank spinner. It returns at
     * once with a toast when there is no connection. The it argument is sent as the TYPE tag, and
     * onItemSelected always passes 3.
     */
    private void getBankList(int it) {
        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(this);
            // Same login and session tags as every other request in this class. REQTYPE GBL
            // selects the bank-list operation on the server.
            String xmlData = "<MRREQ><REQTYPE>GBL</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>";
            xmlData += "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>";
            xmlData += "<TYPE>"+it+"</TYPE></MRREQ>";
            xmlData = soapRequestdata(xmlData, "GetBankList");
            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml").addByteBody(xmlData.getBytes())
                    .setPriority(Priority.HIGH).setTag("GetBankList").build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = GetJSON(response);
                        if (jsonObject != null) {
                            try {
                                JSONObject jsnobjt = jsonObject.getJSONObject("MRRESP");
                                int status = jsnobjt.getInt("STCODE");
                                if (status == 0) {
                                    // The list is cleared before it is filled, so choosing
                                    // bank-needing modes one after another does not add duplicate
                                    // rows. This happens only on STCODE 0; a failed reply leaves
                                    // the previous list.
                                    bankArray.clear();
                                    // The server sends STMSG as an array when there are several
                                    // banks and as a single object when there is one. Both shapes
                                    // are turned into the same TopupBankGeSe rows.
                                    if (jsnobjt.get("STMSG") instanceof JSONArray) {
                                        JSONArray jSONArray = jsnobjt.getJSONArray("STMSG");
                                        int status_size = jSONArray.length();
                                        for (int i = 0; i < status_size; i++) {
                                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                            TopupBankGeSe bankData = new TopupBankGeSe();
                                            bankData.setBankId(jSONObject2.getString("BANKID"));
                                            bankData.setBankName(jSONObject2.getString("BANKNAME"));
                                            bankData.setBankcode(jSONObject2.getString("ACNO"));

                                            bankArray.add(bankData);
                                        }
                                    } else {
                                        JSONObject jSONObject2 = jsnobjt.getJSONObject("STMSG");
                                        TopupBankGeSe bankData = new TopupBankGeSe();
                                        bankData.setBankId(jSONObject2.getString("BANKID"));
                                        bankData.setBankName(jSONObject2.getString("BANKNAME"));
                                        bankData.setBankcode(jSONObject2.getString("ACNO"));

                                        bankArray.add(bankData);
                                    }
                                    if (bankArray != null) {
                                        BankAdapter bankadapter = new BankAdapter(TopupRequest.this, R.layout.listview_raw, bankArray);
                                        bOption.setAdapter(bankadapter);
                                    }
                                    closeProgressDialog();
                                } else {
                                    // On a non-zero STCODE, STMSG is a message string rather than
                                    // bank data, so it is shown as the error.
                                    toastValidationMessage(TopupRequest.this, jsnobjt.getString("STMSG"), R.drawable.error);
                                    closeProgressDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                closeProgressDialog();
                            }
                        } else {
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        toastValidationMessage(TopupRequest.this, ErrorChecking(TopupRequest.this, "BankList", anError), R.drawable.error);
                        closeProgressDialog();
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the top-up request once the user has confirmed. inum is the wallet number, sent as WT.
     * Remarks and the reference number are optional and go out as empty tags when blank. Without a
     * connection only a toast is shown.
     */
    private void webServiceCalling(Context context, final int inum) {
        if (isInternetConnected(context)) {
            String bankRemarks = "";
            if (remarks.getText().length() > 0)
                bankRemarks = remarks.getText().toString();
            String refNO = "";
            if (refno.getText().length() > 0)
                refNO = refno.getText().toString();
            showProgressDialog(this);
            String xmlData = "<MRREQ><REQTYPE>TPR</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>";
            xmlData += "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>";
            // The amount is taken as text from the field rather than from amnt. Submit has already
            // checked that it parses to a positive int, so trim changes nothing for input that
            // passed.
            xmlData += "<PAYMODE>" + pmodeId + "</PAYMODE><AMOUNT>" + amount.getText().toString().trim() + "</AMOUNT>";
            xmlData += "<BID>" + bankSelectedId + "</BID>";
            xmlData += "<REM>" + xmlEscape(bankRemarks.trim()) + "</REM>";
            xmlData += "<WT>" + inum + "</WT>";
            xmlData += "<OT>"+rdSelectedReq+"</OT>";
            xmlData += "<ACNO>"+bankSelectedAcNo+"</ACNO>";
            // User-typed text and the file name pass through xmlEscape. The encoded image, its
            // type, the ids and the account number are inserted as they are.
            xmlData += "<FN>"+xmlEscape(selectedFN)+"</FN>";
            xmlData += "<FI>"+selectedF+"</FI>";
            xmlData += "<FT>"+selectedFT+"</FT>";
            xmlData += "<REFNO>" + xmlEscape(refNO.trim()) + "</REFNO></MRREQ>";
            try {
                xmlData = soapRequestdata(xmlData, "TopupRequest");
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml").addByteBody(xmlData.getBytes())
                        .setPriority(Priority.HIGH).setTag("TopupRequest").build().getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject = null;
                            try {
                                // The JSON payload is cut out of the SOAP envelope by taking
                                // everything from the first "{" to the last "}". If the response
                                // holds no braces, substring throws, and that is caught here
                                // along with JSONException.
                                jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            } catch (JSONException | IndexOutOfBoundsException e1) {
                                e1.printStackTrace();
                            }
                            if (jsonObject != null) {
                                try {
                                    JSONObject jsnobjt = jsonObject.getJSONObject("MRRESP");
                                    int status = jsnobjt.getInt("STCODE");
                                    if (status == 0) {
                                        // The returned order id is kept in a field so the UPI
                                        // payment and UpdateTopupRequest can refer to this top-up.
                                        orderid = jsnobjt.getString("OID");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(TopupRequest.this);
                                        builder.setTitle(R.string.app_name);
                                        builder.setMessage(jsnobjt.getString("STMSG"));
                                        final AlertDialog.Builder builder1 = builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface parent, int position) {
                                                closeProgressDialog();
                                                // Setting the adapter again and selecting
                                                // upiselection puts the form back on the UPI mode.
                                                // The fields, the attachment fields and the preview
                                                // image are then cleared, so the next request starts
                                                // empty.
                                                pOption.setAdapter(adapter);
                                                pOption.setSelection(upiselection);
                                                amount.setText("");
                                                remarks.setText("");
                                                refno.setText("");
                                                banktxt.setVisibility(View.VISIBLE);
                                                bOption.setVisibility(View.GONE);
                                                selectedWallet=1;
                                                amount.requestFocus();
                                                isBankneed=false;
                                                selectedFN="";
                                                selectedF="";
                                                selectedFT="";
                                                upload_layout.setVisibility(View.GONE);
                                                // The two-argument getDrawable, which takes a theme,
                                                // exists from API 21 (Lollipop). Older devices use
                                                // the one-argument form.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    receipt_image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                } else {
                                                    receipt_image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                }
                                                parent.dismiss();
                                            }
                                        });
                                        builder1.show();
                                    } else {
                                        toastValidationMessage(TopupRequest.this, jsnobjt.getString("STMSG"), R.drawable.error);
                                    }
                                    // Closes the progress dialog as soon as the reply is handled,
                                    // on success and on failure, without waiting for the OK
                                    // button.
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeProgressDialog();
                                }
                            } else {
                                closeProgressDialog();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            toastValidationMessage(TopupRequest.this, ErrorChecking(TopupRequest.this, "Topuprequest", anError), R.drawable.error);
                            closeProgressDialog();
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
    }

    /**
     * Escapes the five XML special characters so that user text cannot break the hand-built
     * request. For example, "A&B" becomes "A&amp;B". Null gives an empty string.
     */
    private static String xmlEscape(String value) {
        if (value == null) {
            return "";
        }
        // The builder starts at the input length and grows when an entity replaces a character.
        // For example, "<a>" becomes "&lt;a&gt;", nine characters from three.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Back goes to HomePage with FLAG_ACTIVITY_CLEAR_TOP, so if a HomePage is already in the task,
     * the activities above it are removed. This screen is then finished, with a slide animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    /**
     * Shows the confirmation with the amount, wallet, recipient and current balance. Only Confirm
     * sends the request. The wallet is read from the selectedWallet field rather than from the id
     * argument.
     */
    @Override
    public void selectCall(int id) {
        try {String alertMesage = "Are you sure you want to send topup request? ";
            String balan = ResponseString.getBal();
            if (selectedWallet == 2) {
                alertMesage += "\nTopup Amount : " + amount.getText().toString();
                txtBal = getResources().getString(R.string.dmr_bal);
                // getBal holds both balances split by "|". For "1500.00|200.00", this branch shows
                // "200.00" and the regular branch shows "1500.00". With no "|", indexOf gives -1,
                // so the substring starts at 0 and shows the whole string.
                String balance = balan.substring(balan.indexOf("|") + 1);
                alertMesage += "\nWallet Type : " + txtBal +"\nRequest To : "+rsSlctText+ "\nCurrent Bal : " + balance;
            } else {
                txtBal = "Regular";
                String balance = balan;
                // The cut is only made when "|" is present. Without that check, indexOf would
                // return -1 and substring(0, -1) would throw.
                if (balance.contains("|")) {
                    balance = balance.substring(0, balan.indexOf("|"));
                }
                alertMesage += "\nTopup Amount : " + amount.getText().toString();
                alertMesage += "\nWallet Type : " + txtBal +"\nRequest To : "+rsSlctText+ "\nCurrent Bal : " + balance;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(TopupRequest.this);
            builder.setIcon(R.drawable.confirmation);
            builder.setTitle(R.string.app_name);
            builder.setMessage(alertMesage);
            // The dialog is closed before the request starts. The request then shows its own
            // progress dialog and handles its own reply.
            final AlertDialog.Builder builder1 = builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        webServiceCalling(TopupRequest.this, selectedWallet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            final AlertDialog.Builder negative = builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Back and outside taps cannot close the confirmation, so the user has to press
            // Confirm or Cancel.
            builder.setCancelable(false);
            builder.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    //It is Call For Close Progressbar when Activity close
    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

    /**
     * Starts the receipt picker for the source chosen in the selection dialog. Type 0 first needs
     * camera permission: if it is missing, the request is made and onPermissionsGranted starts the
     * picker later. Any other type opens the picker with mode 0 and no permission check.
     */
    @Override
    public void callMethod(int type){
        try {
            if(type==0){
                // mStringArray is kept in a field because onPermissionsGranted compares its length
                // with the granted list.
                mStringArray = new String[]{Manifest.permission.CAMERA};
                if(!hasPermissions(this, mStringArray))
                    requestPermission(mStringArray);
                else{
                    try {
                        PickerBuilder pickerBuilder = new PickerBuilder(this, 1);
                        pickerBuilder.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                // The same image callback appears three times in this class, here,
                                // in the branch below and in onPermissionsGranted. A change to how
                                // a receipt is accepted must be made in all three.
                                selectedFN = DownloadImages.getFileName(imageUri, TopupRequest.this);
                                // The format check looks for ".jpg", ".jpeg" or ".png" anywhere in
                                // the URI string. A ".jpeg" file is stored with type "jpg", and
                                // any other URI only gets the toast.
                                if(imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        Bitmap bitmap = DownloadImages.decodeImage(TopupRequest.this, imageUri);
                                        // The decoded bitmap is passed through getResizedBitmap
                                        // with 400 before it is previewed and encoded, so the
                                        // encoded size follows the resized image.
                                        bitmap = DownloadImages.getResizedBitmap(bitmap, 400);
                                        receipt_image.setImageBitmap(bitmap);
                                        if(imageUri.toString().contains(".png")){
                                            selectedFT = "png";
                                            // Bitmap.compress ignores the quality value for PNG,
                                            // which is lossless. The 40 only affects JPEG output.
                                            selectedF = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                        }else {
                                            selectedFT = "jpg";
                                            selectedF = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }else
                                    toastValidationMessage(TopupRequest.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                            }
                        }).setImageName("Topuprecip").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN)
                                .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                    @Override
                                    public void onPermissionRefused() {

                                    }
                                }).start();
                    }catch(Exception e){
                        e.printStackTrace();
                        toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            }else {
                try {
                    PickerBuilder pickerBuilder = new PickerBuilder(this, 0);
                    pickerBuilder.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                        @Override
                        public void onImageReceived(Uri imageUri) {
                            selectedFN = DownloadImages.getFileName(imageUri, TopupRequest.this);
                            if(imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                try {
                                    Bitmap bitmap = DownloadImages.decodeImage(TopupRequest.this, imageUri);
                                    bitmap = DownloadImages.getResizedBitmap(bitmap, 400);
                                    receipt_image.setImageBitmap(bitmap);
                                    if(imageUri.toString().contains(".png")){
                                        selectedFT = "png";
                                        selectedF = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                    }else {
                                        selectedFT = "jpg";
                                        selectedF = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }else
                                toastValidationMessage(TopupRequest.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                        }
                    }).setImageName("Topuprecip").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();
                }catch (Exception e) {
                    e.printStackTrace();
                    toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * upilistarray is rebuilt each time the UPI app dialog opens. UPIID is the static payee
     * address given to upipayment.
     */
    ArrayList<listview_data> upilistarray;
    UPIAppListAdapter UpiAdapter;
    static String UPIID;

    /**
     * Shows a dialog that lists UPI apps. Tapping one records its code in app and launches that
     * app's payment through upipayment. The dialog closes after any tap.
     */
    private void upidilog() {

        final Dialog unsetRechargeRequestDialog = new Dialog(this, R.style.DialogSlideAnim);
        upilistarray = new ArrayList<>();
        unsetRechargeRequestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unsetRechargeRequestDialog.setContentView(R.layout.product_fragment_layout);
        unsetRechargeRequestDialog.setCancelable(true);

        ListView lv_listItem = (ListView) unsetRechargeRequestDialog.findViewById(R.id.product_listview);
        lv_listItem.setDividerHeight(1);

        listview_data PM2 = new listview_data(0, "");
        PM2.setName("Paytm");
        PM2.setSERVICEID("paytm");
        upilistarray.add(PM2);

        listview_data PM3 = new listview_data(0, "");
        PM3.setName("Google Pay");
        PM3.setSERVICEID("googlepay");
        upilistarray.add(PM3);

        UpiAdapter = new UPIAppListAdapter(TopupRequest.this, R.layout.listview_item_row, upilistarray);

        lv_listItem.setAdapter(UpiAdapter);

        lv_listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch compares display names, so each case label must match a name set in
                // the list above exactly. A name with no case falls through without starting a
                // payment.
                switch (UpiAdapter.getItem(position).getName()) {
                    case "Paytm":
                        app="PT";
                        // This entry passes the stored orderid as the transaction reference, so
                        // upipayment builds the URI that includes it.
                        upipayment(UPIID,ResponseString.getParentFirm(),null, orderid, remarks.getText().toString(), amount.getText().toString(), "net.one97.paytm");
                        break;
                    case "Google Pay":
                        app="GP";
                        // This entry passes null for the transaction id, so upipayment takes the
                        // branch that adds the url parameter and leaves out tr.
                        upipayment(UPIID,ResponseString.getParentFirm(), null,null, remarks.getText().toString(), amount.getText().toString(), "com.google.android.apps.nbu.paisa.user");
                        break;
                    case "Bhim":
                        upipayment(UPIID,ResponseString.getParentFirm(), "0000", orderid, remarks.getText().toString(), amount.getText().toString(), "in.org.npci.upiapp");
                        break;
                    case "Phone Pe":
                        upipayment(UPIID, ResponseString.getParentFirm(), null, orderid, remarks.getText().toString(), amount.getText().toString(), "com.phonepe.app");
                        break;
                }
                unsetRechargeRequestDialog.dismiss();
            }
        });

        lv_listItem.setTextFilterEnabled(true);

        unsetRechargeRequestDialog.show();
    }

    private void upipayment(String payeeAddr, String payeeName, String refUlr, String trxId, String desc, String amount, String app) {

        Uri uri;
        if(trxId==null) {
            uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", payeeAddr)
                    .appendQueryParameter("pn", payeeName)
                    .appendQueryParameter("tn", desc)
                    .appendQueryParameter("am", amount)
                    .appendQueryParameter("mode", "04")
                    .appendQueryParameter("url", BaseActivity.URL)
                    .appendQueryParameter("cu", "INR")
                    .build();
        }else {
            uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", payeeAddr)
                    .appendQueryParameter("pn", payeeName)
                    .appendQueryParameter("tr", trxId)
                    .appendQueryParameter("tn", desc)
                    .appendQueryParameter("am", amount)
                    .appendQueryParameter("mode", "04")
                    .appendQueryParameter("cu", "INR")
                    .build();
        }

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);
        // setPackage limits the intent to the given app, so the chooser is skipped and only that
        // package can take the payment.
        upiPayIntent.setPackage(app);
        // check if intent resolves
        if(null != upiPayIntent.resolveActivity(getPackageManager())) {
            startActivityForResult(upiPayIntent, UPIPYMENT);
        } else {
            Toast.makeText(this,"No Upi App Found", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reports the result of a payment for the stored orderid. The status and remarks are passed
     * in, and the app code is taken from the field set in the UPI dialog. On success the form is
     * reset to the UPI mode, as after a top-up.
     */
    private void UpdateTopupRequest(int status,String Remarks) {
        try {
            if (!isInternetConnected(TopupRequest.this)) {
                toastValidationMessage(TopupRequest.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(TopupRequest.this);
            String xmlData = "<MRREQ><REQTYPE>UTR</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>";
            xmlData +=  "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>";
            xmlData +=  "<OID>" + orderid + "</OID>";
            xmlData +=  "<ST>" + status + "</ST>";
            xmlData += "<REM>"+xmlEscape(Remarks)+"</REM>";
            // app stays empty when no UPI app was picked, and the tag is then sent with no text.
            xmlData += "<App>"+app+"</App></MRREQ>";
            xmlData = soapRequestdata(xmlData, "UpdateTopupRequest");
            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml").addByteBody(xmlData.getBytes())
                    .setTag("UpdateTopupRequest")
                    .setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // An empty body skips parsing. A body without braces makes substring throw,
                    // which the catch below handles by only closing the progress dialog.
                    if (!response.isEmpty()) {
                        try {
                            JSONObject jsonObject=new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            JSONObject jsnobjt = jsonObject.getJSONObject("MRRESP");int status = jsnobjt.getInt("STCODE");
                            if (status == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(TopupRequest.this);
                                builder.setTitle(R.string.app_name);
                                builder.setMessage(jsnobjt.getString("STMSG"));
                                final AlertDialog.Builder builder1 = builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        amount.setText("");
                                        remarks.setText("");
                                        banktxt.setVisibility(View.VISIBLE);
                                        bOption.setVisibility(View.GONE);
                                        selectedWallet = 1;
                                        amount.requestFocus();
                                        isBankneed = false;
                                        selectedFN = "";
                                        selectedF = "";
                                        selectedFT = "";
                                        pOption.setAdapter(adapter);
                                        pOption.setSelection(upiselection);
                                        upload_layout.setVisibility(View.GONE);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            receipt_image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                        } else {
                                            receipt_image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder1.show();
                            } else {
                                toastValidationMessage(TopupRequest.this, jsnobjt.getString("STMSG"), R.drawable.error);
                            }
                            closeProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressDialog();
                        }
                    } else {
                        closeProgressDialog();
                    }
                }
                @Override
                public void onError(ANError anError) {
                    toastValidationMessage(TopupRequest.this, ErrorChecking(TopupRequest.this,"Updatetopup", anError), R.drawable.error);
                    closeProgressDialog();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads payment modes from the server when the cache is empty. It fills paymentArray, sets the
     * spinner, selects the UPI entry and saves the list to the cache. A non-zero STCODE only
     * closes the progress dialog and shows no message.
     */
    private void GetPaymentMode() {
        try {
        showProgressDialog(TopupRequest.this);
        String xmlData = "<MRREQ><REQTYPE>GPM</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>";
            xmlData += "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID></MRREQ>";
            xmlData = soapRequestdata(xmlData, "GetPaymentMode");
            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml").addByteBody(xmlData.getBytes())
                    .setPriority(Priority.HIGH).setTag("GetPaymentMode").build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                   JSONObject jsonObject = GetJSON(response);
                    if (jsonObject != null) {
                        try {
                            JSONObject jsnobjt = jsonObject.getJSONObject("MRRESP");
                            int status = jsnobjt.getInt("STCODE");
                            if (status == 0) {
                                // As with the bank list, STMSG comes as an array for several modes
                                // and as one object for a single mode. Both are added in the order
                                // received.
                                if (jsnobjt.get("STMSG") instanceof JSONArray) {
                                    JSONArray jSONArray = jsnobjt.getJSONArray("STMSG");
                                    int status_size = jSONArray.length();
                                    for (int i = 0; i < status_size; i++) {
                                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                        PaymentModeListGeSe data = new PaymentModeListGeSe();
                                        data.setID(jSONObject2.getLong("ID"));
                                        data.setNAME(jSONObject2.getString("NAME"));
                                        paymentArray.add(data);
                                    }
                                } else {
                                    JSONObject jSONObject2 = jsnobjt.getJSONObject("STMSG");
                                    PaymentModeListGeSe data = new PaymentModeListGeSe();
                                    data.setID(jSONObject2.getLong("ID"));
                                    data.setNAME(jSONObject2.getString("NAME"));
                                    paymentArray.add(data);
                                }
                                // The placeholder with ID -1 is inserted at index 0 after the
                                // server rows, so real modes start at position 1. This matches the
                                // submit check that rejects position 0.
                                PaymentModeListGeSe data = new PaymentModeListGeSe();
                                data.setID(-1L);
                                data.setNAME("Select Payment Mode");
                                paymentArray.add(0, data);
                                adapter=new PayModeAdapter(TopupRequest.this,R.layout.listview_raw,paymentArray);

                                pOption.setAdapter(adapter);

                                // The loop does not stop at the first match, so if several entries
                                // are named "UPI Transfer", the last one is selected and kept in
                                // upiselection.
                                for(int i = 0; i < paymentArray.size(); i++){
                                    if("UPI Transfer".equals(paymentArray.get(i).getNAME())) {
                                        pOption.setSelection(i);
                                        upiselection=i;
                                    }
                                }

                                // The list passed to the cache already holds the placeholder at
                                // index 0. The next launch that reads the cache gets it as well.
                                AsyncPaymentMode gstRequest = new TopupRequest.AsyncPaymentMode(paymentArray);
                                gstRequest.execute();
                                closeProgressDialog();
                            } else {
                                closeProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressDialog();
                        }
                    } else {
                        closeProgressDialog();
                    }
                }
                @Override
                public void onError(ANError anError) {
                    toastValidationMessage(TopupRequest.this, ErrorChecking(TopupRequest.this,"Paymentmode", anError), R.drawable.error);
                    closeProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Replaces the cached payment modes on a background thread. An empty list leaves the cache as
     * it is, so a failed fill cannot wipe it. Nothing is returned, and onPostExecute does nothing.
     */
    private class AsyncPaymentMode extends AsyncTask<Void, Void, List<PaymentModeListGeSe>> {
        List<PaymentModeListGeSe> newData;
        AsyncPaymentMode(List<PaymentModeListGeSe> newData) {
            this.newData = newData;
        }
        @Override
        protected List<PaymentModeListGeSe> doInBackground(Void... voids) {
            // Replace the cached payment modes with the fresh list
            if (newData.size() > 0) {
                // deleteAll runs before insertAll, so the cache holds only the latest list rather
                // than old rows mixed with new ones.
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .paymentmodeModel()
                        .deleteAll();
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase()
                        .paymentmodeModel().insertAll(newData);
            }
            return null;
        }
        @Override
        protected void onPostExecute(List<PaymentModeListGeSe> modelList) {
        }
    }
    /**
     * Reads the cached payment modes on a background thread and applies them on the UI thread in
     * onPostExecute. In this class, the server list is fetched only when the cache comes back
     * empty.
     */
    private class AsyncGetPaymentModeList extends AsyncTask<Void, Void, List<PaymentModeListGeSe>> {
        AsyncGetPaymentModeList() {}

        @Override
        protected List<PaymentModeListGeSe> doInBackground(Void... voids) {

            // Load the cached payment modes
            List<PaymentModeListGeSe> modelList =
                    DatabaseClient
                            .getInstance(getApplicationContext())
                            .getAppDatabase()
                            .paymentmodeModel()
                            .getAll();
            return modelList;
        }
        @Override
        protected void onPostExecute(List<PaymentModeListGeSe> modelList) {
            // A non-empty cache replaces paymentArray with the list read back, so later indexing
            // by spinner position uses the cached rows. Their order is whatever getAll returns.
            if (modelList.size() > 0) {
                paymentArray = modelList;
                adapter = new PayModeAdapter(TopupRequest.this, R.layout.listview_raw, paymentArray);
                pOption.setAdapter(adapter);

                for(int i = 0; i < paymentArray.size(); i++){
                    if("UPI Transfer".equals(paymentArray.get(i).getNAME())) {
                        pOption.setSelection(i);
                        upiselection=i;
                    }
                }

            } else
                GetPaymentMode();
        }
    }

    //Permission Api Method
    //Permission Helper
    PermissionHelper permissionHelper;
    String[] mStringArray;
    /**
     * Asks for camera permission through PermissionHelper with request code 5000. Results come
     * back to this activity as the PermissionListener callbacks below. The permissions argument is
     * not read; CAMERA is always the permission requested.
     */
    private void requestPermission(String[] permissions){
        permissionHelper= PermissionHelper.Builder()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.CAMERA)
                .rationalMessage("Permissions are required for app to work properly")
                .build();
        permissionHelper.requestPermissions();
    }

    /**
     * Passes the system result to the helper, which decides between onPermissionsGranted and
     * onPermissionsDenied. permissionHelper is assigned in requestPermission, which is the path
     * that leads here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissionsList) {
        // The picker opens only when every permission in mStringArray was granted. For the single
        // CAMERA entry, that means one granted permission; a partial grant does nothing here.
        if(mStringArray.length==grantedPermissionsList.size()) {
            try {
                PickerBuilder pickerBuilder = new PickerBuilder(this, 1);
                pickerBuilder.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                    @Override
                    public void onImageReceived(Uri imageUri) {
                        selectedFN = DownloadImages.getFileName(imageUri, TopupRequest.this);
                        if(imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                            try {
                                Bitmap bitmap = null;
                                bitmap = DownloadImages.decodeImage(TopupRequest.this, imageUri);
                                bitmap = DownloadImages.getResizedBitmap(bitmap, 400);
                                receipt_image.setImageBitmap(bitmap);
                                if(imageUri.toString().contains(".png")){
                                    selectedFT = "png";
                                    selectedF = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                }else {
                                    selectedFT = "jpg";
                                    selectedF = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }else
                            toastValidationMessage(TopupRequest.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                    }
                }).setImageName("Topuprecip").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();
            }catch(Exception e){
                e.printStackTrace();
                toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    }

    /**
     * Only a toast is shown. The user has to tap the receipt image again to retry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionsList) {
        Toast.makeText(this,"Permission is require for take image",Toast.LENGTH_LONG).show();
    }
    //End For Requist Permission

    @Override
    public void onClearControl() {
    }
}
