/*
 * Shows the beneficiaries registered for the mobile number stored under the "valimob" preference,
 * and lets the user delete, validate or send money to each one. DoRequest fetches the list,
 * refills benbeanlist and attaches a fresh BenAdapter. A delete that reports status True, every
 * validation reply, the OK button of a transfer reply and swipe-to-refresh all start DoRequest
 * again. A transfer runs as a chain: the row's dialog checks the amount, doRequestDMRCHARGEstring1
 * fetches charge and balance and asks for confirmation, and methodTransfer sends the request and
 * passes the reply to openResponseDialog. Network calls run off the UI thread, either in
 * AsyncTasks or in Thread subclasses whose Handler field carries the result back to update dialogs
 * and toasts.
 */
package com.cyretra.kracrechargeb2c.eazypaymoneytransfer;

import com.cyretra.kracrechargeb2c1.BaseActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.model.BencbyBean;
import com.cyretra.kracrechargeb2c.util.AppUtilsCommon;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.kinda.alert.KAlertDialog;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the beneficiary list and acts as click listener for the toolbar icon. The view fields are
 * filled by initComponent, and the two lists declared below are shared with the nested task and
 * adapter classes.
 */
public class DMRBenificiaryListFragment extends Fragment implements View.OnClickListener {
    //=========Progress Dialog
    Dialog progressDialog;
    private String TAG = "DMRBenificiaryListFragment";
    //==============View

    View view;

    Toolbar toolbar;
    ImageView ivicon;
    /**
     * Replaced by a new BenAdapter on every list load. Each instance wraps the same benbeanlist
     * object, not a copy of it.
     */
    BenAdapter adapterbb;

