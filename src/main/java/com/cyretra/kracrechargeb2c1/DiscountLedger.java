/*
 * Shows the member's discount ledger for a date range as a scrolling list of entries with date,
 * particulars, credit, debit and balance. On creation the range defaults to a single day, today,
 * and a request is sent at once. A floating filter button opens a dialog whose date pickers
 * rewrite the range and whose submit button repeats the request. getreport validates the range,
 * then either offers a wallet choice when ResponseString.getDMR() is 2 or calls webServiceCalling
 * with wallet 1. The date fields, the date strings and the type flag are shared between the
 * dialog, the pickers and the asynchronous response handler.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.AdapterLedger;
import com.cyretra.kracrechargeb2c1.beans.LedgerGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.interfaceinb.clearControl;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements clearControl: selectCall re-runs the ledger request, and onClearControl is left
 * empty.
 */
public class DiscountLedger extends BaseActivity implements clearControl {

    TextView fromdateEdit,todateEdit;

    RecyclerView ledgerreport;
    FloatingActionButton fab_filter;

    Dialog dialog_report;

    /**
     * Only used in onCreate to read the current date into the fields below.
     */
    Calendar c;
    /**
     * The date parts are static, so every instance of this activity shares them and they keep
     * their values while the class stays loaded. Months are stored 1-based (January is 1), while
     * Calendar and DatePicker use 0-based months.
     */
    private static int today;
    private static int tomonth;
    private static int toyear;
    private static int fromday;
    private static int frommonth;
    private static int fromyear;
    /**
     * date and date1 are the from and to dates as d/M/yyyy without zero padding, so day 5 of month
     * 3 in year Y becomes "5/3/Y". type is "1" for the automatic first load and "0" once the
     * dialog's submit button is used. The response handler reads it to choose between reopening
     * the filter dialog and showing the server message.
     */
    String date,date1, type="1";

    Button btn_ledgersubmit;

