/*
 * Shows a form for adding a money-transfer beneficiary and sends it to the server. onCreateView
 * inflates the layout, and initComponent binds the fields and fills in the mobile number from the
 * stored "valimob" preference. On submit, onClick checks the fields in order, builds an encoded
 * GET URL and runs the request on a worker thread. The worker hands the result to a Handler on the
 * UI thread. That Handler reads the JSON "status" and "description" and, on success, swaps this
 * fragment for the beneficiary list through replaceFragment.
 */
package com.cyretra.kracrechargeb2c.eazypaymoneytransfer;

import com.cyretra.kracrechargeb2c1.BaseActivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.util.AppUtilsCommon;
import com.cyretra.kracrechargeb2c.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DMRAddBenificiaryFragment extends Fragment implements View.OnClickListener {
    private String TAG = "DMRBenificiaryListFragment";

    View view;
    Toolbar toolbar;
    ImageView ivicon;
    private EditText dmtedtmobilenoaddbb;
    private EditText dmtedtaccnamebbfirstlast;
    private EditText dmtedtaccnobb;
    private EditText dmtedtifscbby;
    private EditText dmtedtbankname;
    private Button dmtbtnsubmitaddbb;
    Dialog progressDialog;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field because initComponent finds every child through it,
        // so it must be set before initComponent runs.
        view = inflater.inflate(R.layout.fragment_addben, container, false);

        initComponent();

        return view;
    }

    private void initComponent() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If "valimob" was never saved, the default "" leaves the mobile field blank, and it then
        // fails the 10-character check on submit.
        String mobile = prefs.getString("valimob", "");

        ivicon = (ImageView) view.findViewById(R.id.ivicon);
        toolbar = (Toolbar) view. findViewById(R.id.toolbar);
        dmtedtmobilenoaddbb = (EditText) view.findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText)view. findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebbfirstlast = (EditText) view.findViewById(R.id.dmtedtaccnamebbfirstlast);
        dmtedtifscbby = (EditText) view.findViewById(R.id.dmtedtifscbb);
        dmtedtbankname = (EditText) view.findViewById(R.id.dmtedtbankname);
        dmtbtnsubmitaddbb = (Button) view.findViewById(R.id.dmtbtnsubmitaddbb);


        // This value is only a starting point; the user can edit it, and the edited text is what
        // gets checked and sent.
        dmtedtmobilenoaddbb.setText(mobile);

        ivicon.setOnClickListener(this);
        dmtbtnsubmitaddbb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the two views registered in initComponent.
        if(v==ivicon)
        {
            // This closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }
        if (v==dmtbtnsubmitaddbb)
        {
            String errorMsg="";

            String mobileno=dmtedtmobilenoaddbb.getText().toString().trim();
            // The length is checked only after trim, so " 9876543210 " passes as 10 characters,
            // while 9 or 11 characters fail.
            if (mobileno.length()==10)
            {

            }
            else {
                // The checks run in order (mobile, name, account, bank, IFSC), and the first
                // failure shows its toast and returns, so the user sees one message at a time.
                errorMsg="Invalid Mobile No.";
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            String benificiaryName=dmtedtaccnamebbfirstlast.getText().toString().trim();
            // The name needs at least 2 characters, the account number at least 6, the bank name
            // at least 1 and the IFSC at least 5, all counted after trim.
            if (benificiaryName.length()>1)
            {

            }
            else {
                errorMsg="Invalid Beneficiary Name.";
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            String accountNo=dmtedtaccnobb.getText().toString().trim();
            if (accountNo.length()>5)
            {

            }
            else {
                errorMsg="Invalid Account Number.";
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            String bankName=dmtedtbankname.getText().toString().trim();
            if (bankName.length()>0)
            {

            }
            else {
                errorMsg="Invalid Bank Name.";
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            String IFSC=dmtedtifscbby.getText().toString().trim();
            if (IFSC.length()>4)
            {

            }
            else {
                errorMsg="Invalid IFSC Code.";
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                return;
            }


            // The mobile number sent in the request is the checked text in dmtedtmobilenoaddbb,
            // which starts out filled with the stored "valimob" value.
            String param = BaseActivity.URL + "Admin/Services/EzyPay_Dmr.asmx/Add_Beneficiary?MobileNo=<MobileNo>&Beneficiary_Name=<Beneficiary_Name>&Account_No=<Account_No>&Ifsc=<Ifsc>&Bank_Name=<Bank_Name>&Security_Key=<Security_Key>";
            // replaceAll reads its replacement as a regex replacement, so a '$' or '\' in an
            // unencoded value changes or breaks the substitution. Every value goes through
            // URLEncoder.encode, whose output holds neither character.
            final String fnlpara = param.replaceAll("<MobileNo>", URLEncoder.encode(mobileno)).replaceAll("<Beneficiary_Name>", URLEncoder.encode(benificiaryName)).replaceAll("<Account_No>", URLEncoder.encode(accountNo)).replaceAll("<Ifsc>", URLEncoder.encode(IFSC)).replaceAll("<Bank_Name>", URLEncoder.encode(bankName)).replaceAll("<Security_Key>", URLEncoder.encode("YOUR_SECURITY_KEY"));

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            System.out.println(fnlpara);
            // The keyboard is hidden before the progress dialog covers the screen.
            Apputils.hideKeyBoard(getActivity());
            try {
                // This local dialog, not the progressDialog field, is the one the handler
                // dismisses.
                final Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(getActivity());
                Thread grpmessageThread2 = new Thread() {
                    // The worker writes res in run, and the handler reads it after the message
                    // arrives.
                    String res = "";

                    @Override
                    public void run() {
                        try {
                            // This blocking network call runs off the UI thread. On an exception
                            // res becomes empty, and the handler reports that as "Error to get
                            // response."
                            res = CustomHttpClient.executeHttpGet(fnlpara);
                        } catch (Exception e) {
                            res = "";

                            e.printStackTrace();
                        }
                        System.out.println("res==" + res);
                        Message msg2 = Message.obtain();
                        // what = 2 is the only value the handler acts on; the message only signals
                        // completion, because the response itself is read from res.
                        msg2.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("text", "done");
                        msg2.setData(bundle);
                        grpmessageHandler2.sendMessage(msg2);
                    }

                    // created on the UI thread, so the response is handled there
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            int messageType2 = msg.what;
                            if (messageType2 == 2) {
                                // The dialog is dismissed before the null check, so it closes on
                                // every outcome. The check then stops toasts and the fragment swap
                                // once the fragment has left its activity.
                                progressDialog.dismiss();
                                if (getActivity() == null) return;
                                String msgfinal = "";
                                if (res != null && res.length() > 0) {
                                    msgfinal = "";
                                    try {
                                        Log.e("res   ", res);
                                        JSONObject jsnobjt = new JSONObject(res);
                                        // description is read before status. If description is
                                        // missing, the catch shows an empty toast. If only status
                                        // is missing, the catch shows the description that was
                                        // already read.
                                        msgfinal = jsnobjt.getString("description").trim();
                                        String status = jsnobjt.getString("status");
                                        // getString returns "true" whether the server sends a JSON
                                        // boolean or a string, and the comparison ignores case, so
                                        // either form counts as success.
                                        if (status.equalsIgnoreCase("true")) {
                                            Toast.makeText(getActivity(), msgfinal, Toast.LENGTH_LONG).show();
                                            try {
                                                Apputils.hideKeyBoard(getActivity());
                                                Fragment fragment = new DMRBenificiaryListFragment();
                                                // On success the form is replaced in rootLayout by a
                                                // new beneficiary list.
                                                replaceFragment(fragment, R.id.rootLayout, DMRBenificiaryListFragment.class.getName());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(getActivity(), "Error " + "in sending request.", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            // A non-true status shows the server's description,
                                            // and the form stays open so the user can correct the
                                            // input.
                                            Toast.makeText(getActivity(), msgfinal, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {

                                        Toast.makeText(getActivity(), "" + msgfinal, Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    // This branch covers both a failed request and an empty
                                    // response body.
                                    Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                                }
                            }

                        }
                    };
                };
                grpmessageThread2.start();
            } catch (Exception e) {
                // This catches failures in creating the dialog or starting the thread; exceptions
                // inside run are handled there.
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error " + "in sending request.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void replaceFragment(Fragment fragment, int redId, String tag){
        // getActivity must be non-null here; the success path calls this only after the handler's
        // null check.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(redId, fragment);
        // No addToBackStack call is made, so Back does not return to this form after the swap.
        ft.commit();
    }

}
