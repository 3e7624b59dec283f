package com.garvirix.JSA_C_Store1;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowImageTest extends AppTest {

    @Test
    public void showsTheImageOfTheUrlExtraAndCloses() {
        // as the item, cart and search rows start it (their taps are tested with those screens)
        Intent intent = new Intent(context(), ShowImage.class)
                .putExtra("url", "https://www.shop.example/APIs/JSA_App_Custom_Versions/Demo//Images/Items_Images/item101.png");
        ShowImage image = Robolectric.buildActivity(ShowImage.class, intent).setup().get();
        ImageView photo = image.findViewById(R.id.photo_view);
        await(() -> photo.getDrawable() != null); // fetched from the backend at api.base
        ((ViewGroup) photo.getParent()).getChildAt(1).performClick(); // the close icon, android:onClick="close"
        assertTrue(image.isFinishing());
    }
}
