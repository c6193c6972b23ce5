package com.pay.wst.aigo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.c_2;
import com.a.a.c.d.a.g;
import com.a.a.c.d.a.t;
import com.a.a.c.n;
import com.a.a.g.e;

public class BannerImageLoader extends com.youth.banner.b.a_2 {


    public interface OnBannerImageListener {
        void onUrlSelected(String url);
    }


    private OnBannerImageListener listener;


    @Override
    public void a(Context context, Object path, ImageView imageView) {


        new e().h();
        e.a(new t(10));

        c_2.b(context).a(path).a(new e().a(new n[]{new g(), new t(10)})).a(imageView);

        // Runs on every load with path.toString(), so path must be non-null.
        if (listener != null) {
            listener.onUrlSelected(path.toString());
        }


    }
}
