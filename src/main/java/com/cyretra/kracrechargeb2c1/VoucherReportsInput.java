/*
 * Shows a list of vouchers for a date range, fetched from a SOAP-style web service whose reply is
 * turned into JSON. onCreate sets both dates to the current day and runs getreport at once. The
 * floating filter button opens a dialog where the user picks new dates and submits, which runs
 * getreport again. getreport checks the range and then either offers a wallet choice or goes
 * straight to webServiceCalling with wallet 1. The response handler refills mData and attaches a
 * new RecyclerView adapter. The static date fields and the date/date1 strings are shared state:
 * onCreate and the date pickers write them, and the request is built from them.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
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
import com.cyretra.kracrechargeb2c1.CrashingReport.ExceptionHandler;
import com.cyretra.kracrechargeb2c1.adapter.AdapterVoucherReport;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.VoucherGeSe;
import com.cyretra.kracrechargeb2c1.interfaceinb.clearControl;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements clearControl with an empty onClearControl; selectedWallet is assigned but not
 * declared here, so it is an inherited field from BaseActivity.
 */
public class VoucherReportsInput extends BaseActivity  implements clearControl {

    Spinner spinnerOperator, spinnerStatus;
    /**
     * The date parts are static, so they outlive one activity instance, but onCreate resets them
     * to the current day each time; months are kept 1-based (1 to 12).
     */
    private static int fromyear;
    private static int frommonth;
    private static int fromday;
    private static int toyear;
    private static int tomonth;
    private static int today;
    Button btn_ledgersubmit;
    Dialog dialog_report;
    FloatingActionButton fab_filter;
    /**
     * Backing list for the report; the same list object is cleared and refilled on each successful
     * reply and handed to each new adapter.
     */
    ArrayList<VoucherGeSe> mData;
    Boolean alertdialog = false;
    String currentdate;
    TextView fromdateEdit, todateEdit;
    static int i;
    /**
     * Day/month/year strings sent as FDT and TDT, built without zero padding, so day 7 of month 1
     * gives "7/1/" followed by the year.
     */
    String date, date1, activity_name = null;
    Calendar c;
    RecyclerView voucherreport;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myledger);
        Updatetollbartitle(getResources().getString(R.string.txt_vouchersummary));
        ImageView ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mData = new ArrayList<VoucherGeSe>();
        selectedWallet = 1;
        // Placeholder dialog, so the dismiss in the success path has an object even before the
        // filter dialog has been opened; reportfilter_dialog replaces it.
        dialog_report = new Dialog(this, R.style.DialogSlideAnim);

        c = Calendar.getInstance();
        fromyear = c.get(java.util.Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 stores the month as 1 to 12; the date pickers
        // subtract 1 again when they open.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);

        toyear = c.get(java.util.Calendar.YEAR);
        tomonth = c.get(Calendar.MONTH) + 1;
        today = c.get(Calendar.DAY_OF_MONTH);

        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;

        voucherreport = findViewById(R.id.ledgerreport);
        fab_filter = findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    reportfilter_dialog();
            }

        });
        // The first report is requested for the current day alone, before any filter is chosen.
        getreport();
    }

    /**
     * Sends the voucher report request for the given wallet and the current date strings, and
     * fills the list from the reply in the asynchronous callback; with no connection it only shows
     * a toast.
     */
    private void webServiceCalling(VoucherReportsInput ledgerFilter,int selectedWallet) throws Exception {
        if (isInternetConnected(ledgerFilter)) {
            try {
                // This progress dialog is closed on every reply path and in onError, and onPause
                // closes it too.
                showProgressDialog(ledgerFilter);

                // MEMBERCODE is sent empty; the login id and login-log id come from
                // ResponseString, and WT carries the wallet number.
                String soapRequest = "<MRREQ><REQTYPE>VREP</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><MEMBERCODE></MEMBERCODE><WT>"+selectedWallet+"</WT><FDT>" + date + "</FDT><TDT>" + date1 + "</TDT></MRREQ>";

                // soapRequestdata wraps the XML for the GetVoucherReport operation; the same name
                // is used as the request tag below.
                String postJson = soapRequestdata(soapRequest, "GetVoucherReport");

                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(postJson.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetVoucherReport")
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // GetJSON turns the raw reply into JSON; a null result means it could not
                        // be read and leads to the "Data Parsing Error" toast.
                        JSONObject object = GetJSON(response);
                        if (object != null) {
                            try {
                                JSONObject statusobject = object.getJSONObject("MRRESP");
                                // STCODE 0 means success; any other code comes with an error text
                                // in STMSG.
                                int status = statusobject.getInt("STCODE");
                                if (status == 0) {

                                    // Old rows are dropped before new ones are added, so repeated
                                    // searches don't stack their results.
                                    if (mData.size() > 0) {
                                        mData.clear();
                                        if (voucherreport.getAdapter() != null) {
                                            voucherreport.getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                    // STMSG is an array for several vouchers and a single object for one
                                    Object check = statusobject.get("STMSG");
                                    if (check instanceof JSONArray) {

                                        JSONArray arrayObject = statusobject.getJSONArray("STMSG");

                                        for (int i = 0; i < arrayObject.length(); i++) {
                                            JSONObject jsonobject = arrayObject.getJSONObject(i);
                                            // getString throws JSONException when a key is absent,
                                            // which jumps to the catch block below, so the list is
                                            // not refreshed.
                                            VoucherGeSe stu = new VoucherGeSe();
                                            stu.setVoucheNo(jsonobject.getString("VOUCHERNO"));
                                            stu.setmcode(jsonobject.getString("MEMBERCODE"));
                                            stu.setFirmName(jsonobject.getString("FIRMNAME"));
                                            stu.setVoucherDate(jsonobject.getString("VOUCHERDATE"));
                                            stu.setRefno(jsonobject.getString("REFNO"));
                                            stu.setAmount(jsonobject.getString("AMOUNT"));
                                            stu.setRemarks(jsonobject.getString("REMARKS"));
                                            mData.add(stu);
                                        }

                                    } else {
                                        JSONObject arrayObject = statusobject.getJSONObject("STMSG");
                                        VoucherGeSe stu = new VoucherGeSe();
                                        stu.setVoucheNo(arrayObject.getString("VOUCHERNO"));
                                        stu.setmcode(arrayObject.getString("MEMBERCODE"));
                                        stu.setFirmName(arrayObject.getString("FIRMNAME"));
                                        stu.setVoucherDate(arrayObject.getString("VOUCHERDATE"));
                                        stu.setRefno(arrayObject.getString("REFNO"));
                                        stu.setAmount(arrayObject.getString("AMOUNT"));
                                        stu.setRemarks(arrayObject.getString("REMARKS"));
                                        mData.add(stu);
                                    }
                                    if (mData.size() > 0) {
                                        // A new adapter and layout manager are attached on every
                                        // successful reply, instead of notifying the existing
                                        // adapter.
                                        AdapterVoucherReport adapter = new AdapterVoucherReport(mData, VoucherReportsInput.this);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(VoucherReportsInput.this);
                                        voucherreport.setLayoutManager(mLayoutManager);
                                        voucherreport.setItemAnimator(new DefaultItemAnimator());
                                        voucherreport.setAdapter(adapter);
                                    }
                                    // Closes the report dialog only after a successful reply;
                                    // reportfilter_dialog keeps its filter dialog in dialog_report,
                                    // so a filtered search closes it.
                                    dialog_report.dismiss();

                                } else {
                                    // The server's own message is used as the toast text.
                                    toastValidationMessage(VoucherReportsInput.this, statusobject.getString("STMSG"),R.drawable.error);
                                    // Only this exact message clears the list; the attached
                                    // adapter is told, so the old vouchers leave the screen.
                                    if (statusobject.getString("STMSG").equalsIgnoreCase("Voucher Not Found")){
                                        if (mData.size() > 0) {
                                            mData.clear();
                                            voucherreport.getAdapter().notifyDataSetChanged();
                                        }
                                    }
                                    closeProgressDialog();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                closeProgressDialog();
                            }
                        } else {
                            toastValidationMessage(VoucherReportsInput.this, "Data Parsing Error",R.drawable.error);
                        }
                        // Runs at the end of every onResponse path, including the null-JSON case,
                        // which has no close of its own.
                        closeProgressDialog();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // ErrorChecking builds the toast text from the networking error, labelled
                        // with this report's name.
                        toastValidationMessage(ledgerFilter, ErrorChecking(ledgerFilter, "Voucherreport ", anError),R.drawable.error);
                        closeProgressDialog();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            toastValidationMessage(ledgerFilter, getResources().getString(R.string.checkinternet),R.drawable.error);
        }

    }

    @Override
    public void onClearControl() {
    }

    @Override
    public void onBackPressed() {
        // Back always starts HomePage and finishes this screen, instead of returning to whatever
        // screen came before.
        Intent i = new Intent(VoucherReportsInput.this, HomePage.class);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the progress dialog from staying on screen when the activity is paused during a
        // request.
        closeProgressDialog();
    }

    @Override
    public void selectCall(int wallet) {
        try {
            // Sends the request with the selectedWallet field; the wallet argument itself is not
            // read here.
            webServiceCalling(this,selectedWallet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*get Report*/
    private void getreport() {
        // The validateDate result, computed in BaseActivity with this mode string, gates the
        // request; false means nothing is sent.
        String fromlimit = "validatebothFromToDate";
        boolean cancelCheck = validateDate(VoucherReportsInput.this, this.frommonth, this.fromyear, this.fromday, this.tomonth,
                this.toyear, this.today, fromlimit);
        if (cancelCheck) {
            try {
                // A DMR value of 2 offers the user a choice between two wallets through
                // walletSelection, and no request is sent directly from this branch; otherwise
                // wallet 1 is used.
                if(ResponseString.getDMR()==2){
                    walletSelection(this,new CharSequence[]{"Regular Wallet", "DMR Wallet"});
                }else {
                    selectedWallet = 1;
                    webServiceCalling(this,selectedWallet);
                }
            } catch (Exception e) {
                // A failure here installs ExceptionHandler as the default handler for uncaught
                // exceptions rather than reporting this exception.
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(VoucherReportsInput.this));
            }
        }
    }

    void reportfilter_dialog() {
        // The new dialog is also stored in dialog_report, so a successful reply dismisses it.
        Dialog ledgerfilter = dialog_report = new Dialog(this, R.style.DialogSlideAnim);
        // Both branches set the same transparent background (ARGB color 0 is fully transparent);
        // requireNonNull only adds an explicit null check on the window.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(ledgerfilter.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        } else {
            ledgerfilter.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ledgerfilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ledgerfilter.setContentView(R.layout.filter_report);
        ledgerfilter.setCancelable(true);
        fromdateEdit = (TextView) ledgerfilter.findViewById(R.id.setTrndate);
        todateEdit = (TextView) ledgerfilter.findViewById(R.id.setToTrndate);
        spinnerOperator = (Spinner) ledgerfilter.findViewById(R.id.trn_operator);
        // The shared filter_report layout also holds operator and status pickers, which this
        // report doesn't use, so they and their labels are hidden.
        spinnerOperator.setVisibility(View.GONE);
        spinnerStatus = (Spinner) ledgerfilter.findViewById(R.id.trn_status);
        spinnerStatus.setVisibility(View.GONE);
        TextView selesctopr = (TextView) ledgerfilter.findViewById(R.id.selesctopr);
        selesctopr.setVisibility(View.GONE);
        TextView selesctstatus = (TextView) ledgerfilter.findViewById(R.id.selesctstatus);
        selesctstatus.setVisibility(View.GONE);
        btn_ledgersubmit = (Button) ledgerfilter.findViewById(R.id.btn_trnreport);
        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months are 0-based: selectedMonth 0 becomes frommonth 1, and with
                    // day 7 the string becomes "7/1/" followed by the year.
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        fromday = selectedDay;
                        frommonth = selectedMonth + 1;
                        fromyear = selectedYear;
                        date = fromday + "/" + frommonth + "/" + fromyear;
                        fromdateEdit.setText(date);
                    }
                }, fromyear, frommonth - 1, fromday);
                mDatePicker.show();
            }
        });

        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(VoucherReportsInput.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        today = selectedDay;
                        tomonth = selectedMonth + 1;
                        toyear = selectedYear;
                        // Changes only the to-date string and label; nothing is sent until Submit
                        // is pressed.
                        date1 = today + "/" + tomonth + "/" + toyear;
                        todateEdit.setText(date1);
                    }
                }, toyear, tomonth - 1, today);
                mDatePicker.show();
            }
        });
        btn_ledgersubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromlimit = "validatebothFromToDate";
                // The same check runs again inside getreport with the same values; a failing range
                // leaves the dialog open.
                boolean cancelCheck = validateDate(VoucherReportsInput.this, frommonth, fromyear, fromday, tomonth,
                        toyear, today, fromlimit);
                if (cancelCheck) {
                    getreport();
                }

            }
        });
        // The dialog stays open after Submit until a reply with STCODE 0 dismisses it through
        // dialog_report.
        ledgerfilter.show();
    }
}
