package com.garvirix.JSA_C_Store1;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port and the app is
 * pointed at it with "api.base"; each test starts with English, no user and an empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ShopBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = ShopBackend.start(0);
        System.setProperty("api.base", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void freshApp() {
        Locale.setDefault(Locale.ENGLISH);
        SharedPreferenceData.savePrefData(context(), "language", "En");
        CartModel.getCartModel(context()).getItems().clear();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the seed's client 1 as the signed-in user, as VerifyPhone does. */
    protected static void signIn() {
        SharedPreferenceData.savePrefData(context(), "userID", "1");
        SharedPreferenceData.savePrefData(context(), "Name", "Sample Client");
        SharedPreferenceData.savePrefData(context(), "Phone", "0791234567");
        SharedPreferenceData.savePrefData(context(), "Email", "client@shop.example");
        SharedPreferenceData.savePrefData(context(), "Notifications", "On");
    }

    /** Runs the main looper until the condition holds (answers from the backend arrive there). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }

    /** The next activity the app started, or fails when it started none. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null)
            fail("no activity started");
        return intent;
    }
}
