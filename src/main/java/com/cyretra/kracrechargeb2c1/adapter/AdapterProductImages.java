/*
 * Shows product image beans in grid rows inflated from home_grid_row. Each bind decodes the bean's
 * base64 string into a bitmap. The holder hides the name view, so only the picture is visible.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ProductImagesGeSe;

import java.util.List;

public class AdapterProductImages extends RecyclerView.Adapter<AdapterProductImages.ViewHolder> {

    private List<ProductImagesGeSe> data;

    private Context context;

    public AdapterProductImages(Context context, List<ProductImagesGeSe> ProductDetailGeSes) {

        this.context = context;

        this.data = ProductDetailGeSes;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView txtTitle;
        View item;

        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.menu_name);
            // Hidden once per holder; onBindViewHolder still sets the text, but it stays
            // invisible.
            txtTitle.setVisibility(View.GONE);

            imgIcon = itemView.findViewById(R.id.menu_icon);

            item = itemView;

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_row, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterProductImages.ViewHolder holder, int position) {

        final ProductImagesGeSe productImagesGeSe = data.get(position);

        holder.txtTitle.setText(productImagesGeSe.getName());

        // Decoding runs at every bind on the thread that binds, so scrolling back to a row decodes
        // the same string again. The bitmap goes straight into the image view.
        Bitmap bmp = DownloadImages.decodeBase64(productImagesGeSe.getImagebase64());

        holder.imgIcon.setImageBitmap(bmp);

    }

    @Override
    public int getItemCount() {
        // One row per bean in the list given to the constructor.
        return data.size();
    }

}
