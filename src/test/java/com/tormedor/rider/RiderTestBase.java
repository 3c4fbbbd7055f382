package com.tormedor.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tormedor.stub.RiderStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import unnamed.PrefsUtil;

/** Starts the stand-in server in-process, points the app at it (rider.server) and waits for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class RiderTestBase {
    public static RiderStubServer server;

    @Before
    public void startServer() throws Exception {
        server = RiderStubServer.shared();
        server.reset();
    }

    /** FileProvider caches each authority's roots statically, but Robolectric gives every test new app directories. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A logged-in session as the login screen stores it, with a token the server knows. */
    public static String loginAs(String riderId, int auditStatus) {
        String token = "test-" + riderId;
        server.state.tokens.put(token, riderId);
        PrefsUtil.getPrefs(app()).edit().putBoolean("is_login", true).putString("rider_id", riderId)
                .putString("token", token).putInt("audit_status", auditStatus).commit();
        return token;
    }

    /** Runs the main looper until cond holds (server answers arrive on other threads first). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the main looper until neither API client has a request on its way and every answer was handled. */
    public static void waitForAnswers() {
        waitFor(() -> {
            if (inFlight() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle();
            return inFlight() == 0;
        });
    }

    static int inFlight() {
        try {
            java.lang.reflect.Field f = com.tormedor.rider.net.ChatApiClient.class.getDeclaredField("retrofit");
            f.setAccessible(true);
            int n = 0;
            for (Object r : new Object[]{com.tormedor.rider.net.RetrofitClient.getRetrofit(), f.get(null)})
                if (r != null) n += ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) r).callFactory()).dispatcher().runningCallsCount();
            return n;
        } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }

    /** Answers still on their way land in this test, not against the next test's state. */
    @After
    public void drainAnswers() {
        waitForAnswers();
    }

    public static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