    //for ledger and report
    Spinner spinnerOperator;
    Spinner spinnerStatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);

        Updatetollbartitle(getResources().getString(R.string.lbl_commissionledger));

        ImageView goBack = findViewById(R.id.ivback);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Default wallet before any choice is made.
        selectedWallet= 1;

        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based format sent to the server.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        // The to date copies the from date, so the first request covers one day.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;

        date=fromday + "/" + frommonth + "/" + fromyear;
        date1=today + "/" + tomonth + "/" + toyear;

        ledgerreport = findViewById(R.id.ledgerreport);
        fab_filter= (FloatingActionButton)findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportfilter_dialog();
            }
        });

        // Marks the first load, so a non-zero status reopens the filter dialog instead of only
        // showing a toast.
        type="1";
        getreport();
    }

    /**
     * Entry point for every load, from onCreate and from the dialog's submit button. Nothing is
     * sent unless validateDate accepts the current from and to parts.
     */
    private void getreport() {
        if(validateDate(this,frommonth,fromyear,fromday,tomonth,toyear,today,"validatebothFromToDate")){
            try {
                // When getDMR() is 2, walletSelection offers the two wallets and the request is
                // left to that path. In every other case the regular wallet 1 is used directly.
                if (ResponseString.getDMR()==2) {
                    CharSequence[] showdata = {"Regular Wallet", "DMR Wallet"};
                    walletSelection(this,showdata);
                }
                else {
                    selectedWallet = 1;
                    webServiceCalling(selectedWallet);
                }
            } catch (Exception e) {
                e.printStackTrace(); }
        }
    }

    /**
     * Re-issues the request with whatever selectedWallet currently holds. The position argument is
     * not read here.
     */
    @Override
    public void selectCall(int position) {
        try {
            webServiceCalling(selectedWallet);
        } catch (Exception e) {
            e.printStackTrace();        }
    }

    /**
     * Builds the DLEDGER request, wraps it with soapRequestdata under the GetMemberDiscLedger
     * method and posts it with the SOAP 1.2 content type. The reply is handled on the listener
     * callbacks, and the progress dialog shown here is closed in both of them.
     */
    private void webServiceCalling(int selectedWallet) throws Exception {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this);

                // The login id is trimmed, the member code is sent empty, and FDT/TDT carry the
                // date strings built in onCreate or by the pickers.
                String req="<MRREQ><REQTYPE>DLEDGER</REQTYPE><MOBILENO>"+
                        ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+
                        ResponseString.getLoginlogId()+"</LOGINLOGID><MEMBERCODE></MEMBERCODE><FDT>"
                        +date.trim()+"</FDT><TDT>"+date1.trim()+"</TDT></MRREQ>";

                String soapData=soapRequestdata(req,"GetMemberDiscLedger");

                AndroidNetworking.post(BaseActivity.URL + "service/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetMemberDiscLedger")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // GetJSON returns null when the reply cannot be turned into JSON.
                                // That case falls through to the "Data Parsing Error" toast below.
                                JSONObject jsonObject = GetJSON(response);
                                if (jsonObject != null) {
                                    ArrayList<LedgerGeSe> ledgerList = new ArrayList<>();
                                    try {
                                        JSONObject jobj = jsonObject.getJSONObject("MRRESP");
                                        int STCode = jobj.getInt("STCODE");
                                        // A status of 0 means STMSG holds ledger rows. Any other
                                        // status means STMSG is a message text.
                                        if (STCode == 0) {
                                            // STMSG may arrive as an array of rows or as a single
                                            // object. Both shapes are turned into the same list,
                                            // so one entry still shows as one row.
                                            if (jobj.get("STMSG") instanceof JSONArray) {
                                                JSONArray jsonArray = jobj.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                                    LedgerGeSe ledgerGeSe = new LedgerGeSe();
                                                    ledgerGeSe.setTrndate(jsonArrayJSONObject.getString("TRNDATE"));
                                                    ledgerGeSe.setParticulars(jsonArrayJSONObject.getString("PARTICULARS"));
                                                    ledgerGeSe.setCredit(jsonArrayJSONObject.getString("CRAMT"));
                                                    ledgerGeSe.setDebit(jsonArrayJSONObject.getString("DRAMT"));
                                                    ledgerGeSe.setBalance(jsonArrayJSONObject.getString("BALANCE"));
                                                    ledgerList.add(ledgerGeSe);
                                                }
                                            } else {
                                                JSONObject jsonArrayJSONObject = jobj.getJSONObject("STMSG");
                                                LedgerGeSe ledgerGeSe = new LedgerGeSe();
                                                ledgerGeSe.setTrndate(jsonArrayJSONObject.getString("TRNDATE"));
                                                ledgerGeSe.setParticulars(jsonArrayJSONObject.getString("PARTICULARS"));
                                                ledgerGeSe.setCredit(jsonArrayJSONObject.getString("CRAMT"));
                                                ledgerGeSe.setDebit(jsonArrayJSONObject.getString("DRAMT"));
                                                ledgerGeSe.setBalance(jsonArrayJSONObject.getString("BALANCE"));
                                                ledgerList.add(ledgerGeSe);
                                            }
                                            // The RecyclerView is rebuilt with a new adapter each
                                            // time. An empty result leaves any earlier list on
                                            // screen unchanged.
                                            if (ledgerList.size() > 0) {
                                                AdapterLedger itemAdaper = new AdapterLedger(ledgerList, DiscountLedger.this);
                                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DiscountLedger.this);
                                                ledgerreport.setLayoutManager(mLayoutManager);
                                                ledgerreport.setItemAnimator(new DefaultItemAnimator());
                                                ledgerreport.setAdapter(itemAdaper);
                                                ledgerreport.setVisibility(View.VISIBLE);
                                            }
                                            // Closes the filter dialog once a successful reply has
                                            // been shown.
                                            if (dialog_report != null) {
                                                dialog_report.dismiss();
                                            }
                                        } else {
                                            // On the first load a failure reopens the filter
                                            // dialog so the user can pick another range. After a
                                            // submit from the dialog, the server's message is
                                            // shown instead.
                                            if (type.equals("1")) {
                                                reportfilter_dialog();
                                            } else {
                                                toastValidationMessage(DiscountLedger.this, jobj.getString("STMSG"), R.drawable.error);
                                            }
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        closeProgressDialog();
                                    }
                                } else {
                                    toastValidationMessage(DiscountLedger.this, "Data Parsing Error", R.drawable.error);
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // ErrorChecking turns the network error into a message, tagged
                                // with this screen's name.
                                toastValidationMessage(DiscountLedger.this, ErrorChecking(DiscountLedger.this, "DiscountLedger", anError), R.drawable.error);
                                closeProgressDialog();
                            }
                        });
            } else {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back always opens HomePage with a slide animation and finishes this activity, instead of
     * returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DiscountLedger.this, HomePage.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        // Closes the progress dialog so it is not left over a paused activity.
        super.onPause();
        closeProgressDialog();
    }

    /**
     * Creates a new Dialog on each call and stores it in dialog_report, which the response handler
     * later dismisses. The shared filter layout is reused with its operator and status controls
     * hidden, leaving only the two dates and the submit button.
     */
    void reportfilter_dialog() {

        dialog_report = new Dialog(DiscountLedger.this, R.style.DialogSlideAnim);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The transparent window background lets the layout's own background shape show.
            Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_report.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // requestWindowFeature has to be called before setContentView, or Android throws.
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report);
        dialog_report.setCancelable(true);

        fromdateEdit = (TextView) dialog_report.findViewById(R.id.setTrndate);
        todateEdit = (TextView) dialog_report.findViewById(R.id.setToTrndate);

        spinnerOperator = (Spinner) dialog_report.findViewById(R.id.trn_operator);
        spinnerOperator.setVisibility(View.GONE);
        spinnerStatus = (Spinner) dialog_report.findViewById(R.id.trn_status);
        spinnerStatus.setVisibility(View.GONE);
        TextView txt1_report= (TextView)dialog_report.findViewById(R.id.selesctopr);
        txt1_report.setVisibility(View.GONE);
        txt1_report= (TextView)dialog_report.findViewById(R.id.selesctstatus);
        txt1_report.setVisibility(View.GONE);

        btn_ledgersubmit= (Button)dialog_report.findViewById(R.id.btn_trnreport);
        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog takes a 0-based month, hence frommonth-1.
                new DatePickerDialog(DiscountLedger.this, from_date,  fromyear, frommonth-1, fromday).show();
            }
        });
        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DiscountLedger.this, to_date,  toyear, tomonth-1, today).show();
            }
        });
        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is checked again before loading. Setting type to "0" makes later
                // server failures appear as toasts instead of reopening the dialog.
                if(validateDate(DiscountLedger.this,frommonth,fromyear,fromday,tomonth,toyear,today,"validatebothFromToDate")){
                    type="0";
                    getreport();
                }
            }
        });
        dialog_report.show();
    }

    /**
     * Stores the picked from date, converting the 0-based month to 1-based. It then rebuilds date
     * and shows it in the dialog.
     */
    private DatePickerDialog.OnDateSetListener from_date = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            fromday=day;
            frommonth=(month+1);
            fromyear=year;
            date= fromday+"/"+frommonth+"/"+fromyear;
            fromdateEdit.setText(date);
        }
    };

    /**
     * Same as from_date, for the to date and date1.
     */
    private DatePickerDialog.OnDateSetListener to_date = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            today=day;
            tomonth=(month+1);
            toyear=year;
            date1= today+"/"+tomonth+"/"+toyear;
            todateEdit.setText(date1);
        }
    };

    /**
     * This screen has no input fields to reset.
     */
    @Override
    public void onClearControl() {}

}
