/*
 * Feeds a RecyclerView of operators, each row showing the service name and an image. A tapped row
 * reports its service name, service id and operator id to the SelectedOperator callback. The image
 * source is tried in order: a bundled drawable, then a JPEG named after the service id in an
 * app-named folder under the base directory. If neither exists, a placeholder is shown while
 * DownloadImages is asked for the file. Picasso loads the chosen source resized to the image view
 * with fit(), and rows come from the layout id given to the constructor.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.interfaceinb.SelectedOperator;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class SPAdapterUtility extends RecyclerView.Adapter<SPAdapterUtility.MyViewHolder> {

    private Activity context;
    int layoutResourceId;
    private String prefix;
    List<OperatorListGeSe> data = null;
    DownloadImages downloadImages = new DownloadImages();
    private File extBaseDir;
    SelectedOperator selectedOperator;

    /**
     * The callback receives every row tap. The base directory follows the spinner adapters' rule:
     * DCIM on external storage when DownloadImages reports it as available, else the data
     * directory.
     */
    public SPAdapterUtility(Activity context, int layoutResourceId, List<OperatorListGeSe> data, String prefix, SelectedOperator selectedOperator) {

        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        this.selectedOperator = selectedOperator;
        this.prefix = prefix;

        if (downloadImages.checkExternalStorage()) {
            this.extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            this.extBaseDir = Environment.getDataDirectory();
        }

    }

    /**
     * Looks up the text, image and clickable root layout once per inflated row, so binding only
     * sets their contents.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        ImageView imageItem;
        LinearLayout rootLayout;

        MyViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.item_text);
            imageItem = (ImageView) view.findViewById(R.id.item_image);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResourceId, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {

        final OperatorListGeSe item = data.get(i);
        myViewHolder.txtTitle.setText(item.getSERVICENAME());

        // For service id 7, the file is base/app name/7.jpg. The download request below also uses
        // the service id as the image name, so both refer to the same name.
        File file = new File(extBaseDir.getAbsoluteFile() + "/" + context.getResources().getString(R.string.app_name) + "/" + item.getSERVICEID() + ".jpg");
        String imageName = "0";

        int imgRes = context.getResources().getIdentifier(String.valueOf(imageName), "drawable", context.getPackageName());
        if (imgRes != 0) {
            Picasso.get().load(imgRes)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(myViewHolder.imageItem);
        } else {
            if (file.exists()) {
                Picasso.get().load(file)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(myViewHolder.imageItem);
            } else {
                // Exceptions from the placeholder load or the download request are caught and
                // printed. Binding therefore continues, and the click listener is still set.
                try {
                    Picasso.get().load(R.drawable.imagenotavailable)
                            .fit()
                            .placeholder(R.drawable.imagenotavailable)
                            .error(R.drawable.imagenotavailable)
                            .into(myViewHolder.imageItem);
                    downloadImages.requestForImageDownload(context, item.getSERVICEID(), item.getSERVICEID(), "959");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A new listener is set on each bind, replacing any from the row this holder showed
        // before. The final item captures the entry bound at this moment.
        myViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOperator.callMethod(item.getSERVICENAME(),item.getSERVICEID(),item.getOPERATORID());
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts straight from the caller's list, so changes to that list show only after the
        // owner notifies the adapter.
        return data.size();
    }

}
