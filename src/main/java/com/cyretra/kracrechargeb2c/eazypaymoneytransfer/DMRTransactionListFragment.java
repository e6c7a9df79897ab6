/*
 * Shows the user's money-transfer history in a swipe-refreshable list and lets each row be turned
 * into a one-page PDF receipt that is then offered to other apps through a send intent. When the
 * view is created, the RecyclerView is bound to TransAdapter over transbeanlist and doRequestTrans
 * starts at once. doRequestTrans fetches the history on a background thread and hands the response
 * to a main-thread Handler, which refills that same list and notifies the adapter. Pulling to
 * refresh repeats the fetch. Each row's print icon passes its position to generatePDFFile20dmr,
 * which draws the PDF to external storage and starts the send intent.
 */
package com.cyretra.kracrechargeb2c.eazypaymoneytransfer;

import com.cyretra.kracrechargeb2c1.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.model.DMTTransBean;
import com.cyretra.kracrechargeb2c.util.AppUtilsCommon;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.kinda.alert.KAlertDialog;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for the back icon only; transbeanlist is the single list that the network
 * handler writes and the adapter reads.
 */
public class DMRTransactionListFragment extends Fragment implements View.OnClickListener {
    private String TAG = "DMRTransactionListFragment";
    View view;
    ImageView ivicon;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Dialog progressDialog;
    TransAdapter adaptertrans;
    /**
     * Holds the "valimob" preference; the fetch thread reads its own copy of that key rather than
     * this field.
     */
    String mobval;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated into the view field before initComponent runs, because initComponent looks up
        // every child view from it.
        view =inflater.inflate(R.layout.fragment_transactionlist,container,false);
        initComponent();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read after initComponent has already started the first request, which is why the worker
        // thread rereads the preference itself instead of using this field.
        mobval = sharedPreferences.getString("valimob","");
        return view;
    }
    /**
     * Runs on each onCreateView, so a recreated view binds a fresh adapter to the same list and
     * reloads the history.
     */
    private void initComponent() {

        ivicon = (ImageView) view.findViewById(R.id.ivicon);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        ivicon.setOnClickListener(this);
        swiperefresh(view);
        // Passes the field list itself, so later clear and add calls in the handler are what the
        // adapter shows after notifyDataSetChanged. The list is already non-null here because
        // field initializers run when the fragment is constructed.
        adaptertrans = new TransAdapter(getActivity(), transbeanlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adaptertrans);
        adaptertrans.notifyDataSetChanged();

        // Errors during the fetch are caught inside the worker thread and never reach this catch,
        // so the toast covers only failures while the dialog or thread is being set up.
        try
        {
            Apputils.hideKeyBoard(getActivity());
            doRequestTrans();

        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Binds the pull-to-refresh gesture to a reload of the history.
     */
    private void swiperefresh(View view) {
        // SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The built-in spinner is stopped and the reload is posted 100 ms later, because
                // doRequestTrans shows its own progress dialog. The reload gets the same try and
                // toast as in initComponent.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mSwipeRefreshLayout.setRefreshing(false);

                        try
                        {
                            Apputils.hideKeyBoard(getActivity());
                            doRequestTrans();

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, 100);

            }
        });

        // Scheme colors for animation
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary
        );
    }
    /**
     * Shows a progress dialog, then runs a blocking GET on a worker thread built from stored
     * credentials. Both the success path and every failure path end by sending one message with
     * what == 2, so the handler always runs and always dismisses the dialog.
     */
    private void doRequestTrans() throws Exception {
        final Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
        new Thread() {
            // Raw response body. The worker writes it before sending the message and the handler
            // reads it afterwards; an empty string means there is no data.
            String res = "";

            // Created while the Thread object is constructed, that is on the calling main thread,
            // so the no-argument Handler binds to that thread's Looper. This is what lets
            // handleMessage touch the views and the adapter.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // Clearing first makes every load replace the rows rather than append to
                        // them; an empty response leaves the list empty and triggers the toast
                        // below.
                        transbeanlist.clear();


                        if (res != null && res.length() > 0) {

                                try {

                                // Expects a top-level JSON array of objects. Each field is read in
                                // its own try, so a missing or non-string key only sets that
                                // field's fallback and the row is kept. For example, an object
                                // without "amount" still yields a row, with amount "0".
                                JSONArray jarr = new JSONArray(res);
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject j = jarr.getJSONObject(i);
                                    DMTTransBean tb = new DMTTransBean();
                                    try {
                                        // transaction_id fills both rechargeId and transactionId,
                                        // bank_txid fills recipientId and bankRefrenceNo, and
                                        // transfer_mobile_no fills both mobile fields. Their
                                        // fallbacks differ: "0" here, "NA" for the others.
                                        String id= j.getString("transaction_id").trim();
                                        System.out.println("Id=="+id);
                                        tb.setRechargeId(id);
                                    } catch (Exception e) {
                                        System.out.println("error to get id-------------");
                                        tb.setRechargeId("0");
                                    }
                                    try {
                                        tb.setMobileNo(j.getString("transfer_mobile_no").trim());
                                    } catch (Exception e) {
                                        tb.setMobileNo("NA");
                                    }
                                    try {
                                        // No fallback is set here, so when "remark" is absent the
                                        // bean keeps whatever value it starts with.
                                        tb.setFailreason(j.getString("remark").trim());
                                    } catch (Exception e) {

                                    }
                                    try {
                                        tb.setRecipientId(j.getString("bank_txid").trim());
                                    } catch (Exception e) {
                                        tb.setRecipientId("NA");
                                    }
                                    try {
                                        tb.setRecipient_mobile(j.getString("transfer_mobile_no").trim());
                                    } catch (Exception e) {
                                        tb.setRecipient_mobile("NA");
                                    }
                                    try {
                                        tb.setRecipient_name(j.getString("name").trim());
                                    } catch (Exception e) {
                                        tb.setRecipient_name("NA");
                                    }
                                    try {
                                        String amt=   j.getString("amount").trim();
                                        System.out.println("Amount=="+amt);
                                        tb.setAmount(amt);
                                    } catch (Exception e) {
                                        System.out.println("error to get amount----------");
                                        tb.setAmount("0");
                                    }
                                    try {
                                        tb.setCreatedDate(j.getString("date_time").trim());
                                    } catch (Exception e) {
                                        tb.setCreatedDate("NA");
                                    }
                                    try {
                                       tb.setTransactionId(j.getString("transaction_id").trim());
                                   } catch (Exception e) {
                                      tb.setTransactionId("NA");
                                   }
                                    try {
                                       tb.setBankRefrenceNo(j.getString("bank_txid").trim());
                                   } catch (Exception e) {
                                      tb.setBankRefrenceNo("NA");
                                   }
                                    try {
                                       tb.setTransactionStatus(j.getString("status").trim());
                                   } catch (Exception e) {
                                      tb.setTransactionStatus("NA");
                                   }

                                    try {
                                        // Every parsed row starts with its print flag set to
                                        // false.
                                        tb.setPrintyesno(false);
                                   } catch (Exception e) {
                                      tb.setPrintyesno(false);
                                   }




                                    transbeanlist.add(tb);
                                }
                            } catch (Exception e) {
                            // Any error outside the per-field tries, such as a body that is not an
                            // array or an element that is not an object, drops the rows parsed so
                            // far, so the list ends up either complete or empty.
                            transbeanlist.clear();
                            }
                        }




                        // getActivity() is null once the fragment is detached; in that case the
                        // toast is skipped but the adapter is still notified.
                        if (transbeanlist.size() <= 0 && getActivity() != null) {
                            Toast.makeText(getActivity(), "Data Not Available.", Toast.LENGTH_LONG).show();
                        }
                        adaptertrans.notifyDataSetChanged();
                    }
                }
            };
            @Override
            public void run() {
                try {
                    // Credentials and the validated mobile number come from default shared
                    // preferences, with "" for any key that is absent.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String usernamepref = sp.getString("usernamepref", "");
                    String passwordpref = sp.getString("passwordpref", "");
                    String imeipref = sp.getString("imeipref", "");
                    String mobval = sp.getString("valimob", "");

                    // The angle-bracket placeholders are substituted below; the date-range
                    // parameters are sent empty.
                    String getURL = new String(BaseActivity.URL + "Admin/Services/Recharge.asmx/DMTF_History?MobileNo=<MobileNo>&Password=<Password>&AuthKey=<imei>&source=GPRSAPP&Validate_MobileNo=<Validate_MobileNo>&getFromdate=&getTodate=");
                    // replaceAll treats its first argument as a regex and its second as a
                    // replacement pattern. The placeholders have no regex meaning, and URL-encoded
                    // values contain no $ or backslash, so each encoded value is inserted
                    // literally.
                    getURL = getURL.replaceAll("<MobileNo>", URLEncoder.encode(usernamepref));
                    getURL =getURL.replaceAll("<Password>",URLEncoder.encode(passwordpref));
                    getURL = getURL.replaceAll("<imei>", URLEncoder.encode(imeipref));
                    getURL = getURL.replaceAll("<Validate_MobileNo>", mobval);
                    try {
                        // This blocking call runs off the main thread; a failure becomes an empty
                        // body, which the handler treats as "no data".
                        res = CustomHttpClient.executeHttpGet(getURL);
                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }

                    System.out.println("res==" + res);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                // Reached after both the success and the failure paths; only what == 2 selects the
                // handler branch.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        }.start();
    }

    /**
     * The back icon finishes the host activity itself rather than popping the fragment.
     */
    @Override
    public void onClick(View view) {
        if (view == ivicon) {
            getActivity().finish();
        }
    }

    /**
     * Shows a one-button information dialog with msg; pressing confirm animates the dialog out and
     * dismisses it.
     */
    private void getInfoDialog(String msg) {
        new KAlertDialog(getActivity())
                .setTitleText("Information")
                .setContentText(msg.toString())
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Declared after its first use but initialized at construction. It is filled only by the
     * main-thread handler and read by the adapter through the same reference.
     */
    private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

    /**
     * Each row is one multi-line text block plus a print icon and a status icon, all drawn from
     * the shared list.
     */
    public class TransAdapter extends RecyclerView.Adapter<TransAdapter.CreditHolder> {
        String TAG = "CreditListAdapter";
        Context context;
        List<DMTTransBean> translst11;
        private EditText edtadjremarkdate;
        private int pDay, pMonth, pYear;
        /**
         * Zero-padded strings, where index i holds day i+1; arrMonth follows the same scheme for
         * months 1 to 12.
         */
        private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09",
                "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23",
                "24", "25", "26", "27", "28", "29", "30", "31"};
        private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09",
                "10", "11", "12"};
        private boolean commperc = false;
        private boolean commflat = false;
        private Spinner spinpcbank;

        /**
         * Stores the caller's list reference, so changes made by the fragment show up after a
         * notify.
         */
        public TransAdapter(Context context, List<DMTTransBean> translst11) {
            this.translst11 = translst11;
            this.context = context;


        }

        @Override
        public TransAdapter.CreditHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // One row layout is inflated for every view type.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_ro, parent, false);
            return new TransAdapter.CreditHolder(v);
        }


        @Override
        @RequiresApi(api = Build.VERSION_CODES.N)
        public void onBindViewHolder(final TransAdapter.CreditHolder holder, final int position) {
            final DMTTransBean dmtTransBean = translst11.get(position);
            String name = dmtTransBean.getRecipient_name();
            String bname = name.toUpperCase();
            String mobileno = dmtTransBean.getRecipient_mobile();
            String date = dmtTransBean.getCreatedDate();
            String amount = dmtTransBean.getAmount();
            String id = dmtTransBean.getRechargeId();
            String tid = dmtTransBean.getTransactionId();
            String remark = dmtTransBean.getFailreason().trim();
            String bankref = dmtTransBean.getBankRefrenceNo();
            final String transactionst = dmtTransBean.getTransactionStatus();

            holder.imgprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String msgs = "";
                    Toast.makeText(context, msgs, Toast.LENGTH_SHORT).show();
                    // The file name comes from the current time; hh is the 12-hour hour with no
                    // AM/PM marker.
                    DateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
                    String filess = "DMR_" + df.format(new Date()).toString() + ".pdf";

                    // Two mkdir calls in this order, because mkdir creates only one level. Their
                    // results are ignored, so folders that already exist are simply reused.
                    String storageDir = Environment.getExternalStorageDirectory().toString();
                    File sysic = new File(storageDir + "/KRACDIRECT");
                    sysic.mkdir();
                    String sourceFolder = (Environment.getExternalStorageDirectory()).toString() + "/KRACDIRECT";
                    new File(sourceFolder + "/ReceiptFolder").mkdir();

                    final DMTTransBean dmtTransBean = translst11.get(position);


                    try {
                        // The status argument is always 0 here; position alone chooses which row
                        // is printed.
                        generatePDFFile20dmr(sourceFolder + "/ReceiptFolder/" + filess, translst11, 0, position);

                    } catch (Exception e) {
                        Log.e(TAG, "Exception  " + e);
                        e.printStackTrace();
                    }


                }
            });

            // Each label is wrapped in a coloured font tag and lines are separated by <br>, giving
            // nine label/value lines in one TextView. The name is shown upper-cased.
            holder.row00.setText(Html.fromHtml("<font color=#012b72>Date: </font>" + date
                    + "<br><font color=#012b72>Status: </font>" + transactionst
                    + "<br><font color=#012b72>Amount: </font>" + amount
                    + "<br><font color=#012b72>Name: </font>" + bname
                    + "<br><font color=#012b72>Mobile: </font>" + mobileno
                    + "<br><font color=#012b72>RechargeId: </font>" + id
                    + "<br><font color=#012b72>TransactionId: </font>" + tid
                    + "<br><font color=#012b72>BankRefrenceNo: </font>" + bankref
                    + "<br><font color=#012b72>Remark: </font>" + remark
            ));


            holder.imagechkst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });


        }

        /**
         * Looks up the row views once per inflated layout so rebinding does not repeat
         * findViewById.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            public TextView row00;


            public CheckBox checkboxprint;
            public ImageView imagechkst, imgprint;


            public CreditHolder(View v) {
                super(v);
                row00 = (TextView) v.findViewById(R.id.transTarget1);
                imagechkst = (ImageView) v.findViewById(R.id.imagechkst);
                imgprint = (ImageView) v.findViewById(R.id.imgprint);


            }
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return translst11 != null ? translst11.size() : 0;
        }



/**
 * Builds a one-page A4 portrait PDF for the row at index State, writes it to pdfPath and sends it
 * through a send intent. Labels sit at fixed vertical offsets, mostly stepping by 30 from 90 to
 * 400. Any exception is logged and nothing is sent.
 */
