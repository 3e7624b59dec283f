package com.garvirix.JSA_C_Store1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvirix.JSA_C_Store1.cart.CartModel;
import com.garvirix.JSA_C_Store1.utils.SharedPreferenceData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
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

    /** Puts a line in the cart. */
    protected static void line(String id, String price, int qty) {
        CartModel.Items item = new CartModel.Items();
        item.setId(id);
        item.setName("Item " + id);
        item.setPrice(price);
        item.setQty(qty);
        item.setImage("item" + id + ".png");
        CartModel.getCartModel(context()).getItems().put(id, item);
    }

    /** A finger drags the top of the list down and lets go. */
    protected static void pull(ViewGroup swipe) throws ReflectiveOperationException {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1000; y += 50)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric runs view animations without drawing frames, so the spinner never gets the
        // end-of-animation call that the last drawn frame makes and that starts the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++)
            if (swipe.getChildAt(i) instanceof ImageView)
                end.invoke(swipe.getChildAt(i));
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

    /**
     * Runs the steps with the app pointed at a server that answers 503, and lets its answers arrive
     * for a second after them; gives its count of requests but images.
     */
    protected static int whileServerFails(Runnable steps) throws IOException {
        AtomicInteger requests = new AtomicInteger();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().contains("Images/"))
                requests.incrementAndGet();
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        System.setProperty("api.base", "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            steps.run();
            long until = System.currentTimeMillis() + 1000;
            await(() -> System.currentTimeMillis() > until);
        } finally {
            System.setProperty("api.base", backend.baseUrl());
            down.stop(0);
        }
        return requests.get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A view of a list row that is laid out. */
    protected static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The next activity the app started, or fails when it started none. */
    protected static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null)
            fail("no activity started");
        return intent;
    }

    protected static void assertStarted(Class<?> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }
}
