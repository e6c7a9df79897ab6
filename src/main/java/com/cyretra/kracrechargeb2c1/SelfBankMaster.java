/*
 * Runs a screen where a member records their own bank account and sends it to the server. On
 * creation it requests the bank catalogue and loads it into an auto-complete field. Picking an
 * entry sets BankName and BankId, which Submit validates with the text fields. Submit then posts
 * everything as an AddMemberSelfBank SOAP call. Tapping the saved-banks label fetches the member's
 * stored records into a dialog; choosing one calls bankdetails, which refills the form and sets
 * Autono so the next submit carries that record's number. Every server exchange wraps XML through
 * soapRequestdata and reads a JSON MRRESP object back out of the reply.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.SelfBankAdapter;
import com.cyretra.kracrechargeb2c1.adapter.SelfMemberBankAdapter;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.SelfBankGese;
import com.cyretra.kracrechargeb2c1.beans.SelfBankListGeSe;
import com.cyretra.kracrechargeb2c1.interfaceinb.SelfbankeditInf;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SelfbankeditInf so the adapter inside the saved-banks dialog, which receives this
 * activity as a listener, can hand a chosen record back through bankdetails.
 */
public class SelfBankMaster extends BaseActivity implements SelfbankeditInf{
    AutoCompleteTextView spinnerBankmaster;
    EditText BranchName,AccountNo,IFSCCode,AccType,AccountName,upiid;
    /**
     * Catalogue of banks from the last successful GetBankList reply, rebuilt on each one;
     * bankdetails searches it to turn a saved bank name back into an id.
     */
    ArrayList<SelfBankGese> bankArray;
    /**
     * Saved records from the last successful GetMemberSelfBank reply; the dialog adapter is built
     * over this list.
     */
    ArrayList<SelfBankListGeSe> selfbankArray;
    /**
     * Static, so one adapter is shared by every instance of this class; each successful bank list
     * load replaces it, and the item click handler reads picks from it.
     */
    static SelfBankAdapter dadapter;
    /**
     * Autono starts at "0", is changed by picking a saved record in bankdetails, and goes back to
     * "0" after a successful save.
     */
    String BankName ="",Autono="0";
    /**
     * Set by a pick in the auto-complete list, by a name match in bankdetails, or back to 0L after
     * a successful save; Submit rejects 0.
     */
    Long BankId;
    Button BtnSubmit;
    TextView tvselfbanklist;
    /**
     * Created anew by selfbanklistdilog on each saved-list fetch and dismissed by bankdetails when
     * a record is chosen.
     */
    Dialog dialog_selfbankdilog;
    SelfMemberBankAdapter selfMemberBankAdapter;
    private CheckBox chkua;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfbankmaster);
        Updatetollbartitle(getResources().getString(R.string.lbl_selfbank));
        ImageView ivback=findViewById(R.id.ivback);

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spinnerBankmaster = findViewById(R.id.selectbank);
        tvselfbanklist=findViewById(R.id.selfbanklist);
        BranchName = findViewById(R.id.branch);
        AccountNo = findViewById(R.id.acno);
        AccountName=findViewById(R.id.acname);
        IFSCCode = findViewById(R.id.ifsc);
        AccType = findViewById(R.id.accounttype);
        BtnSubmit = findViewById(R.id.btn_sumbit);
        upiid=findViewById(R.id.upiid);
        chkua=findViewById(R.id.upichk);
        if(ResponseString.getMemberType()==3)
        {
            upiid.setVisibility(View.GONE);
            chkua.setVisibility(View.GONE);
        }
        else {
            upiid.setVisibility(View.GONE);
            chkua.setVisibility(View.GONE);
        }
        // Starts the asynchronous catalogue request; the adapter is attached only when the reply
        // arrives, so the list stays empty until then.
        getBankList();

        spinnerBankmaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked row from the current shared adapter and sets BankName and
                // BankId together. Typing in the field without picking a row leaves both
                // unchanged.
                if (dadapter.getCount() > 0) {
                    SelfBankGese bankGese = dadapter.getItem(position);
                    BankName = bankGese.getBankName();
                    BankId = bankGese.getBankId();
                    // Replaces whatever was typed with the exact catalogue name of the picked
                    // bank.
                    spinnerBankmaster.setText(BankName);
                  }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping the label fetches the saved records; the dialog opens only after a zero status
        // comes back.
        tvselfbanklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getselfbanklist();
            }
        });

        BtnSubmit.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 19)
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: bank name, bank id, branch, account number, holder
                // name, IFSC. The first failure shows its message, moves focus there and stops.
                // Account type is not required. Example: with a bank picked and an empty branch,
                // only the branch error appears, and the later fields are not checked.
                if(BankName.equals(""))
                {toastValidationMessage(SelfBankMaster.this,"Please Select Bank",R.drawable.error);
                spinnerBankmaster.requestFocus();
                return;
                }
                else if(BankId==0)
                {toastValidationMessage(SelfBankMaster.this,"Please Select Bank",R.drawable.error);
                    spinnerBankmaster.requestFocus();
                    return;
                }
                if(BranchName.getText().toString().equals("")){
                    BranchName.setError("Please Enter Branch Name");
                    BranchName.requestFocus();
                return;}
 if(AccountNo.getText().toString().equals("")){
     AccountNo.setError("Please Enter Account Number");
     AccountNo.requestFocus();
                return;}
 if(AccountName.getText().toString().equals("")){
     AccountName.setError("Please Enter Account Holder Name");
     AccountName.requestFocus();
                return;}

                if(IFSCCode.getText().toString().equals("")){
                    IFSCCode.setError("Please Enter IFSC Code");
                    IFSCCode.requestFocus();
                    return;}

                chkua.isChecked();


                // When offline, only a toast is shown and no progress dialog or request is
                // started.
                if (!isInternetConnected(SelfBankMaster.this)) {
                    toastValidationMessage(SelfBankMaster.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {
                    showProgressDialog(SelfBankMaster.this);

                    // Builds the AMSB request. User-typed values and Autono go through
                    // TextUtils.htmlEncode, which escapes characters such as & and < so text like
                    // "A&B Branch" cannot break the XML. BankId and the login values from
                    // ResponseString are inserted as they are.
                    String MR = "AMSB";;
                    String  ADDSELFBANK = "<MRREQ>"
                            + "<REQTYPE>" + MR + "</REQTYPE>"
                            + "<MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>"

                            + "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>"
                            + "<BKID>" + BankId + "</BKID>"
                            + "<BRNM>" + TextUtils.htmlEncode(BranchName.getText().toString()) + "</BRNM>"
                            + "<ACNO>" + TextUtils.htmlEncode(AccountNo.getText().toString()) + "</ACNO>"
                            + "<IFSC>" + TextUtils.htmlEncode(IFSCCode.getText().toString()) + "</IFSC>"
                            + "<ACTP>" + TextUtils.htmlEncode(AccType.getText().toString()) + "</ACTP>"
                            + "<ACNM>" + TextUtils.htmlEncode(AccountName.getText().toString()) + "</ACNM>"
                            + "<AUTONO>" + TextUtils.htmlEncode(Autono) + "</AUTONO>"

                            + "</MRREQ>";
                    // soapRequestdata receives the XML with the method name AddMemberSelfBank, and
                    // its returned string is what gets posted.
                    String result = soapRequestdata(ADDSELFBANK,"AddMemberSelfBank");

                    // Posts the request body as bytes with the SOAP 1.2 content type to the
                    // service path under BaseActivity.URL; the tag names the request within the
                    // networking library.
                    AndroidNetworking.post(BaseActivity.URL + "appws/AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(result.getBytes())
                            .setTag("AddMemberSelfBank")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        if(!response.isEmpty()) {
                                            // Cuts out the JSON object carried inside the SOAP
                                            // reply, from the first "{" to the last "}" inclusive.
                                            // Example: a reply ending in
                                            // {"MRRESP":{"STCODE":0,"STMSG":"Saved"}}</x> yields
                                            // just that braced object. A reply with no brace makes
                                            // substring throw, which the catch below turns into
                                            // the generic error toast.
                                            String sub = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject jsonObject = new JSONObject(sub);
                                            JSONObject details = jsonObject.getJSONObject("MRRESP");
                                            int STCODE = details.getInt("STCODE");
                                            String STMSG = details.getString("STMSG");
                                            // A zero STCODE means success, and STMSG is shown as a
                                            // success toast. Any other code shows STMSG as an
                                            // error and leaves the form untouched so the user can
                                            // correct it.
                                            if (STCODE == 0) {
                                                STMSG=details.get("STMSG").toString();
                                                toastValidationMessage(SelfBankMaster.this, STMSG, R.drawable.success);
                                               // Clears every field and resets BankName, BankId and
                                               // Autono. The next save then needs a new bank pick
                                               // and is sent with AUTONO 0 unless a saved record is
                                               // chosen again.
                                               spinnerBankmaster.setText("");
                                                BranchName.setText("");
                                                AccountNo.setText("");
                                                AccountName.setText("");
                                                IFSCCode.setText("");
                                                AccType.setText("");
                                                upiid.setText("");
                                                BankName=""; BankId=0L; Autono="0";


                                            }  else {
                                                toastValidationMessage(SelfBankMaster.this, STMSG, R.drawable.error);

                                            }
                                            // The progress dialog is closed on every path through
                                            // this callback: success, server error, empty reply,
                                            // exception and network error.
                                            closeProgressDialog();
                                        } else {
                                            closeProgressDialog();
                                            toastValidationMessage(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    closeProgressDialog();
                                    // ErrorChecking turns the network error into the message text,
                                    // with the label identifying this call.
                                    toastValidationMessage(SelfBankMaster.this, ErrorChecking(SelfBankMaster.this, "Addselfbank", anError), R.drawable.error);
                                }
                            });


                }

            }
        });
    }

    /**
     * Requests the bank catalogue with request type GBL and loads it into the auto-complete field.
     * It must complete before a bank can be picked or before bankdetails can map a saved bank name
     * to an id.
     */
    private void getBankList() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            try {

                showProgressDialog(this);
                String MR = "GBL";
                String TYPE = "12";
                String res = "<MRREQ>" +
                        "<REQTYPE>" + MR + "</REQTYPE>"
                        + "<MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>"

                        + "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>"
                        + "<TYPE>" + TYPE + "</TYPE>"
                        + "</MRREQ>";
                String result = soapRequestdata(res,"GetBankList");

                AndroidNetworking.post(BaseActivity.URL + "appws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(result.getBytes())
                        .setTag("GetBankList")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    if(!response.isEmpty()){
                                        // Uses the same brace-cutting extraction as the save call,
                                        // with the same exception path when the reply holds no
                                        // JSON.
                                        String sub = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(sub);
                                        JSONObject details = jsonObject.getJSONObject("MRRESP");
                                        int STCODE = details.getInt("STCODE");

                                        if (STCODE == 0) {
                                            // A fresh list on each successful reply, so a reload
                                            // fully replaces the previous catalogue rather than
                                            // appending to it.
                                            bankArray = new ArrayList<>();
                                            // STMSG is an array for several banks, a single object for one
                                            Object checkArray = details.get("STMSG");
                                            if(checkArray instanceof JSONArray) {
                                                // Each element supplies BANKID as a long and
                                                // BANKNAME as a string; a missing key throws and
                                                // ends in the generic error toast.
                                                JSONArray jarr_BaankDetails = details.getJSONArray("STMSG");
                                                for (int j = 0; j < jarr_BaankDetails.length(); j++) {
                                                    JSONObject DetailsOfSeb = jarr_BaankDetails.getJSONObject(j);
                                                    SelfBankGese bankGese = new SelfBankGese();

                                                    bankGese.setBankId(DetailsOfSeb.getLong("BANKID"));
                                                    bankGese.setBankName(DetailsOfSeb.getString("BANKNAME"));
                                                    bankArray.add(bankGese);
                                                }
                                            }
                                            else if (checkArray instanceof JSONObject) {

                                                JSONObject DetailsOfSeb=details.getJSONObject("STMSG");
                                                SelfBankGese bankGese = new SelfBankGese();
                                                bankGese.setBankId(DetailsOfSeb.getLong("BANKID"));
                                                bankGese.setBankName(DetailsOfSeb.getString("BANKNAME"));

                                                bankArray.add(bankGese);
                                            }
                                            else {
                                                // When STMSG is neither an array nor an object, its
                                                // text is stored in ResponseString and the list
                                                // stays empty; the adapter below is still attached
                                                // with no rows.
                                                ResponseString.setStmsg(details.getString("STMSG"));
                                            }
                                            if (bankArray != null) {
                                                // Replaces the shared adapter, so later item clicks
                                                // and getItem lookups read this new list.
                                                dadapter = new SelfBankAdapter(SelfBankMaster.this, R.layout.listview_raw, bankArray);
                                                spinnerBankmaster.setAdapter(dadapter);
                                                closeProgressDialog();
                                            }
                                        } else {
                                            // A nonzero status shows the server's STMSG text and
                                            // leaves any previous adapter in place.
                                            toastValidationMessage(SelfBankMaster.this, details.getString("STMSG"), R.drawable.error);

                                        }
                                        closeProgressDialog();
                                    } else {
                                        closeProgressDialog();
                                        toastValidationMessage(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeProgressDialog();
                                    toastValidationMessage(SelfBankMaster.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                toastValidationMessage(SelfBankMaster.this, ErrorChecking(SelfBankMaster.this, "Banklist", anError), R.drawable.error);
                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns to HomePage. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomePage
     * in the task, and finish() removes this screen, so Back here never returns to an earlier
     * screen behind it. The slide animation plays on the way out.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,
                R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Callback from the saved-banks dialog. It closes the dialog and copies the chosen record into
     * the form, including account type. It stores the record's autono so the next Submit sends
     * that number instead of 0.
     */
    @Override
    public void bankdetails(String bankname, String branchname, String acno, String accountholdname,String Ifsc,String accountype,String dealertype, String bankmstrid, String autono) {

        dialog_selfbankdilog.dismiss();
        spinnerBankmaster.setText(bankname);
        BranchName.setText(branchname);
        AccountNo.setText(acno);
        AccountName.setText(accountholdname);
        IFSCCode.setText(Ifsc);
        AccType.setText(accountype);
       Autono = autono;
        // Maps the record's bank name to an id by exact string match against the catalogue.
        // Example: a saved record named "State Bank" matches a catalogue entry with id 7, so
        // BankId becomes 7 and BankName "State Bank". With duplicate names the last match wins.
        // With no match, or before the catalogue has loaded, BankName and BankId keep their
        // previous values while the field shows the saved name.
        for (int i = 0; bankArray != null && i < bankArray.size(); i++) {
            if (bankname.equals(bankArray.get(i).getBankName())) {
                BankId = bankArray.get(i).getBankId();
                BankName =bankname;

            }
        }
    }
    /**
     * Fetches the member's saved bank records with request type GSBL and opens them in a dialog
     * for choosing one to edit.
     */
    private void getselfbanklist() {
        try {

            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {

                showProgressDialog(this);

                String MR = "GSBL";
                String res = "<MRREQ>"
                        + "<REQTYPE>" + MR + "</REQTYPE>"
                        + "<MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>"
                        + "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>"
                        + "</MRREQ>";

                String result = soapRequestdata(res,"GetMemberSelfBank");

                AndroidNetworking.post(BaseActivity.URL + "appws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(result.getBytes())
                        .setTag("GetMemberSelfBank")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    if(!response.isEmpty()) {
                                        String sub = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(sub);
                                        Log.d("jsonObject", "" + jsonObject);
                                        JSONObject details = jsonObject.getJSONObject("MRRESP");

                                        // The status is stored in the shared ResponseString before
                                        // being tested, so other code reading it sees this reply's
                                        // code.
                                        ResponseString.setStcode(details.getInt("STCODE"));

                                        if (ResponseString.getStcode() == 0) {
                                            selfbankArray = new ArrayList<>();
                                            Object checkArray = details.get("STMSG");
                                            // STMSG may be a list of records or a single record;
                                            // both map BNM, BRNM, ACNO, ACNM, IFSC, ACTY and
                                            // AUTONO into a SelfBankListGeSe. A missing key
                                            // throws, and the catch closes progress without any
                                            // toast.
                                            if(checkArray instanceof JSONArray) {

                                                JSONArray jsonArray=details.getJSONArray("STMSG");


                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                                                    SelfBankListGeSe se = new SelfBankListGeSe();
                                                    se.setBankName(jsonObject1.getString("BNM"));
                                                    se.setBranchName(jsonObject1.getString("BRNM"));
                                                    se.setAccountNo(jsonObject1.getString("ACNO"));
                                                    se.setAccoutHoldName(jsonObject1.getString("ACNM"));
                                                    se.setIFSCode(jsonObject1.getString("IFSC"));
                                                    se.setAccoutType(jsonObject1.getString("ACTY"));
                                                    se.setAutono(jsonObject1.getString("AUTONO"));
                                                    selfbankArray.add(se);


                                                }



                                            } else if (checkArray instanceof JSONObject) {

                                                JSONObject jsonObject1=details.getJSONObject("STMSG");
                                                SelfBankListGeSe se = new SelfBankListGeSe();
                                                se.setBankName(jsonObject1.getString("BNM"));
                                                se.setBranchName(jsonObject1.getString("BRNM"));
                                                se.setAccoutHoldName(jsonObject1.getString("ACNM"));
                                                se.setAccountNo(jsonObject1.getString("ACNO"));
                                                se.setIFSCode(jsonObject1.getString("IFSC"));
                                                se.setAccoutType(jsonObject1.getString("ACTY"));
                                                se.setAutono(jsonObject1.getString("AUTONO"));
                                                selfbankArray.add(se);
                                            }
                                            else {
                                                // A plain-text STMSG is stored in ResponseString and
                                                // leaves the record list empty.
                                                ResponseString.setStmsg(details.getString("STMSG"));
                                            }
                                            // The list was just created, so the dialog opens on
                                            // every zero status, even with no rows.
                                            if (selfbankArray != null) {
                                                selfbanklistdilog();
                                            }
                                        } else  {
                                            // A nonzero status shows the server's message as an
                                            // error, and no dialog is opened.
                                            toastValidationMessage(SelfBankMaster.this, details.getString("STMSG"), R.drawable.error);

                                        }
                                        closeProgressDialog();
                                    } else {
                                        // An empty reply only closes the progress dialog; unlike
                                        // the other two calls, no error toast is shown.
                                        closeProgressDialog();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeProgressDialog();

                                }
                            }
                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                toastValidationMessage(SelfBankMaster.this, ErrorChecking(SelfBankMaster.this, "MemberSelfbank", anError), R.drawable.error);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Builds a new cancelable dialog over selfbankArray each time it runs, without a title bar and
     * with the slide style. A vertical RecyclerView lists the records, and tapping outside or
     * pressing Back dismisses it without changing the form.
     */
    private void selfbanklistdilog() {

        dialog_selfbankdilog = new Dialog(this, R.style.DialogSlideAnim);
        dialog_selfbankdilog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog_selfbankdilog.setContentView(R.layout.selfbanklistrpt);
        dialog_selfbankdilog.setCancelable(true);
        RecyclerView rvbankreportlist = (RecyclerView) dialog_selfbankdilog.findViewById(R.id.rvselfbanklist);

        // Passing this activity as the last argument is what routes a chosen row back into
        // bankdetails, which also dismisses this dialog.
        selfMemberBankAdapter = new SelfMemberBankAdapter(this, selfbankArray, R.layout.selfbank_list,this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvbankreportlist.setLayoutManager(mLayoutManager);
        rvbankreportlist.setItemAnimator(new DefaultItemAnimator());
        rvbankreportlist.setAdapter(selfMemberBankAdapter);
        dialog_selfbankdilog.show();

    }}
