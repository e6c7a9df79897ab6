/*
 * Binds transaction report rows: text fields, an operator icon, a status colour and a complaint
 * button. The icon is looked up in three steps. First it tries a bundled drawable whose name is a
 * service-type prefix plus the operator id. Next it tries a cached jpg with that name in a folder
 * under DCIM or the data directory. Otherwise it shows a placeholder and asks DownloadImages to
 * fetch the image. Status text is matched case-insensitively to pick its colour, and only
 * "Success" rows show the complaint button, which opens a CustomComplaintDialog through the
 * Activity's FragmentManager.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.CustomComplaintDialog;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.TrnReportStatusGeSe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AdapterTrnReport extends RecyclerView.Adapter<AdapterTrnReport.MyViewHolder> {

    /**
     * One shared instance is used both to test external storage and to request image downloads for
     * every row.
     */
    DownloadImages downloadImages = new DownloadImages();
    /**
     * Reassigned on every bind, so it only ever describes the row currently being bound.
     */
    File tempfile;
    private List<TrnReportStatusGeSe> serviceArray;
    private Context context;
    /**
     * Layout id given by the caller; it must contain every view id that MyViewHolder looks up.
     */
    private int resourceLay;
    private File extBaseDir;

    public AdapterTrnReport(Context context, List<TrnReportStatusGeSe> servicearray, int serviceLay) {
        this.serviceArray = servicearray;
        this.context = context;
        resourceLay = serviceLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final TrnReportStatusGeSe service = serviceArray.get(holder.getAdapterPosition());

        holder.txtTrnNo.setText("Trn No : " + service.getTrnno());
        holder.txtTrnDate.setText(service.getTrndate());
        holder.txtMobNo.setText(service.getCustmob());
        holder.txtAmount.setText(service.getAmount());
        holder.txtoprid.setText(service.getOprid());
        holder.txtDiscR.setText(service.getDiscount_R());
        holder.txtDiscP.setText(service.getDiscount_p() + "%");
        holder.txtoperatorid.setText("OprID: " + service.getOPRID());


        // The base directory is chosen again on each bind: public DCIM when DownloadImages reports
        // external storage is usable, otherwise the data directory.
        if (downloadImages.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }

        // Stays "0" for any service type outside 10, 11 and 12. For example, type "11" with
        // operator id "5" gives the name "d5" and the file path base/2131755044/d5.jpg.
        String imageName = "0";
        switch (service.getService_type()) {
            case "10":
                imageName = "pr" + service.getOprid();
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/2131755044/" + imageName + ".jpg");
                break;
            case "11":
                imageName = "d" + service.getOprid();
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/2131755044/" + imageName + ".jpg");
                break;
            case "12":
                imageName = "po" + service.getOprid();
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/2131755044/" + imageName + ".jpg");
                break;
            default:
                tempfile = new File(extBaseDir.getAbsoluteFile() + "/2131755044/0.jpg");
                break;
        }
        // getIdentifier returns 0 when the app package has no drawable with this name, so a
        // non-zero id means a bundled image exists and the file cache is skipped.
        int resourceID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (resourceID != 0) {
            Picasso.get().load(resourceID).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);

        } else {
            if (tempfile.exists()) {
                Picasso.get().load(tempfile).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
            } else {
                // no bundled drawable and no cached file: request the operator image download
                Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
                try {
                    if (!imageName.equalsIgnoreCase("imagenotavailable")) {
                        // Any exception from the request is caught and only logged, so the row
                        // still finishes binding its status and complaint button.
                        downloadImages.requestForImageDownload(context, service.getServiceId(), imageName, "269");
                    } else {
                        Picasso.get().load(R.drawable.imagenotavailable).fit().placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only the colour depends on the status; the text is always the server's own string. For
        // example, "success" in any case is shown in dark green, rgb(0, 100, 0).
        if (service.getStatustext().equalsIgnoreCase("PENDING")) {
            holder.txtStatus.setTextColor(Color.BLUE);
            holder.txtStatus.setText(service.getStatustext());
        } else if (service.getStatustext().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(Color.rgb(0, 100, 0));
            holder.txtStatus.setText(service.getStatustext());
        } else if (service.getStatustext().equalsIgnoreCase("Failed")) {
            holder.txtStatus.setTextColor(Color.RED);
            holder.txtStatus.setText(service.getStatustext());
        } else if (service.getStatustext().equalsIgnoreCase("Hold")) {
            holder.txtStatus.setTextColor(Color.YELLOW);
            holder.txtStatus.setText(service.getStatustext());
        } else if (service.getStatustext().equalsIgnoreCase("Refunded")) {
            holder.txtStatus.setTextColor(Color.MAGENTA);
            holder.txtStatus.setText(service.getStatustext());
        } else if (service.getStatustext().equalsIgnoreCase("Under Queue")) {
            holder.txtStatus.setTextColor(Color.CYAN);
            holder.txtStatus.setText(service.getStatustext());
        } else {
            // Any other status uses the layout's original colour.
            holder.txtStatus.setTextColor(holder.defaultStatusColors);
            holder.txtStatus.setText(service.getStatustext());
        }
        // Visibility is set in both branches because recycled holders keep whatever visibility the
        // previous row left.
        if (service.getStatustext().equalsIgnoreCase("Success")) {
            holder.imgComplaint.setVisibility(View.VISIBLE);
        } else {
            holder.imgComplaint.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind. It reads the transaction number and
        // mobile from the bind-time position. If context is not an Activity, the cast throws, the
        // exception is caught and logged, and no dialog appears.
        holder.imgComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    CustomComplaintDialog alert = new CustomComplaintDialog(context, serviceArray.get(position).getTrnno(), serviceArray.get(position).getCustmob());
                    alert.show(fm, "dialog");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }

    /**
     * Static, so the holder keeps no reference to the adapter; every view is found once per
     * inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtShare;
        TextView txtTrnNo, txtMobNo, txtTrnDate, txtAmount, txtStatus, txtoprid, txtDiscR, txtDiscP, txtoperatorid;
        Button imgComplaint;
        ImageView imgIcon;
        ColorStateList defaultStatusColors;

        MyViewHolder(View itemView) {
            super(itemView);
            imgComplaint = itemView.findViewById(R.id.cmplnt_image);
            imgIcon = itemView.findViewById(R.id.opr_image);
            txtTrnNo = itemView.findViewById(R.id.trnNo);
            txtMobNo = itemView.findViewById(R.id.mobNo);
            txtTrnDate = itemView.findViewById(R.id.trndate);
            txtAmount = itemView.findViewById(R.id.trnamount);
            txtStatus = itemView.findViewById(R.id.trnstatus);
            // Captured before any bind changes the colour, so statuses that match no case can
            // restore the layout's colour on a recycled row.
            defaultStatusColors = txtStatus.getTextColors();
            txtoprid = itemView.findViewById(R.id.oprid);
            txtDiscR = itemView.findViewById(R.id.disc_R);
            txtDiscP = itemView.findViewById(R.id.disc_P);
            txtoperatorid = itemView.findViewById(R.id.operatorid);
        }
    }
}
