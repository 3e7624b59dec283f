package com.garvirix.JSA_C_Store1.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;

/**
 * Loads a remote image into a view, through the same "api.base" rewriting as the requests.
 */
public class ShowImageGlide {

    /**
     * progressBar may be null; when given it is hidden once the load ends either way.
     */
    public static void showImageGlide(String url, ImageView imageView, final ProgressBar progressBar, Context context) {
        Glide.with(context).load(MyConnection.resolve(url)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
