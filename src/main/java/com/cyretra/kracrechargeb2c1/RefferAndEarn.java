/*
 * Shows the refer-and-earn screen. Two buttons open the referral earning report and the referred
 * member list, and a third shares a short referral link. On creation it builds a Firebase dynamic
 * link whose target is ResponseString.getPath() followed by "$ref_no=" and the login id. It then
 * asks Firebase to shorten that link asynchronously while a progress dialog is shown. The
 * completion callback stores the result in shortLink, which the share button reads, so sharing
 * does nothing until shortening has succeeded.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cyretra.kracrechargeb2c1.beans.ReffrelMemberGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.ArrayList;

/*******************************************************
 * Class Name  : RefferAndEarn
 * <p>
 * Comment     : This is use for total reffer and earn show
                & Firebase dynamic link
 *******************************************************/
public class RefferAndEarn extends BaseActivity {

    Button btn_share;
    Button btn_commission;
    Button btn_memberlist;
    public static ArrayList<ReffrelMemberGeSe> refndeaenarray;
    /**
     * The shortening callback writes this field and the share handler reads it. If shortening
     * fails it keeps its initial value, which leaves sharing inert.
     */
    Uri shortLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reffer_and_earn);

        Updatetollbartitle(getResources().getString(R.string.lbl_refferand_earn));

        ImageView ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Initializing of short link variable in this class
        shortLink = Uri.parse("");

        btn_share = (Button) findViewById(R.id.btn_sumbit);
        btn_commission = (Button) findViewById(R.id.btn_commission);
        btn_memberlist = (Button) findViewById(R.id.btn_memberlist);

        //Share button sharing short link
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps a tap from sharing before the asynchronous short link has arrived; a tap
                // in that window is silently ignored.
                if(!shortLink.toString().equals("")) {
                    new Intent();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,shortLink.toString());
                    sendIntent.setType("text/plain");

                    // A chooser with a null title makes the user pick any app that accepts plain
                    // text each time, rather than using a remembered default.
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                }
            }
        });

        btn_commission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent reffrlcomisson = new Intent(RefferAndEarn.this, ReffrelComission.class);
                startActivity(reffrlcomisson);
                // This slide pair is the mirror of the pull_in_left/push_out_right pair that the
                // report and list screens use when they come back here.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        btn_memberlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent memberlist = new Intent(RefferAndEarn.this, RefferalMemberList.class);
                startActivity(memberlist);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        /** FirebaseDynamic link for reffer
         * Builds a long dynamic link carrying the user's referral id,
         * then shortens it so the share button can send it.
         */
        showProgressDialog(this);
        // The long link is assembled locally, and no network is used until the shortening request
        // below. The social meta tags supply the title, description and image shown in link
        // previews. The no-argument AndroidParameters builder targets this app's own package.
        final DynamicLink deepLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(ResponseString.getPath()+"$ref_no="+ResponseString.getLoginId()))
                .setDomainUriPrefix("https://links.example")
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder().
                                setTitle(getResources().getString(R.string.app_name)).
                                setDescription("RECHARGE SHOP APPLICATION\nMOBILE PREPAID & POSTPAID ,DTH RECHARGE, ELECTRICITY BILL PAYMENT &  UPI ATM SERVICE").
                                setImageUrl(Uri.parse(BaseActivity.URL + "Admin/Images/referalimage.png"))
                                .build())
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                        .build())
                .buildDynamicLink();

        Uri longLink = deepLink.getUri();
        Log.e("refer", deepLink.getUri().toString());

        // Shortening runs asynchronously. The listener is bound to this activity, so Play services
        // drops it when the activity stops. Both branches close the progress dialog opened above.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(longLink).buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created

                            shortLink = task.getResult().getShortLink();
                            Log.e("short", shortLink.toString());
                            task.getResult().getPreviewLink();
                            closeProgressDialog();

                        } else {

                            // On failure shortLink keeps its initial value, so the share button
                            // stays inert for the life of this instance.
                            Log.e("error", task.getException().toString());
                            closeProgressDialog();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back always goes to HomePage rather than to the previous screen. CLEAR_TOP removes any
        // activities above an existing HomePage, and finish() removes this one. The sub-screens
        // return here by starting a fresh instance, so onCreate runs again and requests a new
        // short link each time.
        Intent shopping = new Intent(RefferAndEarn.this, HomePage.class);
        shopping.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(shopping);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
