/*
 * Shows the member's ledger for a date range. On open it queries a single day, today, and a filter
 * dialog lets the user pick from and to dates and query again. getreport validates the range, then
 * either asks for a wallet choice when ResponseString.getDMR() is 2, with the request later made
 * from selectCall, or queries wallet 1 at once. webServiceCalling posts a SOAP GetMemberLedger
 * request and fills the RecyclerView from the reply. The date parts are static fields shared with
 * the pickers, while date and date1 hold the strings sent as FDT and TDT.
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

public class MyLedger extends BaseActivity implements clearControl {
    FloatingActionButton fab_filter;
    Dialog dialog_report;
    RecyclerView ledgerreport;
    /**
     * Date parts use 1-based months; the pickers subtract 1 when opening and add 1 when a date is
     * chosen.
     */
    private static int fromday;
    private static int frommonth;
    private static int fromyear;
    private static int tomonth;
    private static int toyear;
    private static int today;
    TextView fromdateEdit;
    TextView todateEdit;
    Spinner spinnerOperator;
    Spinner spinnerStatus;
    Button btn_ledgersubmit ;
    /**
     * "1" for the automatic load from onCreate, "0" once the filter button is used; on a non-zero
     * STCODE, "1" reopens the filter dialog instead of showing the server message.
     */
    String type="1";
    Calendar c;
    /**
     * The from date as day/month/year without zero padding; for example, day 5 of month 3 gives
     * "5/3/" followed by the four-digit year.
     */
    String date;
    String date1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);
        Updatetollbartitle(getResources().getString(R.string.lbl_statment));
        ImageView ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The regular wallet, 1, is the default before any choice is made.
        selectedWallet=1;
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so adding 1 gives 1 to 12 for the request strings.
        frommonth=c.get(Calendar.MONTH)+1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth= frommonth;
        today = fromday;
        // From and to both start as today, so the first query covers one day.
        date = (fromday) + "/" + (frommonth) + "/" + (fromyear);
        date1 = (today)+"/"+(tomonth)+"/" + toyear;
        ledgerreport=findViewById(R.id.ledgerreport);
        fab_filter=findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportfilter_dialog();
            }
        });
        // Marks this load as automatic, which affects how a server error is handled.
        type="1";
        getreport();
    }
    private void getreport()
    {
        // When validateDate returns false, no request is made.
        if(validateDate(this,frommonth,fromyear,fromday,tomonth,toyear,today,"validatebothFromToDate")) {
            try {

                // With DMR equal to 2, the user is asked to pick between two wallets and the
                // request waits for selectCall; otherwise wallet 1 is queried immediately.
                if (ResponseString.getDMR() == 2) {
                    final CharSequence[] items = {"Regular Wallet", "DMR Wallet"};
                    walletSelection(this,items);
                }
                else
                {
                    selectedWallet=1;
                    webServiceCalling(selectedWallet);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void selectCall(int walletType) {
        // Runs the ledger request for the clearControl callback, absorbing the checked exception
        // that webServiceCalling declares.
        try {

            webServiceCalling(selectedWallet);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void webServiceCalling(int walletType) throws Exception {
        try {
            // With no connection, a toast is shown and no progress dialog opens.
            if (!isInternetConnected(this)) {
                toastValidationMessage(this,getResources().getString(R.string.checkinternet),R.drawable.error);
                return;
            }
            showProgressDialog(this);
            // The request XML carries the trimmed login id, the login log id, an empty MEMBERCODE,
            // the from and to dates as FDT and TDT, and the wallet as WT.
            final String str = "<MRREQ><REQTYPE>LEDGER</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID><MEMBERCODE></MEMBERCODE><FDT>"+date.trim()+"</FDT><TDT>"+date1.trim()+"</TDT><WT>"+selectedWallet+"</WT></MRREQ>";
            // The XML is wrapped for the GetMemberLedger method and posted with the SOAP 1.2
            // content type to the AppService endpoint.
            final String data = soapRequestdata(str, "GetMemberLedger");
            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(data.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("GetMemberLedger")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // A null result from GetJSON is reported as a parsing error.
                            JSONObject object = GetJSON(response);
                            if (object != null) {
                                ArrayList<LedgerGeSe> itemlist = new ArrayList<>();
                                try {
                                    JSONObject mrresp = object.getJSONObject("MRRESP");
                                    // STCODE 0 means rows follow in STMSG; any other value goes to
                                    // the error branch, where STMSG holds a message.
                                    int stcode = mrresp.getInt("STCODE");
                                    if (stcode == 0) {
                                        // STMSG is an array for several entries, a single object for one
                                        if (mrresp.get("STMSG") instanceof JSONArray)
                                        {
                                            JSONArray arr = mrresp.getJSONArray("STMSG");
                                            // Each array element becomes one row, with credit,
                                            // debit and balance kept as strings.
                                            for (int i = 0; i < arr.length(); i++) {
                                                JSONObject job = arr.getJSONObject(i);
                                                LedgerGeSe ledgerresult = new LedgerGeSe();
                                                ledgerresult.setTrndate(job.getString("TRNDATE"));
                                                ledgerresult.setParticulars(job.getString("PARTICULARS"));
                                                ledgerresult.setCredit(job.getString("CRAMT"));
                                                ledgerresult.setDebit(job.getString("DRAMT"));
                                                ledgerresult.setBalance(job.getString("BALANCE"));
                                                itemlist.add(ledgerresult);
                                            }
                                        }
                                        else
                                        {
                                            JSONObject job = mrresp.getJSONObject("STMSG");
                                            LedgerGeSe ledgerresult = new LedgerGeSe();
                                            ledgerresult.setTrndate(job.getString("TRNDATE"));
                                            ledgerresult.setParticulars(job.getString("PARTICULARS"));
                                            ledgerresult.setCredit(job.getString("CRAMT"));
                                            ledgerresult.setDebit(job.getString("DRAMT"));
                                            ledgerresult.setBalance(job.getString("BALANCE"));
                                            itemlist.add(ledgerresult);
                                        }
                                        // An empty result hides the earlier list and
                                        // keeps the filter dialog open. The dialog closes only
                                        // when new rows are shown.
                                        if (itemlist.size() > 0) {
                                            AdapterLedger adapter = new AdapterLedger(itemlist, MyLedger.this);
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(MyLedger.this);
                                            ledgerreport.setLayoutManager(mLayoutManager);
                                            ledgerreport.setItemAnimator(new DefaultItemAnimator());
                                            ledgerreport.setAdapter(adapter);
                                            ledgerreport.setVisibility(View.VISIBLE);
                                            if (dialog_report != null) {
                                                dialog_report.dismiss();
                                            }
                                        } else {
                                            ledgerreport.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // On the automatic first load, an error reopens the filter
                                        // dialog so a range can be picked; after a user filter,
                                        // the server's STMSG text is shown.
                                        if (type.equals("1"))
                                        {
                                            reportfilter_dialog();
                                        }
                                        else
                                        {
                                            toastValidationMessage(MyLedger.this,mrresp.getString("STMSG"),R.drawable.error);
                                        }
                                    }
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toastValidationMessage(MyLedger.this, "Data Parsing Error", R.drawable.error);
                                    closeProgressDialog();
                                }
                            } else {
                                toastValidationMessage(MyLedger.this, "Data Parsing Error", R.drawable.error);
                            }
                            // Runs on every response path, including the null-JSON branch, so the
                            // progress dialog is closed whatever the outcome.
                            closeProgressDialog();
                        }

                        @Override
                        public void onError(ANError anError) {
                            // The network error is turned into a message by ErrorChecking and
                            // shown as a toast.
                            toastValidationMessage(MyLedger.this, ErrorChecking(MyLedger.this, "Ledger", anError), R.drawable.error);
                            closeProgressDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomePage and closes this screen.
        startActivity(new Intent(this, HomePage.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    @Override
    public void onClearControl(){
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a progress dialog still open when the screen goes to the background.
        closeProgressDialog();
    }

    void reportfilter_dialog() {
        // Builds a new Dialog on each call and replaces dialog_report, so onResponse dismisses the
        // latest one.
        dialog_report = new Dialog(this, R.style.DialogSlideAnim);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_report.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report);
        dialog_report.setCancelable(true);
        fromdateEdit =  dialog_report.findViewById(R.id.setTrndate);
        todateEdit = dialog_report.findViewById(R.id.setToTrndate);
        spinnerOperator =  dialog_report.findViewById(R.id.trn_operator);
        // The filter layout also holds operator and status pickers with their labels; the ledger
        // hides all four and uses only the two dates and the button.
        spinnerOperator.setVisibility(View.GONE);
        spinnerStatus = dialog_report.findViewById(R.id.trn_status);
        spinnerStatus.setVisibility(View.GONE);
        TextView selesctopr= dialog_report.findViewById(R.id.selesctopr);
        selesctopr.setVisibility(View.GONE);
        TextView selesctstatus= dialog_report.findViewById(R.id.selesctstatus);
        selesctstatus.setVisibility(View.GONE);
        btn_ledgersubmit=dialog_report.findViewById(R.id.btn_trnreport);
        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the stored from date, shifted back to a 0-based month for
                // DatePickerDialog.
                DatePickerDialog ddd = new DatePickerDialog(MyLedger.this, new DatePickerDialog.OnDateSetListener() {
                    @Override

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Writes straight into the shared fields and rebuilds date; for example,
                        // monthOfYear 3 stores frommonth 4. A pick changes the range used by the
                        // next request even if the filter button is never pressed.
                        fromday = dayOfMonth;
                        frommonth = monthOfYear + 1;
                        fromyear = year;
                        date = (fromday) + "/" + (frommonth) + "/" + (fromyear);
                        fromdateEdit.setText(date);

                    }
                }, fromyear, frommonth-1, fromday);

             ddd.show();

            }
        });
        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog ddd = new DatePickerDialog(MyLedger.this, new DatePickerDialog.OnDateSetListener() {
                    @Override

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Same as the from picker, but it fills the to-date fields and date1,
                        // which is sent as TDT.
                        today = dayOfMonth;
                        tomonth= monthOfYear + 1;
                        toyear = year;
                        date1 = (today)+"/"+(tomonth)+"/" + toyear;
                        todateEdit.setText(date1);

                    }
                }, toyear,tomonth -1, today);

                ddd.show();

            }
        });
        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets type to "0" before calling getreport, so a server error shows its message
                // instead of reopening this dialog; getreport checks the range again.
                if(validateDate(MyLedger.this,frommonth,fromyear,fromday,tomonth,toyear,today,"validatebothFromToDate")) {
                    type="0";
                    getreport();
                }

            }
        });
        // The dialog stays open until a reply brings rows, or the user cancels it.
        dialog_report.show();
    }
}
