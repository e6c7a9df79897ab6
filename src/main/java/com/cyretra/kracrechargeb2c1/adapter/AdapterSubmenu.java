/*
 * Fills a grid of submenu entries shown inside a dialog and routes each tap to a screen, an
 * external app or a server request. Each row shows an item's name, plus a drawable looked up by
 * the item's service id when that id contains "ic_". A tap compares the tapped item's name against
 * string resources in a fixed order. Most matches start an activity with a slide animation and
 * finish the host activity, while the utility entries all open one shared screen with a title and
 * a service id array. The callback entry chains two SOAP posts: a counter check whose success
 * opens a confirmation dialog, and on Yes a click-to-call request. The submenu dialog is dismissed
 * at the end of the click handler, whichever branch ran.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.ComplaintRegister;
import com.cyretra.kracrechargeb2c1.ComplaintStatus;
import com.cyretra.kracrechargeb2c1.DTH;
import com.cyretra.kracrechargeb2c1.DTHActivationReport;
import com.cyretra.kracrechargeb2c1.DTHActivation_connection;
import com.cyretra.kracrechargeb2c1.DiscountLedger;
import com.cyretra.kracrechargeb2c1.DiscountMatrix;
import com.cyretra.kracrechargeb2c1.LoadBalance;
import com.cyretra.kracrechargeb2c1.LoadBalanceComplain;
import com.cyretra.kracrechargeb2c1.MyLedger;
import com.cyretra.kracrechargeb2c1.Postpaid;
import com.cyretra.kracrechargeb2c1.Prepaid;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.SendBalance;
import com.cyretra.kracrechargeb2c1.SlabCmomission;
import com.cyretra.kracrechargeb2c1.TopupReceiveList;
import com.cyretra.kracrechargeb2c1.TransactionReport;
import com.cyretra.kracrechargeb2c1.TransactionStatus;
import com.cyretra.kracrechargeb2c1.UPIAtm;
import com.cyretra.kracrechargeb2c1.UtilityServices;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.TopupList;
import com.cyretra.kracrechargeb2c1.beans.listview_data;
import com.cyretra.kracrechargeb2c1.ecommerce.EcommHomePage;
import com.cyretra.kracrechargeb2c1.ecommerce.EcommReportInput;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Binds listview_data items to grid cells and turns a tap into navigation. It keeps no selection
 * state, so each click is resolved afresh from the tapped item's name.
 */
public class AdapterSubmenu extends RecyclerView.Adapter<AdapterSubmenu.ViewHolder> {

    /**
     * Used both for resources and as the Activity that starts screens. The click handler casts it
     * to Activity for transitions and finish(), so a context that is not an Activity throws
     * ClassCastException on those branches.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, not copied. Binding, clicks and getItemCount
     * therefore read whatever the list holds at that moment.
     */
    private ArrayList<listview_data> data;
    /**
     * Dialog that hosts this grid. The click handler dismisses it after handling a tap, so the
     * submenu closes whether a screen opened or a toast appeared.
     */
    Dialog dialog_main_submenu;


    /**
     * All three arguments are stored as given and nothing is checked, so a null list or dialog
     * only fails later, at binding or click time.
     */
    public AdapterSubmenu(Context context, ArrayList<listview_data> data, Dialog dialog) {
        this.context = context;
        this.data = data;
        this.dialog_main_submenu = dialog;
    }


