/*
 * Robolectric tests of the account screens, run against the StubServer that Host starts. They
 * cover registration, login with its agreement check and one-device rule, password reset, the
 * settings screen (rename, agreements, log out, account deletion), the rows of the 我的 tab, and QQ
 * and WeChat login. Each test calls Host.server() before anything else. It creates accounts
 * through the app or through post() to the same /api endpoints, types into views, clicks, and
 * opens each screen the app requests with Host.next(). Assertions read toasts, alert dialogs, the
 * user stored through Storageutil, and the intents the app started. Every test uses its own phone
 * number.
 */
package mellelio.lxf.com;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import mellelio.lxf.com.activity.ChangeUserNameActivity;
import mellelio.lxf.com.activity.ErrorActivity;
import mellelio.lxf.com.activity.Error_inActivity;
import mellelio.lxf.com.activity.ForgetPwdActivity;
import mellelio.lxf.com.activity.ForgetPwdActivity2;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.RecordMakingActivity;
import mellelio.lxf.com.activity.RegActivity;
import mellelio.lxf.com.activity.SettingActivity;
import mellelio.lxf.com.activity.UnlockActivity;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.activity.XieyiAvtivity;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.Utils.Storageutil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The app as a returning user finds it: a subject chosen earlier, MainActivity on the 我的 tab. */
    private MainActivity mine() {
        // Launching MainActivity with no subject stored opens KemuActivity first (see loggedInMain
        // in MembershipTest). A Kemu with subject id 11 is saved under "kemu" so the home screen
        // comes up directly.
        Kemu k = new Kemu();
        k.setSubjectId(11);
        Storageutil.setObjectToShare(RuntimeEnvironment.getApplication(), k, "kemu");
        MainActivity main = Host.launch(MainActivity.class);
        // main_tab5 is the tab holding the account rows. The idle lets the tab switch finish
        // before its views are looked up.
        main.findViewById(R.id.main_tab5).performClick();
        Host.idle();
        return main;
    }

    private static void post(String name, String body) throws Exception {
        // Calls the server's /api endpoint directly with OkHttp, outside the app, and closes the
        // response without reading it.
        new OkHttpClient().newCall(new Request.Builder().url(Host.server().baseUrl() + "/api/" + name)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    /** An account made on the server beforehand. */
    private static void account(String phone, String password) throws Exception {
        // sendSMS makes the server issue a code, and lastSmsCode reads it back so register passes
        // verification. Phone and password are spliced into the JSON unescaped, so they must not
        // contain quotes or backslashes.
        post("sendSMS", "{\"mobileNo\":\"" + phone + "\"}");
        String code = Host.server().lastSmsCode(phone);
        post("register", "{\"mobileNo\":\"" + phone + "\",\"password\":\"" + password + "\",\"verificationCode\":\"" + code + "\"}");
    }

    /**
     * setText replaces the field's content, so a later call corrects earlier input.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Idling runs the main-thread work the click posted, so local checks, toasts and start
        // requests are visible right after. Work waiting on a server reply needs waitToast or
        // Host.waitFor.
        a.findViewById(id).performClick();
        Host.idle();
    }

    private static void waitToast(final String text) throws Exception {
        // Polls, because toasts that follow a server reply appear only after the reply comes back
        // on another thread.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity login(String phone, String password) throws Exception {
        LoginActivity login = Host.launch(LoginActivity.class);
        type(login, R.id.et_accounts, phone);
        type(login, R.id.et_pwd, password);
        // login_check is the agreement box. Checking it beforehand keeps the agreement dialog
        // (seen in the second test) from interrupting the login.
        login.login_check.setChecked(true);
        click(login, R.id.login);
        return login;
    }

    private static void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Host.idle();
    }

    @Test
    public void registerFromLoginsQuickRegistration() throws Exception {
        // The server starts before any screen, so its address is set as a system property before
        // the app first reads it.
        Host.server();
        String phone = "13510000001";
        MainActivity main = mine();
        click(main, R.id.ll_message3);
        // While logged out, ll_message3 leads to LoginActivity rather than its own screen.
        Activity login = Host.next();
        assertTrue(login instanceof LoginActivity);
        click(login, R.id.fast_reg);
        RegActivity reg = (RegActivity) Host.next();

        type(reg, R.id.et_accounts, "1351000");
        click(reg, R.id.get_verify);
        // The phone-format check is local, so its toast is already there after the click, with no
        // wait.
        assertEquals("请输入正确的手机格式!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_accounts, phone);
        click(reg, R.id.get_verify);
        waitToast("验证码已发送");
        // After a code is sent, the get-code button is disabled.
        assertTrue(!reg.getVerify.isEnabled());
        type(reg, R.id.et_verify, Host.server().lastSmsCode(phone));
        type(reg, R.id.et_pwd, "12345");
        click(reg, R.id.button_reg);
        // The password check accepts six characters: "12345" is refused here and "123456" passes
        // below.
        assertEquals("密码长度必须大于6位!", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd, "123456");
        click(reg, R.id.button_reg);
        waitToast("注册成功");
        assertTrue(reg.isFinishing());
        // A second registration of the phone: the server's refusal shows and the form stays.
        RegActivity again = Host.launch(RegActivity.class);
        type(again, R.id.et_accounts, phone);
        type(again, R.id.et_pwd, "123456");
        // The code is arbitrary. The server refuses the request because the phone is already
        // registered.
        type(again, R.id.et_verify, "000000");
        click(again, R.id.button_reg);
        waitToast("该手机号已注册");
        assertTrue(!again.isFinishing());
    }

    @Test
    public void loginStoresTheUserAndAnotherDeviceMustUnlock() throws Exception {
        Host.server();
        String phone = "13510000002";
        account(phone, "pass22");
        MainActivity main = mine();
        // Before any login, the name field on the tab shows 未登录.
        assertTrue(Host.texts(main.findViewById(R.id.user_name)).contains("未登录"));
        click(main, R.id.ll_message);
        LoginActivity login = (LoginActivity) Host.next();
        click(login, R.id.login);
        // The empty-field checks are local and come in order: account first, then password.
        assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_accounts, phone);
        click(login, R.id.login);
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "wrong1");
        // login_check was never set on this path, so this click opens the agreement dialog.
        // Accepting it lets the retry reach the server, which refuses the wrong password.
        click(login, R.id.login);
        // Logging in needs the agreement, as QQ and WeChat do.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        click(login, R.id.login);
        waitToast("账号或密码错误");

        type(login, R.id.et_pwd, "pass22");
        click(login, R.id.login);
        // A successful login finishes LoginActivity. The user saved under "user" carries the
        // phone.
        Host.waitFor(login::isFinishing);
        assertEquals(phone, ((MyUser) Storageutil.getObjectFromShare(login, "user")).getMoblie());
        MainActivity again = (MainActivity) Host.next();
        again.findViewById(R.id.main_tab5).performClick();
        Host.idle();
        // The server's default nickname ends with the phone's last four digits: 13510000002 gives
        // 用户0002, and 13510000004 gives 用户0004 in a later test.
        assertEquals("用户0002", ((TextView) again.findViewById(R.id.user_name)).getText().toString());

        // The same account on a second phone: the server holds it for the first device.
        String first = MyApplication.DEVICE_ID;
        // Changing DEVICE_ID makes the next login come from another device. The finally restores
        // it so later tests log in as the first device.
        MyApplication.DEVICE_ID = "second-phone";
        try {
            LoginActivity other = login(phone, "pass22");
            // The test waits for a start request rather than for finishing, because a held account
            // opens UnlockActivity while LoginActivity stays open.
            Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            assertTrue(!other.isFinishing());
            UnlockActivity unlock = (UnlockActivity) Host.next();
            // The unlock form arrives with the phone already filled in.
            assertEquals(phone, unlock.et_accounts.getText().toString());
            click(unlock, R.id.get_verify);
            waitToast("验证码已发送");
            type(unlock, R.id.et_verify, Host.server().lastSmsCode(phone));
            click(unlock, R.id.button_reg);
            waitToast("解绑成功，请重新登录");
            assertTrue(unlock.isFinishing());
            // Once unbound, the second device logs in normally and returns to MainActivity.
            LoginActivity after = login(phone, "pass22");
            Host.waitFor(after::isFinishing);
            assertTrue(Host.next() instanceof MainActivity);
        } finally {
            MyApplication.DEVICE_ID = first;
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Host.server();
        String phone = "13510000003";
        account(phone, "oldpass");
        LoginActivity login = Host.launch(LoginActivity.class);
        click(login, R.id.forget_pwd);
        ForgetPwdActivity forget = (ForgetPwdActivity) Host.next();
        type(forget, R.id.et_accounts, phone);
        click(forget, R.id.get_verify);
        waitToast("验证码已发送");
        String code = Host.server().lastSmsCode(phone);
        // Chooses a code sure to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(forget, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.button_reg);
        waitToast("验证码错误或已过期");
        type(forget, R.id.et_verify, code);
        click(forget, R.id.button_reg);
        // The correct code finishes the first screen and queues ForgetPwdActivity2, the screen for
        // the new password.
        Host.waitFor(forget::isFinishing);
        ForgetPwdActivity2 reset = (ForgetPwdActivity2) Host.next();
        type(reset, R.id.et_pwd, "newpass");
        type(reset, R.id.et_pwd2, "newpas");
        click(reset, R.id.button_reg);
        // The two entries differ by one letter. The mismatch is caught locally, so the toast is
        // checked without waiting.
        assertEquals("2次密码输入不一致!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_pwd2, "newpass");
        click(reset, R.id.button_reg);
        waitToast("密码修改成功");
        assertTrue(reset.isFinishing());

        // The old password no longer works after the reset.
        login(phone, "oldpass");
        waitToast("账号或密码错误");
        LoginActivity now = login(phone, "newpass");
        Host.waitFor(now::isFinishing);
        assertEquals(phone, ((MyUser) Storageutil.getObjectFromShare(now, "user")).getMoblie());
    }

    /** Requests the WeChat SDK turned down for want of the WeChat app. */
    private static long wechatRefusals() {
        // Counts the WeChat SDK's "sendReq failed" log lines. Comparing the count before and after
        // a tap shows that exactly one request was handed to the SDK.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(i -> i.msg.startsWith("sendReq failed")).count();
    }

    /** Taps the link span whose text is the given words in a TextView. */
    private static void tapSpan(TextView view, String words) {
        // The view's text must be Spanned and contain the words. The first ClickableSpan
        // overlapping them is tapped.
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(words);
        ClickableSpan[] spans = text.getSpans(at, at + words.length(), ClickableSpan.class);
        spans[0].onClick(view);
        Host.idle();
    }

    /** Opens the agreement screen the app asked for and returns the HTML its page was given. */
    private static String agreement(String title) throws Exception {
        // The agreement page loads its HTML asynchronously, so the test waits until the WebView's
        // shadow has recorded a loadDataWithBaseURL call.
        final XieyiAvtivity xieyi = (XieyiAvtivity) Host.next();
        assertEquals(title, xieyi.toolbar_title.getText().toString());
        Host.waitFor(() -> shadowOf(xieyi.tv_exam_title).getLastLoadDataWithBaseURL() != null);
        return shadowOf(xieyi.tv_exam_title).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void settingsOpenWithNoUserLoggedIn() throws Exception {
        Host.server();
        click(mine(), R.id.ll_setting);
        SettingActivity setting = (SettingActivity) Host.next();
        // With no stored user, the name on the settings screen is empty.
        assertEquals("", setting.user_name.getText().toString());
    }

    @Test
    public void settingsShowRenameLogOutAndDeleteTheAccount() throws Exception {
        Host.server();
        String phone = "13510000004";
        account(phone, "pass44");
        // Logs in first. Host.next() then opens the MainActivity the login queued, so it is not
        // taken later as the screen a settings tap started.
        Host.waitFor(login(phone, "pass44")::isFinishing);
        Host.next();
        MainActivity main = mine();
        click(main, R.id.ll_setting);
        // Peeking leaves the intent queued for Host.next. The same intent is kept so receiveResult
        // can be matched to this request below.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        SettingActivity setting = (SettingActivity) Host.next();
        assertEquals("用户0004", setting.user_name.getText().toString());
        // The logged-in user's id is shown.
        assertTrue(setting.tv_uid.getText().length() > 0);

        click(setting, R.id.set_username);
        ChangeUserNameActivity rename = (ChangeUserNameActivity) Host.next();
        click(rename, R.id.button_reg);
        // An empty nickname is refused locally.
        assertEquals("呢称不能为空!", ShadowToast.getTextOfLatestToast());
        type(rename, R.id.et_accounts, "小明");
        click(rename, R.id.button_reg);
        waitToast("修改成功!");
        assertTrue(rename.isFinishing());
        // Back on the settings screen, as when the rename screen closes.
        new Instrumentation().callActivityOnPause(setting);
        new Instrumentation().callActivityOnResume(setting);
        assertEquals("小明", setting.user_name.getText().toString());

        click(setting, R.id.set_yinsi);
        // Each agreement row opens XieyiAvtivity with its own title and a page containing that
        // title.
        assertTrue(agreement("隐私条款").contains("隐私条款"));
        click(setting, R.id.set_yinsi2);
        assertTrue(agreement("用户注册协议").contains("用户注册协议"));

        click(setting, R.id.go_exit);
        // The negative button keeps the user logged in and the screen open. The positive one
        // finishes it and removes the stored user.
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!setting.isFinishing());
        click(setting, R.id.go_exit);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(setting.isFinishing());
        assertNull(Storageutil.getObjectFromShare(setting, "user"));
        main.findViewById(R.id.main_tab3).performClick();
        // Another tab is chosen first, then SettingActivity's result is delivered to MainActivity.
        // After logging out, the home screen shows the "tab0" fragment again.
        shadowOf(main).receiveResult(asked, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        Host.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());

        // The nickname was changed on the server: a new login brings it back; then the account is deleted.
        Host.waitFor(login(phone, "pass44")::isFinishing);
        // A fresh login reads the nickname from the server, which shows the rename was stored
        // there.
        assertEquals("小明", ((MyUser) Storageutil.getObjectFromShare(main, "user")).getName());
        SettingActivity again = Host.launch(SettingActivity.class);
        // loginout deletes the account after confirmation. A later login is refused as an
        // unregistered phone.
        click(again, R.id.loginout);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        waitToast("账号已注销");
        assertTrue(again.isFinishing());
        login(phone, "pass44");
        waitToast("该手机号未注册");
    }

    @Test
    public void myTabRowsAndAgreementScreens() throws Exception {
        Host.server();
        String phone = "13510000005";
        account(phone, "pass55");
        Host.waitFor(login(phone, "pass55")::isFinishing);
        Host.next();
        MainActivity main = mine();
        click(main, R.id.ll_message3);
        // getNextStartedActivity removes each intent as it is checked. Logged in, ll_message3
        // opens RecordMakingActivity, not LoginActivity.
        assertEquals(RecordMakingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.ll_message2);
        Intent fav = shadowOf(main).getNextStartedActivity();
        assertEquals(Error_inActivity.class.getName(), fav.getComponent().getClassName());
        // ll_message2 opens Error_inActivity with IntentType 1. The default of -1 would expose a
        // missing extra.
        assertEquals(1, fav.getIntExtra("IntentType", -1));
        click(main, R.id.ll_message);
        Intent wrong = shadowOf(main).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), wrong.getComponent().getClassName());
        // ll_message opens ErrorActivity with IntentType 0.
        assertEquals(0, wrong.getIntExtra("IntentType", -1));

        // 客服: no QQ app on the phone gives the toast; with one, its chat opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(main, R.id.ll_kefu);
        assertEquals("请安装QQ后再试！", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(main, R.id.ll_kefu);
        // With the check off, the started intent carries the mqqwpa scheme.
        assertEquals("mqqwpa", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // 分享 hands the page to the WeChat SDK, which finds no WeChat app here.
        long sent = wechatRefusals();
        click(main, R.id.ll_fenxiang);
        // One tap hands exactly one request to the WeChat SDK.
        assertEquals(sent + 1, wechatRefusals());

        click(main, R.id.ll_vip_up);
        VIPUpActivity vip = (VIPUpActivity) Host.next();
        tapSpan(vip.vip_xy, "购买须知");
        // The purchase-notes link in the VIP screen opens the agreement screen with its page.
        assertTrue(agreement("购买须知").contains("购买须知"));

        LoginActivity login = Host.launch(LoginActivity.class);
        tapSpan(login.login_xy, "用户注册协议");
        // The same link handling is used on the login screen.
        assertTrue(agreement("用户注册协议").contains("用户注册协议"));
    }

    @Test
    public void qqAndWeChatLoginNeedTheAgreementThenEndWithoutTheirApps() throws Exception {
        Host.server();
        LoginActivity login = Host.launch(LoginActivity.class);
        // The agreement box starts unchecked. Tapping QQ or WeChat login then shows the agreement
        // dialog instead of logging in.
        assertTrue(!login.login_check.isChecked());
        click(login, R.id.qqlogin);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!login.login_check.isChecked());
        click(login, R.id.weixin);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // Declining leaves the box unchecked; accepting checks it.
        assertTrue(login.login_check.isChecked());

        click(login, R.id.qqlogin);
        // With the agreement accepted, QQ login reports failure.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        long sent = wechatRefusals();
        click(login, R.id.weixin);
        assertEquals(sent + 1, wechatRefusals());
        // After the WeChat attempt, LoginActivity's dialog is still showing and no user has been
        // stored.
        assertTrue(login.dialog.isShowing());
        assertNull(Storageutil.getObjectFromShare(login, "user"));
    }
}
