/*
 * Supplies spinner rows for operators, each showing the service name and, for every position after
 * the first, an operator icon. The icon source is tried in three steps. First is a drawable
 * bundled with the app, named prefix plus operator id. Next is a JPEG of that name in an app-named
 * folder under the base directory. Last, a placeholder is shown while DownloadImages is asked to
 * fetch the image. Picasso loads whichever source is chosen into the row's icon view, and the
 * closed spinner and drop-down share one row builder.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class SPAdapterRecharge extends ArrayAdapter<OperatorListGeSe> {

    private Activity context;
    private int layoutResourceId;

    private List<OperatorListGeSe> data = null;
    private DownloadImages downloadImages;
    private File extBaseDir;
    private String prefix;

    /**
     * The prefix is shared by the drawable name, the file name and the download request, so all
     * three name the same image for an operator.
     */
    public SPAdapterRecharge(Activity context, int layoutResourceId, List<OperatorListGeSe> data, String prefix) {

        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        downloadImages = new DownloadImages();
        this.prefix = prefix;
        // DCIM on external storage is used when DownloadImages reports it as available; otherwise
        // the data directory is the base for cached icons.
        if (downloadImages.checkExternalStorage()) {
            this.extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            this.extBaseDir = Environment.getDataDirectory();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }


    @Nullable
    @Override
    public OperatorListGeSe getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        listHolder holder = null;

        LayoutInflater inflater = context.getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);

        holder = new listHolder();

        holder.imgIcon = (ImageView) row.findViewById(R.id.spinnerimageIcon);
        holder.txtTitle = (TextView) row.findViewById(R.id.spinnerOperator);
        OperatorListGeSe items = data.get(position);

        // Position 0 is rendered as text only, with no icon lookup and no download request. The
        // first entry therefore never shows an icon.
        if (position == 0) {
            holder.imgIcon.setVisibility(View.GONE);
            holder.txtTitle.setText(items.getSERVICENAME());

        } else {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(items.getSERVICENAME());

            // For prefix "p" and operator id 12, the file is base/app name/p12.jpg and the
            // drawable name below is p12.
            File file = new File(extBaseDir.getAbsoluteFile() + "/" + context.getResources().getString(R.string.app_name) + "/" + prefix + items.getOPERATORID() + ".jpg");
            String imageName = prefix + items.getOPERATORID();

            // getIdentifier returns 0 when the package has no drawable of that name, which moves
            // the lookup on to the cached file.
            int imgRes = context.getResources().getIdentifier(String.valueOf(imageName), "drawable", context.getPackageName());
            if (imgRes != 0) {
                Picasso.get().load(imgRes)
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(holder.imgIcon);
            } else {
                if (file.exists()) {
                    Picasso.get().load(file)
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(holder.imgIcon);
                } else {
                    // The placeholder is loaded before the download request. Any exception from
                    // either step is caught and printed, so the row is still returned.
                    try {
                        Picasso.get().load(R.drawable.imagenotavailable)
                                .fit()
                                .placeholder(R.drawable.imagenotavailable)
                                .error(R.drawable.imagenotavailable)
                                .into(holder.imgIcon);
                        // The request uses the service id and the same prefix plus operator id
                        // that names the cached file.
                        downloadImages.requestForImageDownload(context, items.getSERVICEID(), prefix + items.getOPERATORID(), "959");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        return row;
    }

    static class listHolder {
        ImageView imgIcon;
        TextView txtTitle;
    }

}
