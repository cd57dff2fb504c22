/*
 * Drives the sign-in and settings screens under Robolectric against the server from BackendTest,
 * checking toasts, started intents, stored preferences and server replies. Helpers open a screen
 * through its lifecycle, take the next started intent, and post form bodies straight to the server
 * to check what an action changed there. Password flows read one-time codes from the server, then
 * log in again to show the change took effect.
 */
package com.midelin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.midelin.finance.activity.AboutUsActivity;
import com.midelin.finance.activity.AccountPassageActivity;
import com.midelin.finance.activity.FinanceCenterActivity;
import com.midelin.finance.activity.HelpActivity;
import com.midelin.finance.activity.LoginActivity;
import com.midelin.finance.activity.MainActivity;
import com.midelin.finance.activity.PassageManageActivity;
import com.midelin.finance.activity.RecommenedActivity;
import com.midelin.finance.activity.RegisterActivity;
import com.midelin.finance.activity.RetrievePasswordActivity;
import com.midelin.finance.activity.SetupActivity;
import com.midelin.finance.activity.TransactionPassageActivity;
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sign-in and settings: log in, register, passwords, log out, the settings screen. */
public class AccountTest extends BackendTest {

    /** Keeps every notification posted, also those cancelled later. */
    @Implements(NotificationManager.class)
    public static class RecordingNotificationManager extends ShadowNotificationManager {
        /**
         * Static so the test can read what the shadow recorded; a concurrent list, so a post from
         * another thread and a read from the test thread don't clash.
         */
        static final List<Notification> posted = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            posted.add(notification);
            // Passes through, so the regular shadow still tracks active notifications.
            super.notify(tag, id, notification);
        }
    }

    private static SharedPreferenceUtil prefs() {
        // The same singleton the app uses, since getInstance returns the first instance created.
        return SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through creation to resumed and visible, so its views and click
        // listeners are ready.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Intent next() {
        // Takes the next queued started intent off the queue, or null when none is left; each call
        // consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void clearStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void assertOpened(Class<?> screen) {
        Intent intent = next();
        // Compares class names because the intent carries only a component name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static void assertToastOnClick(Activity activity, int id, String toast) {
        click(activity, id);
        // Reads only the newest toast, so it checks what this click showed.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LoginActivity tryLogin(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.phone_no, phone);
        type(login, R.id.password, password);
        // Returns without waiting; callers wait for the outcome they expect.
        click(login, R.id.toLogin);
        return login;
    }

    /** A form-encoded POST straight to the server, as the app sends it. */
    private JSONObject post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", token);
        c.setDoOutput(true);
        // The body is written and the stream closed before getInputStream sends the request and
        // reads the JSON reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void logInSavesTheSessionAndOpensTheMainScreen() {
        LoginActivity login = tryLogin(PHONE, PASSWORD);
        // On success the login screen finishes itself, so waiting for that lets the reply arrive
        // before the session is checked.
        waitFor(() -> login.isFinishing());
        assertTrue(loggedIn());
        assertTrue(AppConstant.TOKEN.length() > 0);
        assertEquals(AppConstant.TOKEN, prefs().getStringValue("Authorization", ""));
        assertEquals(PHONE, prefs().getStringValue("FinancialPhone", ""));
        assertEquals("王静", prefs().getStringValue("AdminUserName", ""));
        assertEquals("13900000001", prefs().getStringValue("AdminUserPhone", ""));
        assertEquals("wangjing@midelin.example", prefs().getStringValue("AdminUserEmail", ""));
        assertOpened(MainActivity.class);

        MainActivity main = open(MainActivity.class);
        click(main, R.id.finance_center_layout);
        // Tab index 2 is reached by switching tabs in place, so no new screen is started and
        // next() is null.
        assertEquals(2, MainActivity.mTabHost.getCurrentTab());
        assertNull(next());
    }

    @Test
    public void formsCheckEachFieldInOrderAndShowTheServersRefusal() {
        LoginActivity login = open(LoginActivity.class);
        // Each click reports only the first failing check: empty phone, then empty password, then
        // phone format. Filling one field at a time walks through them in that order.
        assertToastOnClick(login, R.id.toLogin, "手机号不能为空");
        type(login, R.id.phone_no, "1380000");
        assertToastOnClick(login, R.id.toLogin, "密码不能为空");
        type(login, R.id.password, PASSWORD);
        // "1380000" has seven digits, so the format check fails only once both fields are filled.
        assertToastOnClick(login, R.id.toLogin, "手机号格式不正确");
        // A wrong password passes every local check, so the refusal shown comes from the server.
        tryLogin(PHONE, "000000");
        waitForToast("密码错误");
        assertFalse(loggedIn());

        RegisterActivity register = open(RegisterActivity.class);
        // The code button also needs a phone; registering checks the code before the phone format.
        assertToastOnClick(register, R.id.get_check, "手机号不能为空");
        assertToastOnClick(register, R.id.toRegister, "手机号不能为空");
        type(register, R.id.phoneNum, "2391111");
        assertToastOnClick(register, R.id.toRegister, "验证码不能为空");
        type(register, R.id.check_code, "123456");
        assertToastOnClick(register, R.id.toRegister, "手机号格式不正确");
        type(register, R.id.phoneNum, PHONE);
        // A well-formed but already registered phone is refused when asking for a code.
        click(register, R.id.get_check);
        waitForToast("该手机号已注册");

        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class);
        assertToastOnClick(retrieve, R.id.get_code, "手机号不能为空");
        assertToastOnClick(retrieve, R.id.comfire, "手机号不能为空");
        type(retrieve, R.id.account_phone, "1380000");
        assertToastOnClick(retrieve, R.id.comfire, "验证码不能为空");
        type(retrieve, R.id.check_message, "123456");
        assertToastOnClick(retrieve, R.id.comfire, "手机号格式不正确");
        type(retrieve, R.id.account_phone, PHONE);
        // The password is checked last, after the phone format.
        assertToastOnClick(retrieve, R.id.comfire, "密码不能为空");
        type(retrieve, R.id.new_password, "abcdef");
        click(retrieve, R.id.comfire);
        // "123456" is not a code the server issued, so the server refuses it.
        waitForToast("验证码错误");

        // logged out, the password screens have no phone to send
        AccountPassageActivity account = open(AccountPassageActivity.class);
        assertToastOnClick(account, R.id.getCheckCode, "手机号不能为空");
        assertToastOnClick(account, R.id.comfire, "手机号不能为空");
    }

    @Test
    public void registerGivesAUserWhoCanLogIn() {
        String phone = "13911112222";
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.phoneNum, phone);
        click(register, R.id.get_check);
        waitForToast("获取成功");
        type(register, R.id.loginPwd, "abc123");
        // "x" passes local checks but not the server's; the right code is then read from the
        // server under the purpose "register".
        type(register, R.id.check_code, "x");
        click(register, R.id.toRegister);
        waitForToast("验证码错误");

        type(register, R.id.check_code, server.code(phone, "register"));
        click(register, R.id.toRegister);
        waitForToast("注册成功");
        assertOpened(LoginActivity.class);
        // A finished registration opens login and closes itself.
        assertTrue(register.isFinishing());

        login(phone, "abc123");
        assertEquals(phone, prefs().getStringValue("FinancialPhone", ""));
    }

    @Test
    public void retrievePasswordSetsANewOneAndRefusesTheOld() {
        RetrievePasswordActivity retrieve = open(RetrievePasswordActivity.class);
        type(retrieve, R.id.account_phone, PHONE);
        click(retrieve, R.id.get_code);
        waitForToast("获取成功");
        View getCode = retrieve.findViewById(R.id.get_code);
        // The button is disabled while counting, and its label is the remaining seconds plus "s",
        // so "59s" is the first tick.
        assertFalse(getCode.isEnabled());
        waitFor(() -> text(retrieve, R.id.get_code).equals("59s"));

        type(retrieve, R.id.check_message, server.code(PHONE, "retrieve"));
        type(retrieve, R.id.new_password, "newpass1");
        click(retrieve, R.id.comfire);
        waitForToast("密码重置成功");
        // A successful reset re-enables the button and restores its idle label.
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证", text(retrieve, R.id.get_code));

        // The old password must now fail before the new one logs in.
        tryLogin(PHONE, PASSWORD);
        waitForToast("密码错误");
        login(PHONE, "newpass1");
    }

    @Test
    public void setupOpensPasswordManagementOnlyWhenLoggedIn() {
        SetupActivity setup = open(SetupActivity.class);
        // Logged out, the settings entry shows a toast and opens login instead of password
        // management.
        assertToastOnClick(setup, R.id.passage_manage, "请先登录！");
        assertOpened(LoginActivity.class);
    }

    @Test
    public void changeTheLoginPasswordFromTheSettings() {
        login();
        // Drops intents that logging in may have queued, so the next assertOpened sees only this
        // flow.
        clearStarted();
        click(open(SetupActivity.class), R.id.passage_manage);
        assertOpened(PassageManageActivity.class);
        click(open(PassageManageActivity.class), R.id.account_passage);
        assertOpened(AccountPassageActivity.class);

        AccountPassageActivity account = open(AccountPassageActivity.class);
        // Logged in, the phone field is filled from the session.
        assertEquals(PHONE, text(account, R.id.phoneNumber));
        assertToastOnClick(account, R.id.comfire, "验证码不能为空");
        click(account, R.id.getCheckCode);
        waitForToast("获取成功");
        // Changing the login password uses codes of the "retrieve" purpose, the same as for a
        // forgotten password.
        type(account, R.id.checkCode, server.code(PHONE, "retrieve"));
        assertToastOnClick(account, R.id.comfire, "密码不能为空");
        type(account, R.id.newPassword, "changed1");
        click(account, R.id.comfire);
        waitForToast("密码重置成功");

        // Clearing stored data drops the saved session, so the following login starts fresh with
        // the changed password.
        prefs().removeAllData();
        login(PHONE, "changed1");
    }

    @Test
    public void theTradingPasswordSetIsTheOneWithdrawAccepts() throws Exception {
        login();
        clearStarted();
        click(open(PassageManageActivity.class), R.id.transaction_passage);
        assertOpened(TransactionPassageActivity.class);

        TransactionPassageActivity trade = open(TransactionPassageActivity.class);
        assertEquals(PHONE, text(trade, R.id.phoneNumber));
        click(trade, R.id.getCheckCode);
        waitForToast("获取成功");
        type(trade, R.id.newPassword, "112233");
        type(trade, R.id.checkCode, "x");
        click(trade, R.id.comfire);
        waitForToast("验证码错误");
        // The trading password uses its own "trade" code purpose.
        type(trade, R.id.checkCode, server.code(PHONE, "trade"));
        click(trade, R.id.comfire);
        waitForToast("密码重置成功");

        // The body ends in verify=, so the password is appended: the old TRADE_PASSWORD must be
        // refused and "112233" accepted with State "1".
        String withdraw = "amount=100&bfid=1&verify=";
        assertEquals("交易密码错误", post("/api/account/Withdraw", AppConstant.TOKEN, withdraw + TRADE_PASSWORD).getString("Message"));
        assertEquals("1", post("/api/account/Withdraw", AppConstant.TOKEN, withdraw + "112233").getString("State"));
    }

    /** Confirms the log-out dialog of the screen's left title button and checks the session is gone. */
    private void logOutFrom(Activity screen) throws Exception {
        // The token is kept from before log-out, so the server can be asked afterwards whether it
        // still accepts it.
        String token = AppConstant.TOKEN;
        clearStarted();
        click(screen, R.id.title_bar_left_iBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出当前帐号吗？", shadowOf(dialog).getMessage().toString());
        // Confirms through the positive button, as a user tap would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !loggedIn());
        assertTrue(ShadowToast.showedToast("注销成功"));
        assertEquals("", prefs().getStringValue("Authorization", ""));
        assertEquals("", prefs().getStringValue("FinancialPhone", ""));
        assertTrue(screen.isFinishing());
        assertOpened(LoginActivity.class);
        // The old token is refused, showing that log-out ended the session on the server and not
        // only on the device.
        assertEquals("请先登录", post("/api/account/Funds", token, "").getString("Message"));
    }

    @Test
    public void logOutFromTheHomeScreen() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        ActivityController<RecommenedActivity> home = Robolectric.buildActivity(RecommenedActivity.class);
        // The tab screens run inside MainActivity, so the parent is set before setup() creates the
        // screen.
        shadowOf(home.get()).setParent(main);
        logOutFrom(home.setup().get());
    }

    @Test
    public void logOutFromTheFinanceCentre() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        ActivityController<FinanceCenterActivity> finance = Robolectric.buildActivity(FinanceCenterActivity.class);
        shadowOf(finance.get()).setParent(main);
        logOutFrom(finance.setup().get());
    }

    @Test
    public void contactUsCallsTheNumberShown() {
        SetupActivity setup = open(SetupActivity.class);
        click(setup, R.id.contactUs);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The number shown must match the dialed one: tapping call closes the dialog and starts
        // ACTION_CALL with "tel:" plus the same digits.
        assertEquals("4001234567", ((TextView) dialog.findViewById(R.id.dialog_phone)).getText().toString());
        dialog.findViewById(R.id.dialog_call).performClick();
        assertFalse(dialog.isShowing());
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
    }

    @Test
    public void helpAndAboutUsShowTheirText() {
        SetupActivity setup = open(SetupActivity.class);
        click(setup, R.id.help);
        assertOpened(HelpActivity.class);
        click(setup, R.id.aboutUs);
        assertOpened(AboutUsActivity.class);

        WebView help = open(HelpActivity.class).findViewById(R.id.webView);
        // Help is checked only for containing its title; About Us must match exactly.
        assertTrue(shadowOf(help).getLastLoadDataWithBaseURL().data.contains("使用帮助"));
        WebView about = open(AboutUsActivity.class).findViewById(R.id.webView);
        assertEquals("金融岛 1.0", shadowOf(about).getLastLoadDataWithBaseURL().data);
    }

    @Test
    @Config(shadows = RecordingNotificationManager.class)
    public void updateDownloadsTheNewVersionAndStartsTheInstaller() {
        // The list is static, so it is emptied first and get(0) below is this test's notification.
        RecordingNotificationManager.posted.clear();
        // A server version newer than the app's makes the update check offer a download.
        server.setNewestVersion("1.1");
        SetupActivity setup = open(SetupActivity.class);
        click(setup, R.id.update);
        // The dialog appears only after the version reply arrives, so the test waits until its
        // button exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn1) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本，是否立即更新？", ((TextView) dialog.findViewById(R.id.des)).getText().toString());
        dialog.findViewById(R.id.btn1).performClick();
        assertFalse(dialog.isShowing());

        // peek rather than next, so the wait doesn't consume the intent asserted below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is named after the new version.
        assertTrue(install.getData().getPath().endsWith("finance-1.1.apk"));

        Notification shown = RecordingNotificationManager.posted.get(0);
        // Inflates the notification's RemoteViews into a throwaway parent to read the title it
        // shows.
        View bar = shown.contentView.apply(setup, new FrameLayout(setup));
        assertEquals("金融岛", ((TextView) bar.findViewById(R.id.notification_bar_title_tv)).getText().toString());
    }

    @Test
    public void updateShowsTheServersMessageWhenTheVersionIsTheNewest() {
        click(open(SetupActivity.class), R.id.update);
        // Without setNewestVersion the server reports the app as current and the screen shows its
        // message.
        waitForToast("已是最新版本");
    }
}
