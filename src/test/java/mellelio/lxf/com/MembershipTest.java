/*
 * Robolectric tests of buying membership. loggedInMain registers a phone on the StubServer, picks
 * the subject in KemuActivity and logs in. payWithAlipay sets PayTask to paid for one purchase and
 * returns the MainActivity it opens. practice taps a chapter on the home tab, and assertLocked
 * checks that nothing opened and the buy-membership dialog showed. Together they check that only a
 * paid card for the chosen subject unlocks its chapters, and that photo-search packages add
 * searches.
 */
package mellelio.lxf.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.ocr.ui.camera.CameraActivity;

import mellelio.lxf.com.activity.KemuActivity;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.PhotoVIPUpActivity;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.activity.XieyiAvtivity;
import mellelio.lxf.com.activity.ZhangJieActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @Test
    public void membershipIsBoughtWithAlipayOnlyWhenPaid() throws Exception {
        MainActivity main = loggedInMain("13810000001", "报关基础知识");
        // A new account has no membership, so tapping a chapter shows the membership dialog.
        assertLocked(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        final VIPUpActivity vip = (VIPUpActivity) Host.next();
        // The card grid is filled from the server's reply, so the test waits for its five entries.
        Host.waitFor(() -> vip.vip3grid.getChildCount() == 5);
        assertEquals("全科月卡  30.0元", ((TextView) vip.vip3grid.getChildAt(0)).getText().toString());
        assertEquals("支付宝支付", ((TextView) vip.zhifu_grid.getChildAt(1)).getText().toString());

        Spanned notes = (Spanned) vip.vip_xy.getText();
        notes.getSpans(0, notes.length(), ClickableSpan.class)[0].onClick(vip.vip_xy);
        Intent xieyi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XieyiAvtivity.class.getName(), xieyi.getComponent().getClassName());
        // The purchase-notes link opens XieyiAvtivity with xieyi_type 3.
        assertEquals(3, xieyi.getIntExtra("xieyi_type", 0));

        // WeChat Pay (the default): the server's prepay order goes to the WeChat SDK (not installed here)
        ShadowLog.clear();
        vip.findViewById(R.id.buy).performClick();
        // WeChat Pay is the default method. The server's prepay order is logged under tag
        // "mellelio" and then handed to the WeChat SDK.
        Host.waitFor(() -> logged("MicroMsg.SDK.WXApiImplV10", "sendReq") != null);
        assertTrue(logged("mellelio", "下单参数").contains("prepayid=wx"));

        // Alipay: the payment stand-in answers unpaid
        vip.zhifu_grid.getChildAt(1).performClick();
        vip.findViewById(R.id.buy).performClick();
        Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid result gives a failure toast and starts no screen.
        assertNull(Host.next());

        MainActivity home = payWithAlipay(vip);
        // After a paid month card, the chapter opens ZhangJieActivity instead of the dialog.
        assertEquals(ZhangJieActivity.class.getName(), practice(home).getComponent().getClassName());
        final VIPUpActivity again = openVip(home);
        Host.waitFor(() -> again.tv_vip_date.length() > 0);
        // The expiry is 30 days from now (30 × 86,400,000 ms), formatted as yyyy-MM-dd.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("到期时间:  " + end, again.tv_vip_date.getText().toString());
        // The month card comes with 20 photo searches.
        assertEquals("拍照搜题:20次", again.photoNumber.getText().toString());
        // The photo-search buy button leads to PhotoVIPUpActivity.
        again.findViewById(R.id.photo_buy).performClick();
        assertTrue(Host.next() instanceof PhotoVIPUpActivity);
    }

    @Test
    public void usedUpPhotoSearchesLeadToAPackageThatAddsSearches() throws Exception {
        MainActivity main = loggedInMain("13810000002", "报关基础知识");
        VIPUpActivity vip = openVip(main);
        vip.vip3grid.getChildAt(2).performClick(); // 报关基础知识年卡: no photo searches
        vip.zhifu_grid.getChildAt(1).performClick();
        MainActivity home = payWithAlipay(vip);
        assertEquals("the subject's own card opens its chapters",
                ZhangJieActivity.class.getName(), practice(home).getComponent().getClassName());

        home.findViewById(R.id.main_tab1).performClick();
        home.findViewById(R.id.btv_photo).performClick();
        // With no searches left, the photo button shows this toast and queues PhotoVIPUpActivity.
        Host.waitFor(() -> "拍照搜题次数已用完，请购买次数包".equals(ShadowToast.getTextOfLatestToast()));
        final PhotoVIPUpActivity photo = (PhotoVIPUpActivity) Host.next();
        // The package grid is filled from the server. Its first entry is the 50-search package.
        Host.waitFor(() -> photo.vip3grid.getChildCount() == 2);
        assertEquals("拍照搜题50次  9.9元", ((TextView) photo.vip3grid.getChildAt(0)).getText().toString());
        photo.zhifu_grid.getChildAt(1).performClick();
        MainActivity after = payWithAlipay(photo);

        after.findViewById(R.id.main_tab1).performClick();
        after.findViewById(R.id.btv_photo).performClick();
        // The search count is checked on the server, so the test waits for a start request. It is
        // now CameraActivity.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(CameraActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherSubjectsCardLeavesTheChaptersLocked() throws Exception {
        MainActivity main = loggedInMain("13810000003", "报关基础知识");
        VIPUpActivity vip = openVip(main);
        vip.vip3grid.getChildAt(3).performClick(); // 报关专业技能年卡
        vip.zhifu_grid.getChildAt(1).performClick();
        // A card for 报关专业技能 leaves the chosen subject's chapters locked.
        assertLocked(payWithAlipay(vip));
    }

    // ---------------------------------------------------------------- helpers

    private static VIPUpActivity openVip(MainActivity main) throws Exception {
        // main_tab5 holds the ll_vip_up row. The test waits until the server's five cards are
        // shown.
        main.findViewById(R.id.main_tab5).performClick();
        main.findViewById(R.id.ll_vip_up).performClick();
        final VIPUpActivity vip = (VIPUpActivity) Host.next();
        Host.waitFor(() -> vip.vip3grid.getChildCount() == 5);
        return vip;
    }

    /** Buys the chosen card with the payment stand-in set to pay; returns the home screen it opens. */
    private static MainActivity payWithAlipay(Activity screen) throws Exception {
        // The finally resets PayTask, so later purchases fail unless a test sets it again.
        PayTask.setPaid(true);
        try {
            screen.findViewById(R.id.buy).performClick();
            Host.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setPaid(false);
        }
        // A successful payment starts MainActivity.
        return (MainActivity) Host.next();
    }

    /**
     * Taps the home tab's second chapter (one without sections); returns the screen it asks for.
     * The chapter list is shared by every home screen the app has opened, so it may hold it twice.
     */
    private static Intent practice(MainActivity main) throws Exception {
        // Waiting for all requests lets the chapter list from the server arrive before it is read.
        Host.quiet();
        final ExpandableListView chapters = main.findViewById(R.id.expandableListView);
        Host.waitFor(() -> chapters.getExpandableListAdapter() != null && chapters.getExpandableListAdapter().getGroupCount() >= 2);
        // Flat position 1 is the second group only while the first group is collapsed.
        chapters.performItemClick(null, 1, 0);
        // Returns null when the tap started nothing, as happens while chapters are locked.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertLocked(MainActivity main) throws Exception {
        assertNull(practice(main));
        // The latest dialog must contain the 购买会员 text.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购买会员"));
    }

    private static String logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Returns the first matching message, or null when no log line matches both the tag
            // and the part.
            if (item.tag.equals(tag) && item.msg.contains(part)) {
                return item.msg;
            }
        }
        return null;
    }

    /** Registers the phone on the server, chooses the subject and logs in through LoginActivity. */
    private static MainActivity loggedInMain(String phone, String subject) throws Exception {
        StubServer server = Host.server();
        // The account is created on the server directly, not through the app's registration
        // screen.
        post("sendSMS", new JSONObject().put("mobileNo", phone));
        post("register", new JSONObject().put("mobileNo", phone).put("password", "secret1")
                .put("verificationCode", server.lastSmsCode(phone)));
        Host.launch(MainActivity.class);
        KemuActivity kemu = (KemuActivity) Host.next();
        final ExpandableListView list = kemu.findViewById(R.id.kemu_lv);
        // The subjects come from the server. The test waits for both groups and for children in
        // the first.
        Host.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        outer:
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (subject.equals(a.getChild(g, c))) {
                    // The group is expanded before its flat position is computed, because the
                    // children of a collapsed group have no flat position. The labelled break
                    // stops both loops at the first match.
                    list.expandGroup(g);
                    Host.idle();
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    break outer;
                }
            }
        }
        // Picking the subject opens MainActivity. While logged out, ll_message3 on its account tab
        // leads to LoginActivity.
        MainActivity main = (MainActivity) Host.next();
        main.findViewById(R.id.main_tab5).performClick();
        main.findViewById(R.id.ll_message3).performClick();
        final LoginActivity login = (LoginActivity) Host.next();
        ((EditText) login.findViewById(R.id.et_accounts)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        // The agreement box is checked so the login goes straight to the server.
        login.login_check.setChecked(true);
        login.findViewById(R.id.login).performClick();
        Host.waitFor(login::isFinishing);
        // The finished login queues a new MainActivity, which is returned.
        return (MainActivity) Host.next();
    }

    private static void post(String name, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 fails the test at this point.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
