/*
 * Binds notification beans into RecyclerView rows built from a layout chosen by the caller. Each
 * row shows the notification text. When the bean's image string is not empty, the row also shows
 * an image loaded through Picasso. Tapping that image opens the bean's link with the system's
 * ACTION_VIEW handler when the link contains "http", and otherwise shows a toast saying why
 * nothing opened.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.NotificationGeSe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

@SuppressLint("SetTextI18n")
public class AdapterNotificationList extends RecyclerView.Adapter<AdapterNotificationList.MyViewHolder> {

    /**
     * Held by reference to the caller's list, so edits the caller makes appear only after the
     * adapter is notified.
     */
    private List<NotificationGeSe> serviceArray;
    private Context context;
    /**
     * Inflated for every row; the layout must contain views with ids textView2 and image, or the
     * holder fields are null when bound.
     */
    private int resourceLay;
    File tempfile;
    DownloadImages downloadImages = new DownloadImages();
    private File extBaseDir;

    public AdapterNotificationList(Context context, List<NotificationGeSe> serviceArray, int resourceLay) {
        this.serviceArray = serviceArray;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewDescription;
        ImageView imgIcon;

        MyViewHolder(View view) {
            super(view);
            txtViewDescription = view.findViewById(R.id.textView2);
            imgIcon = view.findViewById(R.id.image);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Reads the bean at the holder's adapter position rather than the position argument; the
        // lint suppression on the parameter relates to this choice.
        final NotificationGeSe notificationGeSe = serviceArray.get(holder.getAdapterPosition());

        holder.txtViewDescription.setText(notificationGeSe.getTest());

        // getImage() must not return null here. An empty string hides the image with GONE, so the
        // row collapses to its text alone.
        if (!(notificationGeSe.getImage().equals(""))) {

            holder.imgIcon.setVisibility(View.VISIBLE);

            // The same drawable is shown while loading and on failure, and fit() scales the
            // picture to the view's measured size.
            Picasso.get().load(notificationGeSe.getImage())
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(holder.imgIcon);
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }

        // The listener captures this row's bean, so every rebind replaces it with one for the new
        // bean.
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!(notificationGeSe.getUrl().equals(""))) {

                    // This is only a substring test: any value containing "http" anywhere passes,
                    // while a bare host name without it gets the "Invalid link" toast.
                    if(notificationGeSe.getUrl().contains("http")){

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW) ;
                        browserIntent.setData(Uri.parse(notificationGeSe.getUrl())) ;
                        // Opens the parsed link through the context passed to the constructor.
                        context.startActivity(browserIntent) ;

                    }else {

                        Toast.makeText(context, "Invalid link", Toast.LENGTH_LONG).show();

                    }
                } else {

                    Toast.makeText(context, "Link is not available", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceArray.size();
    }
}
