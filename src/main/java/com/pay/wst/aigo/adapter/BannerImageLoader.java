/*
 * Serves as the banner library's image loader. Each call loads the given path with Glide into the
 * view, center-cropped and with corners rounded at radius 10. It then passes the path's string
 * form to the listener, if one is set.
 */
package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {


    public interface OnBannerImageListener {
        void onUrlSelected(String url);
    }


    private OnBannerImageListener listener;


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {


        Glide.with(context).load(path).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(imageView);

        if (listener != null) {
            listener.onUrlSelected(path.toString());
        }


    }
}
