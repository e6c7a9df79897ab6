/*
 * Shows tiles from parallel label and icon-name arrays in the same way as the home menu, but a tap
 * on any tile only shows a toast asking the user to log in or register. No submenu dialog is
 * opened from here.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c1.R;

public class LoginMenuAdapter extends RecyclerView.Adapter<LoginMenuAdapter.MyViewHolder> {

    private String[] menuList;
    private String[] menuIconList;
    private Context context;
    private int resourceLay;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView title;
        View itemView;

        MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconImg = this.itemView.findViewById(R.id.menu_icon);
            title = this.itemView.findViewById(R.id.menu_name);
        }
    }

    public LoginMenuAdapter(Context context, String[] menuList, String[] menuIconList, int resourceLay) {
        this.menuList = menuList;
        this.menuIconList = menuIconList;
        this.context = context;
        this.resourceLay = resourceLay;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(menuList[holder.getAdapterPosition()]);
        // As in the home menu, getIdentifier returns 0 when no drawable matches the name.
        int ImageId = context.getResources().getIdentifier(menuIconList[holder.getAdapterPosition()],
                "drawable", context.getPackageName());
        // There is no else branch here, so a reused row whose icon name lacks "ic_" keeps whatever
        // image its ImageView already showed.
        if (menuIconList[holder.getAdapterPosition()].contains("ic_"))
            holder.iconImg.setImageResource(ImageId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tile shows the same toast, whatever its position.
                Toast.makeText(context, R.string.loginorregistation, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from menuList alone, so menuIconList must be at least as long.
        return menuList.length;
    }
}
