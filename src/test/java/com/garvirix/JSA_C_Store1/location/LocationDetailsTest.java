/*
 * Tests the LocationDetails map screen. When the camera settles it geocodes the map centre, then
 * on complete picks a serving branch and a delivery fee and passes them to Checkout. The geocoder
 * shadow registered by @Config gives every point an address line built from its coordinates. Its
 * static country field is changed in one test and restored in finally. The helpers grant fine
 * location, wait for the branches and the map, and move the camera then idle the looper so the
 * settle handling runs.
 */
package com.garvirix.JSA_C_Store1.location;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garvirix.JSA_C_Store1.AppTest;
import com.garvirix.JSA_C_Store1.R;
import com.garvirix.JSA_C_Store1.checkout.Checkout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = LocationDetailsTest.ShadowStreetGeocoder.class)
public class LocationDetailsTest extends AppTest {

    /**
     * Robolectric's own ShadowGeocoder keeps its answer per Geocoder, and the screen makes a new
     * Geocoder at every camera idle; this one names every point after its coordinates.
     */
    @Implements(Geocoder.class)
    public static class ShadowStreetGeocoder {
        /**
         * The field is static so one test can change the answer for every Geocoder the screen
         * creates; because it is shared across tests, changes must be restored.
         */
        static String country = "Jordan";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            // Locale.ROOT keeps the decimal point as '.', and four decimals match the test
            // coordinates; for example, 31.9719,35.9106 gives "Street at 31.9719,35.9106".
            address.setAddressLine(0, String.format(Locale.ROOT, "Street at %.4f,%.4f", latitude, longitude));
            address.setCountryName(country);
            return Collections.singletonList(address);
        }
    }

    private static LocationDetails open() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationDetails screen = Robolectric.buildActivity(LocationDetails.class).setup().get();
        // Both fields are filled asynchronously, so waiting on them ensures a drag has branches to
        // measure against.
        await(() -> screen.branches != null && screen.mMap != null);
        return screen;
    }

    /** Drags the map centre to the point and lets the camera settle. */
    private static void drag(LocationDetails screen, double lat, double lng) {
        screen.mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16));
        // Idling 300 ms lets the camera-idle handling and geocoding run before anything is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void mapCentreInRangeIsGeocodedAndOpensCheckoutWithBranchAndFee() {
        LocationDetails screen = open();
        drag(screen, 31.9719, 35.9106); // about 2 km north of branch 1

        // The shown text ends with two spaces, while the address extra sent to Checkout below has
        // none.
        assertEquals("Street at 31.9719,35.9106  ", text(screen, R.id.location_text));
        View complete = screen.findViewById(R.id.location_complete);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.location_address_layout).getVisibility());
        assertEquals(View.VISIBLE, complete.getVisibility());
        complete.performClick();

        Intent checkout = nextStarted();
        assertEquals(Checkout.class.getName(), checkout.getComponent().getClassName());
        assertEquals(31.9719, checkout.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(35.9106, checkout.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("Street at 31.9719,35.9106", checkout.getStringExtra("address"));
        assertEquals("1", checkout.getStringExtra("branchID"));
        // About 2 km from branch 1 falls in the second 1500 m step, which costs 1.5.
        assertEquals(1.5, checkout.getDoubleExtra("delivery", 0), 0);
    }

    @Test
    public void feeStepsEvery1500mFromTheBranchServingThePointAndFarPointsAreRefused() {
        LocationDetails screen = open();
        // north of branch 1 (5 km radius): about 1.4, 1.6, 3.1 and 4.6 km; 2 km from branch 2 (3 km)
        double[][] cases = {{31.9665, 35.9106, 1, 1}, {31.9683, 35.9106, 1, 1.5}, {31.9819, 35.9106, 1, 2},
                {31.9954, 35.9106, 1, 2.5}, {32.0908, 36.0880, 2, 1.5}};
        for (double[] c : cases) {
            drag(screen, c[0], c[1]);
            screen.findViewById(R.id.location_complete).performClick();
            Intent checkout = nextStarted();
            // The point serves as the assertion message, so a failure names its case.
            String point = c[0] + "," + c[1];
            assertEquals(point, String.valueOf((int) c[2]), checkout.getStringExtra("branchID"));
            assertEquals(point, c[3], checkout.getDoubleExtra("delivery", 0), 0);
        }

        drag(screen, 32.0100, 35.9106); // about 6.2 km from branch 1, outside every radius
        screen.findViewById(R.id.location_complete).performClick();
        // No activity is started; the out-of-range dialog is shown instead.
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.out_range), warning.getContentView().getText().toString());
    }

    // Rule: complete before any branch has come (their request failed) warns, and an address
    // with no country name still serves.
    @Test
    public void completeWithoutBranchesWarnsAndAnAddressWithoutCountryServes() throws Exception {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A one-element array lets the lambda assign the screen.
        LocationDetails[] screen = new LocationDetails[1];
        // open() is not used because its wait for non-null branches would never end while the
        // branch request fails.
        assertEquals(1, whileServerFails(() -> screen[0] = Robolectric.buildActivity(LocationDetails.class).setup().get()));
        drag(screen[0], 31.9719, 35.9106);
        screen[0].findViewById(R.id.location_complete).performClick();
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
        assertEquals(context().getString(R.string.out_range),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // A null country name exercises address handling without a country; finally restores it
        // before the assertions so later tests get the usual answer.
        ShadowStreetGeocoder.country = null;
        try {
            drag(screen[0], 31.9665, 35.9106);
        } finally {
            ShadowStreetGeocoder.country = "Jordan";
        }
        assertEquals(View.VISIBLE, screen[0].findViewById(R.id.location_complete).getVisibility());
        // addressLine holds the street line alone, and complete stays visible.
        assertEquals("Street at 31.9665,35.9106", screen[0].addressLine);
    }
}
