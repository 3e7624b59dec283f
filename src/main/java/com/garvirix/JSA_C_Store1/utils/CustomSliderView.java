package com.garvirix.JSA_C_Store1.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One slide showing the image URL given to image(). It loads through ShowImageGlide instead of the
 * slider's own loader, so "api.base" applies.
 */
public class CustomSliderView extends BaseSliderView {

    public CustomSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView imageView = new ImageView(getContext());
        // Welcome sets ScaleType.Fit: the image fills the slide.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ShowImageGlide.showImageGlide(getUrl(), imageView, null, getContext());
        return imageView;
    }
}