    /**
     * Inflates one grid cell per holder. attachToRoot is false because RecyclerView attaches the
     * view itself; the parent is still passed so the row's layout params resolve against it.
     */
    @NonNull
    @Override
    public AdapterSubmenu.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_row, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs for each visible position and again whenever a holder is recycled. Every view property
     * must therefore be set on both branches, which is why the icon is cleared rather than left
     * alone.
     */
    @Override
    public void onBindViewHolder(final AdapterSubmenu.ViewHolder holder, int position) {
        // The name drives both the label and, later, the routing. An item whose name equals none
        // of the string resources below falls through to the Coming Soon toast.
        listview_data item = data.get(position);
        holder.txtTitle.setText(item.getName());

        // getIdentifier returns 0 when no drawable has this name; the icon is only set for names
        // containing "ic_", and other service ids have the icon cleared.
        int resourceid = context.getResources().getIdentifier((item.getSERVICEID()), "drawable", context.getPackageName());
        // contains matches "ic_" anywhere in the id, not only as a prefix.
        if(item.getSERVICEID().contains("ic_"))
        {
            holder.imgIcon.setImageResource(resourceid);
        }
        else
        {
            // Clearing matters because the holder may be reused from a row that had an icon;
            // without it, the old picture would stay on this row.
            holder.imgIcon.setImageDrawable(null);
        }


        // A new listener is attached on each bind and replaces the previous one on the reused row
        // view.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, not taken from the bind-time
                // argument, so a row that moved since binding still resolves to its current item.
                String title = data.get(holder.getAdapterPosition()).getName();

                // Branches are tested top to bottom and the first equal string wins. equals is
                // exact and case-sensitive against the current locale's resources, so a name in
                // another language or with extra spaces matches nothing.
                if (title.equals(context.getResources().getString(R.string.lbl_prepaid))) {
                    // This is the pattern most branches share: start the target, slide it in from
                    // the right, then finish the host activity so Back does not return to it.
                    Intent i = new Intent(context, Prepaid.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    Intent i = new Intent(context, Postpaid.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_dth))) {
                    Intent i = new Intent(context, DTH.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_electricity))) {
                    // The utility entries all open the same screen and differ only in the title
                    // extra and the single id in the src array. For example, an electricity tap
                    // sends the lbl_electricity title with src {15}.
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_electricity));
                    // "src" carries the service type ids that UtilityServices lists
                    i.putExtra("src", new int[]{15});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_gas))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_gas));
                    i.putExtra("src", new int[]{13});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_landline))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_landline));
                    i.putExtra("src", new int[]{16});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_insurance))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_insurance));
                    i.putExtra("src", new int[]{19});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_emicollection))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_emicollection));
                    i.putExtra("src", new int[]{20});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_water))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_water));
                    i.putExtra("src", new int[]{18});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_internet))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_internet));
                    i.putExtra("src", new int[]{14});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_loan))) {
                    // Loan passes the same src id as the EMI collection entry, so both reach the
                    // same list and differ only by title.
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_loan));
                    i.putExtra("src", new int[]{20});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_brodband))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_brodband));
                    i.putExtra("src", new int[]{17});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_otherutility))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_otherutility));
                    i.putExtra("src", new int[]{97});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_toll))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_toll));
                    i.putExtra("src", new int[]{21});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (title.equals(context.getResources().getString(R.string.dth_activation))) {
                    Intent i = new Intent(context, DTHActivation_connection.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (title.equals(context.getResources().getString(R.string.lbl_dthactivationreport))) {
                    Intent i = new Intent(context, DTHActivationReport.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_transactionreport))) {
                    Intent i = new Intent(context, TransactionReport.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_transactionstatus))) {
                    Intent i = new Intent(context, TransactionStatus.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_statment))) {
                    Intent i = new Intent(context, MyLedger.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_slabcommissiion))) {
                    Intent i = new Intent(context, SlabCmomission.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_education))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_education));
                    i.putExtra("src", new int[]{40});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_municipletax))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_municipletax));
                    i.putExtra("src", new int[]{43});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_entertainment))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_entertainment));
                    i.putExtra("src", new int[]{38});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_municipleservices))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("title", context.getResources().getString(R.string.lbl_municipleservices));
                    i.putExtra("src", new int[]{44});
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.txt_complaint))) {
                    Intent i = new Intent(context, ComplaintRegister.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.txt_complaint_status))) {
                    Intent i = new Intent(context, ComplaintStatus.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (title.equals(context.getResources().getString(R.string.lbl_loadbalance))) {
                    Intent i = new Intent(context, LoadBalance.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (title.equals(context.getResources().getString(R.string.lbl_loadbalancereport))) {
                    Intent i = new Intent(context, TopupReceiveList.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_loadbalancecomplain))) {
                    Intent i = new Intent(context, LoadBalanceComplain.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }

                else if (title.equals(context.getResources().getString(R.string.lbl_commission))) {
                    // The commission, commission ledger, product purchase, order status and UPI
                    // ATM branches do not call finish(). The host activity stays underneath, and
                    // Back returns to it.
                    Intent i = new Intent(context, DiscountMatrix.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (title.equals(context.getResources().getString(R.string.lbl_commissionledger))) {
                    Intent i = new Intent(context, DiscountLedger.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (title.equals(context.getResources().getString(R.string.lbl_buyproduct))) {
                    Intent i = new Intent(context, EcommHomePage.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                } else if (title.equals(context.getResources().getString(R.string.lbl_productorderstatuss))) {
                    Intent i = new Intent(context, EcommReportInput.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_sendbalance))) {
                    Intent i = new Intent(context, SendBalance.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_sendbalancereport))) {
                    Intent i = new Intent(context, TopupList.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_whatsapp))) {
                    // The admin WhatsApp number is appended after the "91" prefix to form a wa.me
                    // link opened by any app handling ACTION_VIEW.
                    String url = "https://wa.me/91"+ ResponseString.getAdminwhatsappno();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_call))) {
                    // The dial URI is the admin mobile number from ResponseString after "tel:",
                    // with no country prefix added, unlike the WhatsApp link above.
                    Uri call = Uri.parse("tel:" +ResponseString.getAdminmobile());
                    // ACTION_DIAL only opens the dialer with the number filled in and needs no
                    // call permission; SecurityException and a missing dialer app are caught here.
                    Intent intent = new Intent(Intent.ACTION_DIAL, call);
                    try
                    {
                        context.startActivity(intent);
                    }
                    catch (SecurityException | ActivityNotFoundException e)
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.lbl_noapp), Toast.LENGTH_LONG).show();
                    }

                }
                else if (title.equals(context.getResources().getString(R.string.lbl_callback))) {
                    // Does not navigate; it starts the asynchronous counter request. The submenu
                    // dialog below is dismissed right away while that request is still running.
                    getcallbackrequest();
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_upiatm))) {
                    Intent i = new Intent(context, UPIAtm.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }

                else if (title.equals(context.getResources().getString(R.string.lbl_upiatmtaining))) {
                    // The three training entries open fixed video links with ACTION_VIEW. They
                    // leave the host activity running, so returning from the viewer lands back on
                    // it.
                    String url = "https://www.youtube.com/watch?v=JvYze_7YVYo&feature=youtu.be";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_loadbaltraining))) {
                    String url = "https://www.youtube.com/watch?v=AyT_4EUg1ts";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
                else if (title.equals(context.getResources().getString(R.string.lbl_training))) {
                    String url = "https://www.youtube.com/watch?v=bIgG8SxcBz4";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
                else {
                    // Reached when no resource string equals the item name, which includes any
                    // menu entry that has no branch here.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show();
                }
                // Runs after whichever branch matched, including those that have just asked the
                // host activity to finish.
                dialog_main_submenu.dismiss();
            }
        });
    }

    /**
     * First step of the callback flow. It asks the server for the click-to-call counter using the
     * login id and login log id from ResponseString, and only on STCODE 0 offers the confirmation
     * that leads to clicktocallrequest. Exceptions thrown while building or queuing the request
     * are printed and otherwise ignored, so no toast appears in that case.
     */
    private void getcallbackrequest() {
        try{
            // Without a connection, no request is sent and no progress dialog is shown, so there
            // is nothing to close on this path.
            if(!BaseActivity.isInternetConnected(context)){
                BaseActivity.toastValidationMessage(context,context.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
            else {
                // The progress dialog opened here is closed on each outcome: on success, parse
                // failure and empty body in onResponse, and on network failure in onError.
                BaseActivity.showProgressDialog(context);
                // The body is an MRREQ element with REQTYPE GCTCC, the login id as MOBILENO and
                // the login log id as LOGINLOGID. The values are concatenated into the XML as they
                // are.
                String xml = "<MRREQ><REQTYPE>GCTCC</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>" +
                        "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID></MRREQ>";

                // The inner XML and the operation name go to BaseActivity.soapRequestdata, and its
                // returned string replaces xml as the body that is posted.
                xml = BaseActivity.soapRequestdata(xml,"GetClickToCallCounter");


                // Posted as SOAP 1.2 content to the AppService endpoint under BaseActivity.URL.
                // The tag names the operation so AndroidNetworking can identify or cancel the
                // request by tag, and the reply arrives as a raw string.
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(xml.getBytes())
                        .setTag("GetClickToCallCounter")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty response closes the progress dialog and shows the
                                // generic error toast.
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON payload is cut out of the SOAP envelope from
                                        // the first '{' to the last '}' inclusive. For example,
                                        // ...<Result>{"MRRESP":{"STCODE":0,"STMSG":"x"}}</Result>...
                                        // yields {"MRRESP":{"STCODE":0,"STMSG":"x"}}. With no
                                        // brace, indexOf gives -1, substring throws, and the catch
                                        // below shows the generic error.
                                        String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject j = new JSONObject(res);
                                        JSONObject jsonobject = j.getJSONObject("MRRESP");

                                        // A missing MRRESP object or a non-numeric STCODE makes
                                        // getJSONObject or getInt throw JSONException, which also
                                        // lands in the catch.
                                        int stcode = jsonobject.getInt("STCODE");

                                        // The progress dialog is closed before the result is shown
                                        // so the alert or toast is not left behind it. The catch
                                        // also closes it, so a parse failure does not leave it
                                        // open.
                                        BaseActivity.closeProgressDialog();
                                        // Only STCODE 0 leads on to the second request. Any other
                                        // code shows the server's STMSG as an error toast and ends
                                        // the flow.
                                        if (stcode == 0) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            // The message finally shown is this response's STMSG,
                                            // because the later setMessage call replaces the one
                                            // set from ResponseString. The dialog cannot be
                                            // cancelled with Back, so the user must answer Yes or
                                            // No.
                                            builder.setMessage(ResponseString.getStmsg())
                                                    .setCancelable(false)
                                                    .setTitle(context.getResources().getString(R.string.app_name))
                                                    .setMessage(jsonobject.getString("STMSG"))
                                                    .setIcon(R.drawable.confirmation)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        // Yes starts the second request, which shows its own
                                                        // progress dialog and result toast.
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            clicktocallrequest();
                                                        }
                                                    })
                                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                        // No only closes the dialog; no request is sent.
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        } else {
                                            BaseActivity.toastValidationMessage(context,jsonobject.getString("STMSG"), R.drawable.error);
                                        }
                                        BaseActivity.closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BaseActivity.toastValidationMessage(context,context.getResources().getString(R.string.error_occured), R.drawable.error);
                                        BaseActivity.closeProgressDialog();
                                    }
                                } else {
                                    BaseActivity.closeProgressDialog();
                                    BaseActivity.toastValidationMessage(context,context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                BaseActivity.closeProgressDialog();
                                // BaseActivity.ErrorChecking turns network and HTTP failures into
                                // a message using the "CTC" code. The click-to-call step uses the
                                // same code, so both steps report errors alike.
                                BaseActivity.toastValidationMessage(context, BaseActivity.ErrorChecking(context,"CTC",anError), R.drawable.error);
                            }
                        });
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Second step of the callback flow, called only from the Yes button of the counter dialog. It
     * sends a CTCR request with the same login values and shows the server's STMSG as a success or
     * error toast. Connectivity is checked again because the dialog may have stayed open for a
     * while.
     */
    private void clicktocallrequest() {
        try{
            if(!BaseActivity.isInternetConnected(context)){
                BaseActivity.toastValidationMessage(context,context.getResources().getString(R.string.checkinternet), R.drawable.error);
            }
            else {
                BaseActivity.showProgressDialog(context);
                // Same MRREQ layout as the counter request; only REQTYPE (CTCR) and the SOAP
                // operation name differ.
                String xml = "<MRREQ><REQTYPE>CTCR</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO>" +
                        "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID></MRREQ>";

                xml = BaseActivity.soapRequestdata(xml,"ClickToCallRequest");


                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(xml.getBytes())
                        .setTag("ClickToCallRequest")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // As in the counter check, an empty body closes the progress
                                // dialog and shows the generic error toast.
                                if (!response.isEmpty()) {
                                    try {
                                        // Parsed exactly as in the counter check: the text between
                                        // the first '{' and the last '}' must hold an MRRESP
                                        // object with STCODE and STMSG, or the catch shows the
                                        // generic error.
                                        String res = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject j = new JSONObject(res);
                                        JSONObject jsonobject = j.getJSONObject("MRRESP");

                                        int stcode = jsonobject.getInt("STCODE");

                                        BaseActivity.closeProgressDialog();
                                        // Both outcomes show STMSG; only the icon changes, success
                                        // for code 0 and error for any other value.
                                        if (stcode == 0) {
                                            BaseActivity.toastValidationMessage(context,jsonobject.getString("STMSG"), R.drawable.success);
                                        } else {
                                            BaseActivity.toastValidationMessage(context, jsonobject.getString("STMSG"), R.drawable.error);
                                        }
                                        BaseActivity.closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BaseActivity.toastValidationMessage(context,context.getResources().getString(R.string.error_occured), R.drawable.error);
                                        BaseActivity.closeProgressDialog();
                                    }
                                } else {
                                    BaseActivity.closeProgressDialog();
                                    BaseActivity.toastValidationMessage(context,context.getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                BaseActivity.closeProgressDialog();
                                BaseActivity.toastValidationMessage(context, BaseActivity.ErrorChecking(context,"CTC",anError), R.drawable.error);
                            }
                        });
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts the caller's list at call time, so an empty list shows an empty grid.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the two views bound per row plus the row itself. The lookups run once per holder, not
     * on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        ImageView imgIcon;
        View item;

        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.menu_name);
            imgIcon = itemView.findViewById(R.id.menu_icon);
            // The whole cell is the click target, so a tap on the icon or on the label reaches the
            // listener set in onBindViewHolder.
            item = itemView;
        }
    }
}