    //========Recycler view
    private RecyclerView recyclerView;
    /**
     * Found in swiperefresh rather than initComponent; a pull on it starts a fresh DoRequest.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    //============List
    private List<BencbyBean> benbeanlist = new ArrayList<BencbyBean>();
    /**
     * Holds one result line per part of a transfer split into several requests. The proceed button
     * of the transfer dialog clears it, doRequestTransferbb appends to it, and its first entry
     * decides whether later parts are sent at all.
     */
    private List<String> splitlist = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, wires the views, attaches an adapter over an empty list and starts the
     * first list load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_benlist, container, false);
        initComponent();
        // benbeanlist is a field that outlives the view, so it is cleared before the adapter is
        // attached. The first frame therefore shows an empty list until DoRequest fills it.
        benbeanlist.clear();

        adapterbb = new BenAdapter(getActivity(), benbeanlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapterbb);

        adapterbb.notifyDataSetChanged();

        // If the load cannot be started, a toast reports it and the view is still returned,
        // showing the empty list.
        try {
            Apputils.hideKeyBoard(getActivity());
            new DoRequest().execute();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    /**
     * Must run after view has been inflated, since every lookup goes through that field. It also
     * registers the back icon with this fragment's onClick and sets up the swipe layout.
     */
    private void initComponent() {

        ivicon = (ImageView) view.findViewById(R.id.ivicon);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ivicon.setOnClickListener(this);
        swiperefresh(view);
    }

    /**
     * Takes the inflated view as a parameter, but it is the same layout that initComponent
     * searches.
     */
    private void swiperefresh(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after 100 ms rather than when the load ends. DoRequest
                // shows its own progress dialog in its place.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        try {
                            Apputils.hideKeyBoard(getActivity());
                            new DoRequest().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, 100);
            }
        });
        // Both colour slots get the same resource, so the spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);
    }

    @Override
    public void onClick(View view) {

        // Only the toolbar icon is registered with this listener. Tapping it closes the whole host
        // activity, not just this fragment.
        if (view == ivicon) {
            getActivity().finish();
        }


    }

    /**
     * Shows msg in a KAlertDialog titled Information. The confirm button dismisses with animation
     * and then dismisses at once. It carries the charge-check result, the validation result and
     * the split-transfer summary.
     */
    private void getInfoDialog(String msg) {
        new KAlertDialog(getActivity())
                .setTitleText("Information")
                .setContentText("" + msg.toString())
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        sweetAlertDialog.dismiss();
                    }
                }).show();

    }

    /**
     * Sends one transfer for amtint13 rupees to the beneficiary described by rid and the bbstr
     * values. fnlimpsneft selects "imps" or "neft" and becomes the <opt> value of the request. The
     * request goes out only after a short pause and then on a second background thread; the reply
     * ends in openResponseDialog.
     */
    private void methodTransfer(final int amtint13, final int loopcount, final String fnlsplitmsg, final String rid, final String rmob, final String bbstr12, final String bbstr22, final String bbstr32, final String bbstr42, final String fnlimpsneft, final String accname) {
        String impsmob = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valimob", "");
        // Shown at once. The handler dismisses it as soon as the request thread has been started,
        // not when the reply arrives; the second dialog covers the wait for the reply.
        final ProgressDialog progressDialog77 = ProgressDialog.show(getActivity(), "Transfer Money!!!", "Please Wait...");
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Short pause before the transfer request is sent
                int i = 0;
                // Three sleeps of 100 ms give about 300 ms in all. An interrupt ends the wait
                // early, but the message is still sent afterwards.
                while (i < 300) {
                    try {
                        sleep(100);
                        i += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                Message message = Message.obtain();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                message.setData(bundle);
                grpmessageHandler2.sendMessage(message);
            }

            // Built as a field of the Thread subclass, so it is created on the thread that
            // constructs the thread object, which is the UI thread for a button click.
            // handleMessage therefore runs there and may touch dialogs and preferences.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            // Account credentials and the device key come from the same default
                            // preferences the login screens write under these keys.
                            SharedPreferences mainpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String mob = mainpref.getString("usernamepref", "");
                            String pass = mainpref.getString("passwordpref", "");
                            String imei = mainpref.getString("imeipref", "");
                            String valimob = mainpref.getString("valimob", "");

                            Log.e(TAG, "amtint13  " + amtint13);
                            Log.e(TAG, "fnlsplitmsg  " + fnlsplitmsg);
                            Log.e(TAG, "bbstr12  " + bbstr12);
                            Log.e(TAG, "bbstr22  " + bbstr22);
                            Log.e(TAG, "bbstr32  " + bbstr32);
                            Log.e(TAG, "bbstr42  " + bbstr42);
                            Log.e(TAG, "rid  " + rid);

                            String cir = "cir";
                            String rtyp = "RR";
                            // Packs the name, bank, beneficiary id, the fixed tag DMTF_EzyPay and
                            // the sender mobile into the receiver field, joined by hyphens. For
                            // name N, bank B, id 7 and mobile M it becomes N-B-7-DMTF_EzyPay-M.
                            String rmobb = "" + bbstr12 + "-" + bbstr22 + "-" + rid + "-DMTF_EzyPay-" + valimob;
                            Log.e(TAG, rmobb);
                            // RECHARGE_Url is a template whose angle-bracket tokens are swapped
                            // for URL-encoded values. URLEncoder output holds no $ or backslash,
                            // so replaceAll inserts each value literally.
                            String parameter = new String(Apputils.RECHARGE_Url)
                                    .replaceAll("<mob>", URLEncoder.encode(mob))
                                    .replaceAll("<pass>", URLEncoder.encode(pass))
                                    .replaceAll("<rtyp>", URLEncoder.encode(rtyp))
                                    .replaceAll("<opt>", URLEncoder.encode(fnlimpsneft))
                                    .replaceAll("<amt>", URLEncoder.encode(String.valueOf(amtint13)))
                                    .replaceAll("<rmob>", URLEncoder.encode(rmobb))
                                    .replaceAll("<cir>", URLEncoder.encode(cir))
                                    .replaceAll("<imei>", URLEncoder.encode(imei));


                            // This progress dialog stays up until the reply handler below runs.
                            final Dialog dialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
                            try {
                                // Constructed inside handleMessage, which runs on the UI thread,
                                // so its handler field is bound to that thread as well.
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {

                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        // str1 starts empty, so a failed GET still puts "" in the
                                        // bundle. The handler turns that into the connect-error
                                        // toast.
                                        String str1 = "";
                                        try {
                                            str1 = CustomHttpClient.executeHttpGet(parameter);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", str1);
                                            msg.setData(bundle);

                                        } catch (IOException e) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", str1);
                                            msg.setData(bundle);
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", str1);
                                            msg.setData(bundle);
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }

                                        grpmessageHandler2.sendMessage(msg);


                                    }

                                    // Receives the raw reply text in the bundle, unlike the other
                                    // handlers in this class, which read a shared field instead.
                                    public Handler grpmessageHandler2 = new Handler() {
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.what == 2) {
                                                dialog.dismiss();
                                                String res = msg.getData().getString("text").trim();
                                                System.out.println("Response = " + res);
                                                if (res != null && !res.equals("")) {
                                                    // Wrapping the reply in brackets lets a single JSON
                                                    // object parse as a one-element array. If several
                                                    // elements came back, the last one's Status and
                                                    // Message win.
                                                    res = "[" + res + "]";
                                                    String status = "", message = "";


                                                    try {

                                                        JSONArray jsonarray = new JSONArray(res);

                                                        for (int i = 0; i < jsonarray.length(); i++) {

                                                            JSONObject jsonobject = jsonarray
                                                                    .getJSONObject(i);

                                                            status = jsonobject.getString("Status").trim();
                                                            message = jsonobject.getString("Message").trim();


                                                        }
                                                    } catch (Exception e) {
                                                        // On a parse failure, the exception text becomes the
                                                        // message shown to the user.
                                                        message = e.getMessage();
                                                    }

                                                    // The dialog shows only the message; status is
                                                    // collected but does not change which dialog
                                                    // appears.
                                                    openResponseDialog(message);
                                                } else {
                                                    Toast.makeText(getActivity(), "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                    };
                                };
                                thread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs right after the request thread is started, whether or not building
                        // the URL threw.
                        progressDialog77.dismiss();
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Shows text in a full-width, wrap-height dialog using the DialogAnimation_2 window animation.
     * Only the OK button reloads the list. The dialog is cancelable, so backing out of it closes
     * it without a reload.
     */
    private void openResponseDialog(String text) {
        final Dialog dialog1 = new Dialog(getActivity());

        dialog1.getWindow();

        // requestWindowFeature has to come before setContentView, or the platform throws when the
        // feature is requested.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_update);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog1.setCancelable(true);

        Button btn_ok = (Button) dialog1.findViewById(R.id.BTN_OK1);

        TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle12);

        tv.setText(text);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
                // reload the beneficiary list
                new DoRequest().execute();
            }
        });

        dialog1.show();
    }

    /**
     * Fetches the charge for an amount from the DMTF_Charge URL in parameter. The reply's Message
     * is shown in an info dialog prefixed "DMR Charges = ". The dialog is informational only and
     * starts no transfer.
     */
    private void doRequestDMRCHARGE(String parameter) throws Exception {
        final Dialog progressDialog;

        progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());

        Thread thread = new Thread() {

            // run writes this field before posting the message, and the handler reads it after the
            // message arrives. The message itself only signals completion, and its "done" text is
            // a marker.
            String res = "";

            public void run() {

                try {

                    res = CustomHttpClient.executeHttpGet(parameter);

                } catch (Exception ex) {
                    res = "";
                    ex.printStackTrace();


                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);


            }

            public Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();


                        try {

                            // An empty res from a failed GET fails this parse and ends in the
                            // error toast.
                            JSONObject jsono2 = new JSONObject(res);

                            String status = jsono2.getString("Status");
                            String msgres = jsono2.getString("Message");
                            getInfoDialog("DMR Charges = " + msgres);


                        } catch (Exception je) {
                            je.printStackTrace();
                            Toast.makeText(getActivity(), "Error!!! " + je.getMessage(), Toast.LENGTH_LONG).show();

                        }

                    }
                }

            };
        };
        thread.start();
    }

    /**
     * Sends the GET in parameter on a background thread. Whatever the reply, it then dismisses its
     * progress dialog and reloads the list.
     */
    private void doRequestVarifyvali(String parameter, final Dialog dialog1) throws Exception {
        final Dialog progressDialog;

        progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());

        Thread thread = new Thread() {

            String res = "";

            public void run() {

                try {

                    res = CustomHttpClient.executeHttpGet(parameter);

                } catch (Exception ex) {
                    res = "";
                    ex.printStackTrace();


                }
                System.out.println("res==" + res);
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msg.setData(bundle);
                grpmessageHandler2.sendMessage(msg);


            }

            public Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        new DoRequest().execute();

                    }
                }

            };
        };
        thread.start();
    }

    /**
     * Sends part number xtimes of a transfer split into totalamt parts and records a result line
     * for it in splitlist. After the last part it shows every line beneath rmsgfnl and reloads the
     * list. The GET and the ten-second pause both block the calling thread.
     */
    private void doRequestTransferbb(String parameter, final String rmsgfnl, final int xtimes, final int totalamt, final int amtint1) throws Exception {
        try {
            Apputils.hideKeyBoard(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            String res = "";
            // With no earlier entries, this is the first part and it is sent at once. Otherwise a
            // part is sent only when the first recorded line contains "success" in any letter
            // case; if not, the part is skipped and no line is added.
            if (splitlist.size() > 0) {
                // later parts are only sent after a successful first part
                if (splitlist.get(0).toString().trim().toLowerCase().contains("success")) {
                    try {
                        // Ten-second gap before each later part. An interrupt only cuts the gap
                        // short and does not stop the send.
                        Thread.sleep(10000);
                    } catch (Exception e) {
                        System.out.println("thread error==========");
                        e.printStackTrace();
                    }
                    res = CustomHttpClient.executeHttpGet(parameter);
                    System.out.println(xtimes + "==res==" + res);

                    String splmsg = "";
                    if (res != null && res.length() > 0) {

                        // Wraps the reply so a lone JSON object parses as a one-element array.
                        res = "[" + res + "]";

                        String txn = "";
                        try {
                            JSONArray ja2 = new JSONArray(res);

                            for (int i = 0; i < ja2.length(); i++) {
                                JSONObject jp = ja2.getJSONObject(i);

                                txn = jp.getString("Message").trim();
                                JSONObject jpaa = jp.getJSONObject("Data");
                                JSONObject jpaa2 = jpaa.getJSONObject("Data");
                                // The line carries the part number, amount, Message and the nested
                                // Data.Data txnId. Example: part 2 of Rs.5000 with Message Success
                                // and txnId T1 reads "2). Transfer Amount = Rs.5000 [Success-T1]".
                                splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " [" + txn + "-" + jpaa2.getString("txnId") + "]";


                            }


                        } catch (Exception je) {
                            // txn is set before Data is read. A reply that has a Message but lacks
                            // the nested Data.Data still records that message; with no message,
                            // the bracketed raw reply is used instead.
                            if (txn != null && !txn.equalsIgnoreCase("")) {
                                splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " " + txn;
                            } else {
                                splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " " + res;
                            }
                        }

                    } else {
                        // An empty or null reply still yields a line, so every part that was sent
                        // is counted in the summary.
                        splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " No Response";
                    }
                    splitlist.add(splmsg);
                }
            } else {
                // The first part skips the success check and the pause, but parses its reply
                // exactly as later parts do.
                res = CustomHttpClient.executeHttpGet(parameter);
                System.out.println(xtimes + "==res==" + res);

                String splmsg = "";
                if (res != null && res.length() > 0) {

                    res = "[" + res + "]";
                    String txn = "";
                    try {
                        JSONArray ja2 = new JSONArray(res);

                        for (int i = 0; i < ja2.length(); i++) {
                            JSONObject jp = ja2.getJSONObject(i);

                            txn = jp.getString("Message").trim();
                            JSONObject jpaa = jp.getJSONObject("Data");
                            JSONObject jpaa2 = jpaa.getJSONObject("Data");
                            splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " [" + txn + "-" + jpaa2.getString("txnId") + "]";


                        }


                    } catch (Exception je) {
                        if (txn != null && !txn.equalsIgnoreCase("")) {
                            splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " " + txn;
                        } else {
                            splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " " + res;
                        }
                    }

                } else {
                    splmsg = (xtimes) + "). Transfer Amount = Rs." + amtint1 + " No Response";
                }
                splitlist.add(splmsg);
            }


            // Only the part whose number equals totalamt produces the summary, so parts are
            // expected to be numbered from 1 up to totalamt. For rmsgfnl "Transfer Total Amount =
            // 10000", each recorded line follows a dashed separator.
            if (xtimes == totalamt) {
                String rmsgfnl2 = rmsgfnl;
                try {
                    for (int i = 0; i < splitlist.size(); i++) {
                        // Each entry goes on its own line under a dashed rule, in the order the
                        // parts were recorded.
                        rmsgfnl2 = "" + rmsgfnl2 + "\n----------------------------\n" + "" + splitlist.get(i);

                    }
                } catch (Exception e) {
                }
                try {
                    getInfoDialog("" + rmsgfnl2);
                    try {
                        Apputils.hideKeyBoard(getActivity());
                        new DoRequest().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());


            ex.printStackTrace();

        }
    }


    /**
     * Runs the prebuilt Delete_Beneficiary URL held in parameter. When the reply's status is True,
     * it reloads the list.
     */
    private class DoDeleteRequest extends AsyncTask<String, String, String> {
        String txt2;
        String parameter = "", bid = "", messagevali = "";

        public DoDeleteRequest(String parameter, String bid, String messagevali) {
            this.parameter = parameter;
            this.bid = bid;
            this.messagevali = messagevali;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the dialog in the fragment-wide progressDialog field, which DoRequest also
            // writes. onPostExecute dismisses whichever dialog the field holds at that moment.
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                txt2 = CustomHttpClient.executeHttpGet(parameter);


            } catch (Exception e) {
                e.printStackTrace();
                // A failed GET returns "", which the JSON parse in onPostExecute then rejects.
                txt2 = "";
            }


            return txt2;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e(TAG, "res " + result);
            String status = "", statusdesc = "";

            try {
                // This reply uses lowercase status and description keys, unlike the list and
                // transfer replies.
                JSONObject json_data = new JSONObject(result);
                status = json_data.getString("status");
                statusdesc = json_data.getString("description");
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error...!!!", Toast.LENGTH_SHORT).show();
                statusdesc = "";
            }
            // Shown even when parsing failed, in which case statusdesc is empty.
            Toast.makeText(getActivity(), statusdesc, Toast.LENGTH_SHORT).show();
            // Any status other than True, including the empty default after a parse failure,
            // leaves the list unchanged and adds an error toast.
            if (status.equalsIgnoreCase("True")) {
                new DoRequest().execute();
            } else {
                Toast.makeText(getActivity(), "Error...!!!", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Loads the beneficiary list for the "valimob" mobile number and rebuilds the adapter from the
     * reply.
     */
    private class DoRequest extends AsyncTask<String, String, String> {
        String txt2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Writes the shared progressDialog field, which onPostExecute dismisses once the reply
            // arrives.
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            String valimob = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valimob", "");
            // The mobile number fills MobileNo, and the security key token gets a fixed string
            // from this class.
            String fnlurl = new String(BaseActivity.URL + "Admin/Services/EzyPay_Dmr.asmx/Beneficiary_List?MobileNo=<MobileNo>&Security_Key=<Security_Key>")
                    .replaceAll("<MobileNo>", valimob)
                    .replaceAll("<Security_Key>", "YOUR_SECURITY_KEY");
            SharedPreferences mainpref = PreferenceManager.getDefaultSharedPreferences(getActivity());

            try {
                txt2 = CustomHttpClient.executeHttpGet(fnlurl);


            } catch (Exception e) {
                e.printStackTrace();
                txt2 = "";
            }


            return txt2;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Log.e(TAG, "res " + result);
            // The brackets let the reply object parse as a one-element array in the first loop.
            String res = "[" + result + "]";

            // Cleared before parsing, so any failure below leaves an empty list on screen.
            benbeanlist.clear();
            // A null result would become "[null]" above, but this check stops it before it reaches
            // the parser.
            if (result != null && result.trim().length() > 0) {


                String dmrjson = "";
                try {
                    JSONArray jsonarray22 = new JSONArray(res);

                    for (int j = 0; j < jsonarray22.length(); j++) {

                        JSONObject jsonobject22 = jsonarray22
                                .getJSONObject(j);

                        // Each element's Beneficiary array is kept as text. With several elements,
                        // only the last one's array survives.
                        dmrjson = jsonobject22.getJSONArray("Beneficiary").toString();

                    }
                } catch (Exception e) {
                    // A reply without a Beneficiary array lands here. dmrjson then stays "", and
                    // the parse in the next block throws; that failure is only logged.
                    Log.e(TAG, "JSONArray Exception " + e);
                    Toast.makeText(getActivity(), "No Data Found..!!!", Toast.LENGTH_LONG).show();
                }
                try {
                    JSONArray jsonarray = new JSONArray(dmrjson);

                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonobject = jsonarray
                                .getJSONObject(i);

                        // Every entry needs all five keys. A missing key throws and ends the loop,
                        // keeping only the entries added before it.
                        String acno = jsonobject.getString("AccountNumber").trim();
                        String bname = jsonobject.getString("Bankname").trim();
                        String ifsc = jsonobject.getString("IFSC").trim();
                        String bId = jsonobject.getString("BeneficiaryCode").trim();
                        String acname = jsonobject.getString("BeneficiaryName").trim();


                        BencbyBean cList = new BencbyBean();
                        cList.setAccount_number(acno);
                        cList.setBank_name(bname);

                        // The BeneficiaryCode becomes the bean's beneficiary id, which the delete
                        // and transfer actions later send.
                        cList.setBeneId(bId);

                        cList.setName(acname);
                        cList.setIfsc(ifsc);

                        benbeanlist.add(cList);

                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception  " + e);
                }


            } else {

                Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
            }
            // A new adapter and layout manager are attached on every load, instead of notifying
            // the existing adapter.
            adapterbb = new BenAdapter(getActivity(), benbeanlist);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapterbb);

            adapterbb.notifyDataSetChanged();

        }
    }

    /**
     * Binds each BencbyBean to a row and wires three actions per row: the delete text, the
     * validate button and the transfer button. The transfer path continues in
     * doRequestDMRCHARGEstring1 and then the fragment's methodTransfer.
     */
    public class BenAdapter extends RecyclerView.Adapter<BenAdapter.CreditHolder> {
        /**
         * Shadows the fragment's TAG. Log lines written inside this adapter, including those in
         * doRequestDMRCHARGEstring1, carry this tag.
         */
        String TAG = "CreditListAdapter";

        Context context;

        /**
         * The constructor keeps the list object it is given. Clearing and refilling the fragment's
         * benbeanlist therefore changes what this adapter shows.
         */
        List<BencbyBean> beneficiaries;


        private EditText edtadjremarkdate;
        private int pDay, pMonth, pYear;
        private Spinner spinpcbank;
        private boolean commperc = false, commflat = false;

        private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
        private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};


        public BenAdapter(Context context, List<BencbyBean> users) {
            this.beneficiaries = users;
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the benelistrowcby layout, whose views CreditHolder looks up.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.benelistrowcby, parent, false);

            return new CreditHolder(v);
        }

        @Override
        public void onBindViewHolder(final CreditHolder holder, final int position) {

            BencbyBean cList = beneficiaries.get(position);

            String accname = cList.getName();
            String bankname = cList.getBank_name();
            String accno = cList.getAccount_number();
            String ifsc = cList.getIfsc();


            // The same four details appear in the transfer dialog's bank text.
            String fnltext = "Name: " + accname + "\nBank: " + bankname + "\nAcc No: " + accno
                    + "\nIFSC Code: " + ifsc;
            holder.row00.setText("" + fnltext);


            // txtvalidate acts as the delete trigger; it asks for confirmation before anything is
            // sent.
            holder.txtvalidate.setOnClickListener(new View.OnClickListener(
            ) {
                @Override
                public void onClick(View v) {

                    // The id is read when the text is tapped, from the position this row was bound
                    // at.
                    final String bid = beneficiaries.get(position).getBeneId();

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                    builder1.setTitle("Confirm Delete...");
                    builder1.setMessage("Are you sure you want delete this?");
                    builder1.setIcon(R.drawable.deletenew);
                    builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            String valimob = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valimob", "");
                            // The beneficiary id fills the Bank_Code parameter of the delete URL.
                            String fnlurl = new String(BaseActivity.URL + "Admin/Services/EzyPay_Dmr.asmx/Delete_Beneficiary?MobileNo=<MobileNo>&Bank_Code=<Beneficiary_Id>&Security_Key=<Security_Key>")
                                    .replaceAll("<MobileNo>", valimob)
                                    .replaceAll("<Beneficiary_Id>", bid)
                                    .replaceAll("<Security_Key>", "YOUR_SECURITY_KEY");

                            // valimob travels in the task's messagevali slot alongside the id.
                            new DoDeleteRequest(fnlurl, bid, valimob).execute();

                        }
                    });

                    builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder1.show();
                }
            });

            // Validates the row's account with the service and reports the result in a toast and
            // an info dialog.
            holder.btnvalidateacc.setOnClickListener(new View.OnClickListener(   ) {
                @Override
                public void onClick(View v) {
                    String valimob = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("valimob", "");

                    BencbyBean cList = beneficiaries.get(position);
                    String anumber = cList.getAccount_number();
                    String cname = cList.getName();
                    String cno = cList.getCustomer_number();
                    String bcode = cList.getBeneId();
                    String ifsc = cList.getIfsc();
                    String bname = cList.getBank_name();




                    // The <Customer_Name> token sits in Account_No and receives accno, the account
                    // number read at bind time. <Beneficiary_Code> sits in Bank_Code and receives
                    // the IFSC. Both go through the single-argument URLEncoder.encode, which uses
                    // the platform default charset.
                    String fnlpara = new String(BaseActivity.URL + "Admin/Services/EzyPay_Dmr.asmx/Validate_Beneficiary?MobileNo=<MobileNo>&Bank_Code=<Beneficiary_Code>&Account_No=<Customer_Name>&Security_Key=<Security_Key>")
                            .replaceAll("<MobileNo>", valimob)
                            .replaceAll("<Customer_Name>", URLEncoder.encode(accno))
                            .replaceAll("<Beneficiary_Code>", URLEncoder.encode(ifsc))
                            .replaceAll("<Security_Key>", "YOUR_SECURITY_KEY");

                    Apputils.hideKeyBoard(getActivity());

                    try {

                        final Dialog dialog22 = AppUtilsCommon.showDialogProgressBarNew(getActivity());

                        Thread thread = new Thread() {

                            // Filled by run before the message is posted, then read by the handler
                            // below.
                            String res = "";

                            public void run() {

                                try {

                                    res = CustomHttpClient.executeHttpGet(fnlpara);

                                } catch (Exception ex) {
                                    res = "";
                                    ex.printStackTrace();


                                }
                                System.out.println("res==" + res);
                                Message msg = Message.obtain();
                                msg.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putString("text", "done");
                                msg.setData(bundle);
                                grpmessageHandler2.sendMessage(msg);


                            }

                            // Created with the thread object inside the click handler, so it runs
                            // on the UI thread and may dismiss dialog22.
                            public Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        dialog22.dismiss();


                                        // An empty reply, including the "" set after a failed GET,
                                        // skips parsing and gives the error toast.
                                        if (res != null && res.length() > 0) {
                                            String status = "", desc = "";
                                            try {
                                                JSONObject jsono2 = new JSONObject(res);

                                                desc = jsono2.getString("description").trim();
                                                status = jsono2.getString("status").trim();


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            // desc and status stay empty if the reply is not JSON
                                            // with those keys, so the toast and dialog then show
                                            // blanks.
                                            Toast.makeText(getActivity(), "" + desc, Toast.LENGTH_LONG).show();

                                            String msg1 = "Status : " + status + "\n Message : " + desc;
                                            getInfoDialog(msg1);

                                        } else {
                                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                                        }


                                        // The list reloads after every validation reply, including
                                        // empty ones.
                                        try {
                                            Apputils.hideKeyBoard(getActivity());
                                            new DoRequest().execute();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                }

                            };
                        };
                        thread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Opens the transfer dialog for this row. The amount typed there drives a charge check
            // or the full transfer chain.
            holder.btntransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BencbyBean cList = beneficiaries.get(position);
                    final String bbstr12 = cList.getName();
                    final String bbstr22 = cList.getBank_name();
                    final String bbstr32 = cList.getAccount_number();
                    final String bbstr42 = cList.getIfsc();

                    final String rmob = cList.getCustomer_number();
                    final String rid = cList.getBeneId();

                    // Full-screen and not cancelable, so it closes only through the proceed or
                    // cancel button.
                    final Dialog dialog1 = new Dialog(getActivity());
                    dialog1.getWindow();
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog1.setContentView(R.layout.frgmntdmttransfercby);

                    dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                    dialog1.setCancelable(false);

                    final TextView textbankdel = (TextView) dialog1.findViewById(R.id.textbankdet);
                    final EditText dmtedtamnt = (EditText) dialog1.findViewById(R.id.dmtedtamnt);

                    final Button btnchk = (Button) dialog1.findViewById(R.id.dmtbtntfrdmrcharge);
                    final Button btnok1 = (Button) dialog1.findViewById(R.id.dmtbtntfrproceed);
                    final Button btncancel1 = (Button) dialog1.findViewById(R.id.dmtbtntfrcancel);

                    final RadioButton radioButtonimps = (RadioButton) dialog1
                            .findViewById(R.id.radioButtonimps);
                    RadioButton radioButtonNeft = (RadioButton) dialog1
                            .findViewById(R.id.radioButtonneft);


                    String fnltext = "Name: " + bbstr12 + "\nBank: " + bbstr22 + "\nAcc No: " + bbstr32
                            + "\nIFSC Code: " + bbstr42;
                    textbankdel.setText(fnltext);


                    // Charge check only. Any positive whole number is accepted here, and the reply
                    // shows in an info dialog without starting a transfer.
                    btnchk.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            String twstr = dmtedtamnt.getText().toString().trim();
                            int amtint = 0;
                            try {
                                // A non-numeric or empty entry leaves amtint at 0, which the check
                                // below rejects.
                                amtint = Integer.parseInt(twstr);
                            } catch (Exception e) {

                            }

                            if (amtint > 0) {


                            } else {
                                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            SharedPreferences mainpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String mob = mainpref.getString("usernamepref", "");
                            String pass = mainpref.getString("passwordpref", "");
                            String imei = mainpref.getString("imeipref", "");
                            // Fills the DMTF_Charge template with encoded credentials and the
                            // typed amount, marked with source GPRSAPP.
                            String fnlurl = new String(BaseActivity.URL + "Admin/Services/Recharge.asmx/DMTF_Charge?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&source=GPRSAPP&Amount=<Amount>")
                                    .replaceAll("<mob>", URLEncoder.encode(mob))
                                    .replaceAll("<pass>", URLEncoder.encode(pass))
                                    .replaceAll("<imei>", URLEncoder.encode(imei))
                                    .replaceAll("<Amount>", twstr);

                            try {
                                Apputils.hideKeyBoard(getActivity());
                                doRequestDMRCHARGE(fnlurl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                            }

                        }


                    });

                    btnok1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {

                            try {
                                Apputils.hideKeyBoard(getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Clears the per-part results of any earlier transfer before this one
                            // starts.
                            splitlist.clear();
                            String fnlimpsneft = "";
                            // NEFT is chosen whenever the IMPS button is not checked.
                            if (radioButtonimps.isChecked()) {
                                fnlimpsneft = "imps";
                            } else {
                                fnlimpsneft = "neft";
                            }
                            String twstr = dmtedtamnt.getText().toString().trim();
                            int amtint = 0;
                            try {
                                amtint = Integer.parseInt(twstr);
                            } catch (Exception e) {

                            }

                            // Accepts 1 to 24999. "24999" passes, while "25000" and "0" are
                            // rejected before any request is built.
                            if (amtint <= 0 || amtint >= 25000) {
                                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            try {
                                System.out.println(amtint + "==0");
                            } catch (Exception e) {

                            }

                            try {
                                Apputils.hideKeyBoard(getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            SharedPreferences mainpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String mob = mainpref.getString("usernamepref", "");
                            String pass = mainpref.getString("passwordpref", "");
                            String imei = mainpref.getString("imeipref", "");
                            // Built the same way as the charge-check URL, so the confirmation step
                            // sees the same charge figure.
                            String fnlurl = new String(BaseActivity.URL + "Admin/Services/Recharge.asmx/DMTF_Charge?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&source=GPRSAPP&Amount=<Amount>")
                                    .replaceAll("<mob>", URLEncoder.encode(mob))
                                    .replaceAll("<pass>", URLEncoder.encode(pass))
                                    .replaceAll("<imei>", URLEncoder.encode(imei))
                                    .replaceAll("<Amount>", twstr);

                            // Heading for the result text, holding the whole amount.
                            String rmsgfnl = "Transfer Total Amount = " + amtint;


                            // The entry dialog is closed before the charge lookup, so the
                            // confirmation dialog appears on its own.
                            dialog1.dismiss();


                            try {
                                Apputils.hideKeyBoard(getActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // loopcount starts at 0. The amount is passed twice: once as the
                                // sum to send and once as the base from which the charge is worked
                                // out.
                                doRequestDMRCHARGEstring1(fnlurl, amtint, 0, rmsgfnl, rid, rmob, bbstr12, bbstr22, bbstr32, bbstr42, amtint, fnlimpsneft, accname);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    });

                    btncancel1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            dialog1.dismiss();


                        }


                    });


                    dialog1.show();
                }
            });
        }

        /**
         * Looks up the charge and balance for amtintpara with the DMTF_Charge URL. It checks that
         * the balance covers the amount plus the charge, then asks for confirmation before handing
         * its arguments on to methodTransfer.
         */
        private void doRequestDMRCHARGEstring1(String parameter, final int amtintpara, final int loopcount, final String fnlsplitmsg, final String rid, final String rmob,
                                               final String bbstr12, final String bbstr22, final String bbstr32, final String bbstr42, final int amtint1, final String fnlimpsneft, final String accname) throws Exception {

            final Dialog progressDialog;

            progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());

            Thread thread = new Thread() {

                String res11 = "";
                String res22 = "";
                // Starts at -1, so a reply without a readable charge stays negative and is
                // rejected. A parsed value v becomes -1 + v + 1 = v.
                double chgdmrint = -1;

                public void run() {

                    try {

                        // parameter arrives with its amount already filled in, so this replace
                        // changes it only if an <amnt> token is still present.
                        String fnlurl = parameter.replaceAll("<amnt>", "" + amtintpara);
                        try {
                            res11 = CustomHttpClient.executeHttpGet(fnlurl);
                        } catch (Exception er1) {
                            er1.printStackTrace();
                            res11 = "";
                        }

                    } catch (Exception ex) {
                        res11 = "";
                        res22 = "";
                        ex.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "done");
                    msg.setData(bundle);
                    grpmessageHandler2.sendMessage(msg);


                }

                // Built with the thread object on the UI thread, so the dialogs below are created
                // on that thread.
                public Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            progressDialog.dismiss();


                            try {
                                Log.e(TAG, "res11  " + res11);
                                // The reply needs a Message and a Data object whose Balance parses
                                // as a number. Anything else falls to the catch at the end.
                                JSONObject jsono2 = new JSONObject(res11);

                                String msgres = jsono2.getString("Message");

                                jsono2 = jsono2.getJSONObject("Data");
                                double balance = Double.parseDouble(jsono2.getString("Balance"));
                                // the charge value follows the "Total Charge is" label in the message
                                if (msgres.contains(("Total Charge is"))) {
                                    // The text is taken from 19 characters past the start of the
                                    // last "Total Charge is", which skips the 15-character label
                                    // and four more characters. Everything from the last "." on is
                                    // then dropped, so "1015.50" becomes "1015".
                                    String tempch = msgres.substring(msgres.lastIndexOf(("Total Charge is")) + 19, msgres.length()).trim();
                                    Log.e(TAG, "tempch  " + tempch);
                                    if (tempch.contains(".")) {
                                        tempch = tempch.substring(0, tempch.lastIndexOf(".")).trim();
                                    }
                                    try {
                                        // Example: a charge text of 1015 gives -1 + 1015 + 1 =
                                        // 1015. A parse failure resets the value to -1.
                                        chgdmrint += Double.parseDouble(tempch);
                                        chgdmrint += 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        chgdmrint = -1;
                                    }
                                }

                                Log.e(TAG, "chgdmrint  " + chgdmrint);

                                // Reached with -1 when the label is missing or the number could
                                // not be parsed.
                                if (chgdmrint < 0) {
                                    getInfoDialog("Error to find DMR Charges.");
                                    return;
                                }
                                // A zero or negative balance stops the chain before any comparison
                                // with the total.
                                if (balance <= 0) {
                                    getInfoDialog("Insufficiant Balance. or Error to find Balance.");
                                    return;
                                }


                                // chgdmrint is read as the total including the amount, so the
                                // charge alone is the total minus the amount. For a Rs.1000
                                // transfer with a total of 1015, that gives 15; the cast drops any
                                // fraction.
                                final int dmrchg = (int) (chgdmrint - ((double) amtint1));
                                // Compares the balance against the full total, not just the
                                // amount.
                                if (balance < chgdmrint) {
                                    getInfoDialog("Balance is lower than Transfer Amount.\nMain DMR Balance = " + balance + "\nTransfer without Dmr Charges = " + amtint1 + "\nDmr Charges = " + dmrchg + "\nTotal Transfer with Dmr Charges = " + chgdmrint);
                                    return;
                                }


                                // Confirmation dialog, not cancelable, listing balance, amount,
                                // charge and total.
                                final Dialog dialog1 = new Dialog(getActivity());

                                dialog1.getWindow();
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.customdialog11);
                                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                dialog1.setCancelable(false);

                                Button btn_ok = (Button) dialog1.findViewById(R.id.BTN_OK1);

                                final TextView tv = (TextView) dialog1.findViewById(R.id.textViewtitle1);
                                final TextView tv2 = (TextView) dialog1.findViewById(R.id.textViewmsg1);
                                tv.setText("Are you sure want to Transfer?");

                                String rmsg = "Main DMR Balance = " + balance + "\nTransfer without Dmr Charges = " + amtint1 + "\nDmr Charges = " + dmrchg + "\nTotal Transfer with Dmr Charges = " + chgdmrint;
                                tv2.setText("" + rmsg);


                                // Lets the message text scroll if it is longer than the dialog.
                                tv2.setMovementMethod(new ScrollingMovementMethod());

                                btn_ok.setText("Transfer");


                                btn_ok.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        dialog1.dismiss();
                                        // Only this button continues the transfer; cancel just
                                        // closes the dialog.
                                        methodTransfer(amtintpara, loopcount, fnlsplitmsg, rid, rmob, bbstr12, bbstr22, bbstr32, bbstr42, fnlimpsneft, accname);


                                    }
                                });

                                Button btn_cancel = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);

                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        dialog1.dismiss();

                                    }
                                });

                                dialog1.show();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getActivity(), "Error!!! " + ex.getMessage(), Toast.LENGTH_LONG).show();
                                getInfoDialog("Error to find DMR Charges.");
                            }
                        }
                    }

                };

            };
            thread.start();
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was given.
            return (null != beneficiaries ? beneficiaries.size() : 0);
        }


        /**
         * Caches the row views that onBindViewHolder fills and wires.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {

            public TextView row00;
            public TextView txtverify, txtvalidate;
            public Button btnvarify, btnvalidateacc, btntransfer;

            public CreditHolder(View view) {
                super(view);

                // row00 shows the details text, txtvalidate triggers delete, btnvalidateacc runs
                // validation and btntransfer opens the transfer dialog.
                txtvalidate = (TextView) view.findViewById(R.id.txtvalidate);
                row00 = (TextView) view.findViewById(R.id.spinnerTarget1);
                btntransfer = (Button) view.findViewById(R.id.btntransfer);
                btnvarify = (Button) view.findViewById(R.id.btnvalidate);
                btnvalidateacc = (Button) view.findViewById(R.id.btnvalidateacc);


            }
        }
    }
}
