/*
 * Base class for the Robolectric tests. Before each test it clears the app's static state, starts
 * a FinanceServer and points the api.server system property at it. After each test it closes the
 * screens, clears the property and stops the server. The helpers drive screens the way a user
 * would and poll the main looper until a server answer shows up. login must run first in tests
 * whose screens need a logged-in user.
 */
package com.midelin.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.activity.LoginActivity;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.utils.CloseActivityClass;
import com.midelin.finance.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stub.FinanceServer;

/** Each test gets its own backend replacement on a free port of 127.0.0.1, which api.server points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected static final String TRADE_PASSWORD = "654321";
    protected FinanceServer server;

    @Before
    public void startServer() {
        // the preferences, the token and the screen list are static and outlive a test
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).removeAllData();
        AppConstant.TOKEN = "";
        // Port 0 lets the server take any free port; url() then gives the address to use.
        server = FinanceServer.start(0);
        System.setProperty("api.server", server.url());
    }

    @After
    public void stopServer() {
        // exitClient closes the screens left in the static list, so no activity of this test
        // lingers into the next.
        CloseActivityClass.exitClient(RuntimeEnvironment.getApplication());
        System.clearProperty("api.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline: a condition that never holds fails with "timed out" after 10000
        // ms instead of hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs what the network threads have posted to the main thread so far; the
            // check comes after it, so a condition that already holds costs no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep leaves time for the answers to arrive between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text still
        // satisfies this until ShadowToast is reset.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Logs in through LoginActivity, as a user would. */
    protected void login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_no, phone);
        type(login, R.id.password, password);
        click(login, R.id.toLogin);
        // Login counts as done once the app stores isLogined as true.
        waitFor(() -> SharedPreferenceUtil.getInstance(login).getBooleanValue("isLogined", false));
    }

    protected void login() {
        login(PHONE, PASSWORD);
    }

    protected static boolean loggedIn() {
        return SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getBooleanValue("isLogined", false);
    }

    /** The Data that the server answers at a path for the logged-in user. */
    protected JSONArray data(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // The stored token makes the server answer for the logged-in user, so login must have run
        // first.
        conn.setRequestProperty("Authorization", AppConstant.TOKEN);
        try (InputStream in = conn.getInputStream()) {
            // The body is read as UTF-8 JSON, and only its Data array is returned.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Data");
        }
    }

    /** How many banner rotation threads of a screen are running. */
    protected static long rotations(Class<?> screen) {
        // Counts threads whose stack holds a frame of a nested or anonymous class of the screen,
        // named with the screen's name and a $; callers compare this against a count taken
        // earlier.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$"))).count();
    }

    /** Saves what the window shows as target/screens/name.png. */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the window at a fixed 480 by 800 before drawing, so the picture
        // does not depend on the window size Robolectric gives.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; mkdirs does nothing if the folder is already there.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
