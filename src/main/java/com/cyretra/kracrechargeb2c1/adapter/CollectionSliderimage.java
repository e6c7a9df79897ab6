/*
 * ViewPager adapter for banner slides. Each image is decoded from base64, and tapping it opens the
 * banner's URL in a browser when the link is valid. When the list is empty, the pager still shows
 * three placeholder pages. instantiateItem returns the page view itself as the page key, which is
 * why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.BannerImagesGeSe;

import java.util.List;

public class CollectionSliderimage extends PagerAdapter {

    List<BannerImagesGeSe> slides;
    Context context;
    LayoutInflater layoutInflater;


    public CollectionSliderimage(List<BannerImagesGeSe> sliderImagesModelList, Context context) {
        this.slides = sliderImagesModelList;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // For example, two slides give two pages, and zero slides give three placeholder pages, so
        // the pager never appears empty.
        if (slides.size() > 0) {
            return slides.size();
        }
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.fragment_slider, container, false);


        ImageView imageView = view.findViewById(R.id.sliderimage);

        // The size check matters: with an empty list, positions 0 to 2 come from the placeholder
        // count and must not index slides.
        if (slides.size() > 0) {
            final BannerImagesGeSe imagesGeSe = slides.get(position);
            // The banner image comes from base64 text in the bean, decoded by DownloadImages, not
            // loaded from the network here.
            imageView.setImageBitmap(DownloadImages.decodeBase64(imagesGeSe.getImagebase64()));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    try {
                        // Links that URLUtil does not accept get a toast instead of an intent.
                        if (!URLUtil.isValidUrl(imagesGeSe.getUrl())) {
                            Toast.makeText(context, " This is not a valid link", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(imagesGeSe.getUrl()));
                            context.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(context, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();

                    }

                }
            });
        } else {
            // Placeholder pages get no click listener, so tapping them does nothing.
            imageView.setImageResource(R.drawable.imagenotavailable);
        }

        // The page must be added to the container before it is returned, because the pager only
        // displays views added here.
        container.addView(view);

        return view;


    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so removing it detaches exactly that
        // page.
        container.removeView((View) object);
    }


}