private void generatePDFFile20dmr(final String pdfPath, final List<DMTTransBean> transbeanlist, final int status, final int State) {
    try {
        String creator = this.context.getResources().getString(R.string.app_name);

        Document pdfDocument = new Document();
        pdfDocument.setCreator(creator);
        pdfDocument.setAuthor(creator);
        pdfDocument.setTitle("pdf");
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30.0f);
        // The app name is used for the page header and also as the document's creator and author.
        Label lbcomanyght = new Label(creator, 0, 0, 580, 25, Font.getHelveticaBold(), 30, TextAlign.CENTER, Color.a("blue"));
        page.getElements().add(lbcomanyght);
        Label lbl = new Label("Transaction Receipt", 0, 60, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
        page.getElements().add(lbl);
        Label lbdatesc = new Label("--------------------------------", 0, 70, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
        page.getElements().add(lbdatesc);

        // Strips backslashes, slashes, the word Date, parentheses and spaces so that a wrapped
        // epoch value becomes bare digits. For example, "/Date(1577836800000)/" becomes
        // "1577836800000", which is parsed as milliseconds and formatted as dd-MM-yyyy HH:mm:ss in
        // the device time zone.
        String vali = transbeanlist.get(State).getCreatedDate().replace("\\", "").replace("/", "").replace("Date", "")
                .replace("(", "").replace(")", "").replace(" ", "");
        String date = "";
        // A stripped value of 8 characters or fewer skips conversion, leaving date empty so the
        // raw createdDate is printed. A longer non-numeric value, such as "12-05-2020 10:30"
        // stripped to "12-05-202010:30", fails parseLong and is printed in its stripped form.
        if (vali.trim().length() > 8) {
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                long s = Long.parseLong(vali.trim());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(s);

                date = formatter.format(calendar.getTime());

            } catch (Exception e) {
                date = vali;
            }


        }
        String creDate = "Date : " + (date.length() > 0 ? date : transbeanlist.get(State).getCreatedDate());
        Label Datevale = new Label(creDate, 0, 90, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(Datevale);
        Label ServiceName = new Label("Service Name/Number : ", 0, 120, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(ServiceName);
        Label RechargeType = new Label("RechargeType : DMR ", 0, 150, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(RechargeType);
        String ridStr = "Recharge Id : " + transbeanlist.get(State).getRechargeId();
        Label Rechargeid = new Label(ridStr, 0, 180, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(Rechargeid);

        String amtStr = "Amount : " + transbeanlist.get(State).getAmount();
        Label Amountvale = new Label(amtStr, 0, 210, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(Amountvale);

        transbeanlist.get(State).getTransactionStatus().trim();

        String transstatus = "Status : " + transbeanlist.get(State).getTransactionStatus();
        Label transstatus1 = new Label(transstatus, 0, 240, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(transstatus1);
        String tid = "Txn. Id : : " + transbeanlist.get(State).getTransactionId().trim();
        Label lbltransid = new Label(tid, 0, 270, 580, 25, Font.getHelveticaBold(), 14, TextAlign.LEFT, Color.a("blue"));
        page.getElements().add(lbltransid);

        int listsize = transbeanlist.size();
        Label loginfo = new Label("Retailer Info", 0, 310, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
        page.getElements().add(loginfo);
        Label lbinfosc = new Label("--------------------------------", 0, 320, 580, 25, Font.getHelveticaBold(), 16, TextAlign.CENTER);
        page.getElements().add(lbinfosc);
        // The retailer name comes from the "usrnmpref" preference and is blank if that key is
        // absent.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        String usrnmpref = sp.getString("usrnmpref", "");

        String lbusername = "Name : " + usrnmpref;
        Label lblusn = new Label(lbusername, 0, 340, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(lblusn);
        String mobink = "Mobile No : " + transbeanlist.get(State).getMobileNo();
        Label lblhintmobile = new Label(mobink, 0, 370, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(lblhintmobile);
        String remStr = "Remark  : " + transbeanlist.get(State).getFailreason();
        Label lblrefno = new Label(remStr, 0, 400, 580, 25, Font.getHelvetica(), 14, TextAlign.LEFT);
        page.getElements().add(lblrefno);

        pdfDocument.getPages().add(page);
        //Draw the document to the given path
        pdfDocument.draw(pdfPath);
        File file = new File(pdfPath);
        if (!file.exists()) {
            return;
        }


        if (file.exists()) {
            try {
                final File photoFile = new File(file.toString());
                // getUriForFile needs a FileProvider registered under this authority whose paths
                // cover the file; otherwise it throws, and the inner catch only logs the error.
                Uri contentUri = FileProvider.getUriForFile(this.context, "com.cyretra.kracrechargeb2c1.provider", photoFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent.setType("application/pdf");
                // The read-grant flag lets the receiving app open the content URI, and NEW_TASK
                // allows starting the activity from a context that may not be an Activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                this.context.startActivity(shareIntent);

            } catch (Exception e) {
                Log.e(TAG, "Exception  inn 1 " + e);

            }
        }


    } catch (Exception ex) {
        Log.e(TAG, "Exception  inn  " + ex);
        ex.printStackTrace();

    }
}



        /**
         * Sends a GET to the given URL on a worker thread and shows the server's message as a
         * toast, using the same progress-dialog, thread and handler pattern as doRequestTrans.
         */
        private void doRequestVarifyvali(final String url, final Dialog dialogotp) throws Exception {
            final Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
            new Thread() {
                String res = "";

                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        super.handleMessage(msg);

                        if (msg.what == 2) {
                            progressDialog.dismiss();
                            Log.e(TAG, "res   " + res);

                            if (res != null && res.length() > 0) {
                                String text = "Error..!!";
                                try {
                                    // Expects a body shaped like {"Data":{"Message":...}}; if
                                    // parsing fails or a key is missing, the toast shows
                                    // "Error..!!". An empty body gets the separate toast below
                                    // instead.
                                    JSONObject jb = new JSONObject(res.trim());
                                    JSONObject jobjt = jb.getJSONObject("Data");
                                    text = jobjt.getString("Message");
                                } catch (Exception e) {
                                }
                                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                };

                @Override
                public void run() {
                    try {
                        try {
                            // A single blocking GET; any failure becomes an empty body so that the
                            // handler shows the error toast.
                            res = CustomHttpClient.executeHttpGet(url);
                        } catch (Exception e) {
                            res = "";
                            e.printStackTrace();
                        }

                        System.out.println("res==" + res);
                    } catch (Exception e) {
                        res = "";
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle b = new Bundle();
                    b.putString("text", "done");
                    msg.setData(b);
                    grpmessageHandler2.sendMessage(msg);
                }
            }.start();
        }
    }

}
