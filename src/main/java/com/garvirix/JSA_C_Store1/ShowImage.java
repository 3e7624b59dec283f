/*
 * Shows, full screen and with no title bar, the image whose URL arrives in the "url" extra,
 * loading it into a PhotoView through ShowImageGlide.
 */
package com.garvirix.JSA_C_Store1;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.chrisbanes.photoview.PhotoView;
import com.garvirix.JSA_C_Store1.fundamental.BasedActivity;
import com.garvirix.JSA_C_Store1.utils.ShowImageGlide;

public class ShowImage extends BasedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_show_image);

        PhotoView imageView = findViewById(R.id.photo_view);

        ShowImageGlide.showImageGlide(getIntent().getStringExtra("url"), imageView,
                null, this);
    }

    /**
     * Takes a View so it can act as a layout onClick handler; it closes the screen.
     */
    public void close(View view) {
        finish();
    }

    @Override
    public void disconnected() {

    }

    @Override
    public void connected() {

    }
}
