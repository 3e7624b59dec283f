package com.garvirix.JSA_C_Store1.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.garvirix.JSA_C_Store1.conncetion.MyConnection;

/**
 * Loads a remote image into a view, through the same "api.base" rewriting as the requests.
 */
public class ShowImageGlide {

    /**
     * The third argument is null at every call; the image simply replaces what the view showed.
     */
    public static void showImageGlide(String url, ImageView imageView, ProgressBar progressBar, Context context) {
        Glide.with(context).load(MyConnection.resolve(url)).into(imageView);
    }
}
