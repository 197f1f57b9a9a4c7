/*
 * Robolectric tests drive practice the way a user does: register and log in through the chapter
 * tree, buy membership with Alipay, open a chapter's practice and answer each kind of question.
 * They then check the grades the exam screen keeps, the rows saved in the local database and what
 * the server reports back. The private helpers chain into one another: loggedIn feeds member, and
 * practise(int) opens a chapter screen and hands it to the three-argument practise. page must
 * select a pager item before choose, write, type or match act on its fragment. Server checks go
 * through api, which posts JSON to the running server and parses the reply.
 */
package mellelio.lxf.com;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.db.sqlite.Selector;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.activity.DatikaActivity;
import mellelio.lxf.com.activity.ExamMain;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.PhotoBrowserActivity;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.activity.ZhangJieActivity;
import mellelio.lxf.com.bean.MyUser;
import mellelio.lxf.com.bean.UserTopicBean;
import mellelio.lxf.com.fragment.ExamFragment;
import mellelio.lxf.com.fragment.ExamWriteFragment2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static mellelio.lxf.com.SubjectTest.await;
import static mellelio.lxf.com.SubjectTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Posts the body as UTF-8 JSON to /api/<name> on the server Host runs and parses the reply.
     * The \A delimiter makes next() return the whole stream as one token, so the reply must be a
     * single JSON object.
     */
    private static JSONObject api(String name, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + "/api/" + name).openConnection();
        c.setDoOutput(true);
        // Writing to the output stream after setDoOutput(true) sends the body as a POST.
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    private static String user() {
        // Reads the user the app stored under the key "user", so it is only meaningful after a
        // login has stored one; every server query here is keyed by that user name.
        return ((MyUser) Storageutil.getObjectFromShare(RuntimeEnvironment.getApplication(), "user")).getUserName();
    }

    /** What the server counts as done under a course or subject, as the chapter tree gets it. */
    private static int done(int owner) throws Exception {
        JSONArray top = api("getSectionInfos", new JSONObject().put("curriculumId", owner).put("username", user())).getJSONArray("data");
        int n = 0;
        // Only the top-level entries are summed, so a course whose two chapters report mycount 1
        // and 5 gives 6.
        for (int i = 0; i < top.length(); i++) n += top.getJSONObject(i).getInt("mycount");
        return n;
    }

    /** A registered number logs in from the screen the home tab of subject 11 opens on a chapter tap. */
    private static ExamFragment loggedIn(String phone) throws Exception {
        // sendSMS must run first: register is sent the code the server recorded for that phone
        // when sendSMS ran.
        api("sendSMS", new JSONObject().put("mobileNo", phone));
        api("register", new JSONObject().put("mobileNo", phone).put("password", "secret1")
                .put("verificationCode", Host.server.lastSmsCode(phone)));
        tap(SubjectTest.chooseFromTree(0).expandableListView, 1);
        // Host.next() takes the screen the tap started, which without a login is the login screen.
        LoginActivity login = (LoginActivity) Host.next();
        ((EditText) login.findViewById(R.id.et_accounts)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.login_check.setChecked(true);
        login.findViewById(R.id.login).performClick();
        // Lets the login work run before await() takes the main screen it opens.
        Host.idle();
        return SubjectTest.home((MainActivity) await());
    }

    /** Alipay, first card (all subjects); the stand-in pays only while the test says so. */
    private static String buy(VIPUpActivity vip) throws Exception {
        final ViewGroup cards = vip.findViewById(R.id.vip3grid);
        // Waits until the card grid has filled, so the purchase is made with the cards loaded.
        Host.waitFor(() -> cards.getChildCount() > 0);
        ((ViewGroup) vip.findViewById(R.id.zhifu_grid)).getChildAt(1).performClick();
        // Clearing earlier toasts lets the wait below see only the toast the purchase raises.
        ShadowToast.reset();
        PayTask.setPaid(true);
        try {
            vip.findViewById(R.id.buy).performClick();
            Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // Resetting in finally keeps later tests from paying even when the wait throws.
            PayTask.setPaid(false);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in a fresh number and taps the chapter to get the offer dialog. It checks the two
     * buttons (negative: free practice, positive: buy membership), buys through the positive one
     * and returns the home fragment of the main screen that follows.
     */
    private static ExamFragment member(String phone) throws Exception {
        Host.server();
        ExamFragment home = loggedIn(phone);
        tap(home.expandableListView, 1);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("免费练习", offer.getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals("购买会员", offer.getButton(BUTTON_POSITIVE).getText().toString());
        offer.getButton(BUTTON_POSITIVE).performClick();
        Host.idle();
        VIPUpActivity vip = (VIPUpActivity) Host.next();
        assertEquals("支付成功", buy(vip));
        return SubjectTest.home((MainActivity) await());
    }

    /**
     * Taps the question type, the size option and go_exam on a chapter screen, in that order, and
     * returns the exam screen that opens.
     */
    private static ExamMain practise(ZhangJieActivity chapter, int type, int size) throws Exception {
        // One tap at a time: the bound clicks ignore a tap until the main thread has run.
        for (int id : new int[]{type, size, R.id.go_exam}) {
            chapter.findViewById(id).performClick();
            Host.idle();
        }
        return (ExamMain) await();
    }

    private static ExamMain practise(int sectionId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhangJieActivity.class).putExtra("sectionId", sectionId);
        // Opens the chapter screen for the section id, then practises with every question type
        // (tx_all) and the size option R.id.a.
        return practise(Host.launch(ZhangJieActivity.class, i), R.id.tx_all, R.id.a);
    }

    private static ExamWriteFragment2 page(ExamMain exam, int i) {
        // Passing smoothScroll=false switches the page at once, and idle lets the fragment be made
        // before it is read from exam.fragments.
        exam.horzontalviewpager.setCurrentItem(i, false);
        Host.idle();
        return (ExamWriteFragment2) exam.fragments.get(i);
    }

    private static ExamWriteFragment2 choose(ExamWriteFragment2 f, int... rows) {
        for (int r : rows) tap(f.lv_write, r);
        // Types 1 and 4 are graded on the tap itself, and every other type needs btnConfirm. For
        // example, page 2 of section 1001 taps rows 0 and 1 and is then confirmed.
        if (f.examType != 1 && f.examType != 4) f.btnConfirm.performClick();
        return f;
    }

    private static void write(ExamWriteFragment2 f, int id, String text) {
        ((EditText) f.lv_write.getChildAt(0).findViewById(id)).setText(text);
    }

    private static void type(ExamWriteFragment2 f, String text) {
        write(f, R.id.et, text);
        f.btnConfirm.performClick();
    }

    private static void match(ExamWriteFragment2 f, int... letters) {
        for (int j = 0; j < letters.length; j++) {
            // Row j of peiWuAdapter.m holds a RadioGroup, and letters[j] is the index of the
            // button to check, so match(f, 0, 1, 0) checks the first, second and first buttons of
            // three rows.
            RadioGroup rg = (RadioGroup) ((ViewGroup) f.peiWuAdapter.m.get(j).findViewById(R.id.brg_peiwu_rb)).getChildAt(0);
            rg.check(rg.getChildAt(letters[j]).getId());
        }
        f.btnConfirm.performClick();
    }

    private static void tapBar(ExamMain exam, int id) {
        exam.findViewById(id).performClick();
        Host.idle();
    }

    private static void settings(ExamMain exam, int item) {
        tapBar(exam, R.id.ll_buttom_04);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    private static void back(ExamMain exam) {
        // Sends back straight to onKeyDown, expects the "are you sure you want to quit practice"
        // dialog, and confirms it. The exam screen must then be finishing.
        exam.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定退出练习吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void freePracticeOpensTheSubjectsFreeQuestionsAndRecordsNothing() throws Exception {
        Host.server();
        ExamFragment home = loggedIn("13910000003");
        // exam_button01 opens the free questions: three of them, with the favourite button gone.
        home.getView().findViewById(R.id.exam_button01).performClick();
        Host.idle();
        ExamMain exam = (ExamMain) await();
        assertEquals("1/3", exam.examnum.getText().toString());
        assertEquals(View.GONE, exam.ll_buttom_01.getVisibility());
        assertTrue(page(exam, 0).tv_exam_title.getText().toString().contains("办理进出境手续"));
        TextView withImage = page(exam, 1).tv_exam_title;
        Spanned html = (Spanned) withImage.getText();
        // The first ClickableSpan in page 1's title is the image link. Clicking it opens the photo
        // browser on that image with a 1/1 counter.
        html.getSpans(0, html.length(), ClickableSpan.class)[0].onClick(withImage);
        Host.idle();
        PhotoBrowserActivity photo = (PhotoBrowserActivity) Host.next();
        assertEquals(Host.server.baseUrl() + "/images/customs.png", photo.getIntent().getStringExtra("curImageUrl"));
        assertTrue(Host.texts(photo.getWindow().getDecorView()).contains("1/1"));
        page(exam, 0);
        back(exam);
        // A second tap on the chapter brings the offer again, and its negative button starts free
        // practice, setting ExamMain.free.
        tap(home.expandableListView, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        Host.idle();
        exam = (ExamMain) await();
        assertTrue(ExamMain.free);
        assertEquals("回答正确", choose(page(exam, 0), 0).tvAnswer.getText().toString());
        // A free answer is graded but neither sent (the server count stays 0) nor stored in the
        // local UserTopicBean table.
        assertEquals(0, done(101));
        assertEquals(0, MyApplication.dbUtils.findAll(Selector.from(UserTopicBean.class)).size());
    }

    @Test
    public void nonMemberGetsTheOfferAndAMemberPractisesTheChapter() throws Exception {
        // After paying, rows 0 and 1 of the tree lead to the chapter screen, not to the offer
        // dialog.
        ExamFragment home = member("13910000001");
        tap(home.expandableListView, 0);
        tap(home.expandableListView, 1);
        // The single-choice type with size option b gives two questions, shown as 1/2 with type
        // label 单选.
        ExamMain exam = practise((ZhangJieActivity) Host.next(), R.id.tx_danxuan, R.id.b);
        assertFalse(ExamMain.free);
        assertEquals("1/2", exam.examnum.getText().toString());
        assertEquals("单选", exam.examtype.getText().toString());
    }

    @Test
    public void answeringEveryQuestionTypeGradesSendsAndRecords() throws Exception {
        final ExamFragment home = member("13910000002");
        // Section 1001 holds six questions, one per page, each of a kind the calls below answer.
        ExamMain exam = practise(1001);
        assertEquals("回答正确", choose(page(exam, 0), 0).tvAnswer.getText().toString());
        assertEquals("回答错误", choose(page(exam, 1), 0).tvAnswer.getText().toString());
        choose(page(exam, 2), 0, 1);
        choose(page(exam, 3), 0, 2);
        choose(page(exam, 4), 0);
        choose(page(exam, 5), 1);
        // exam.main maps page index to grade: 2 for a correct answer, 1 for a wrong one, as page
        // 1's "回答错误" shows.
        assertEquals("{0=2, 1=1, 2=2, 3=2, 4=2, 5=2}", exam.main.toString());
        // Only question 5002 is wrong, both in the server's wrong list and in the local isErr
        // rows, while all six answers are stored locally.
        JSONArray wrongs = api("pageTopicErr", new JSONObject().put("userName", user()).put("sectionId", 1001)).getJSONArray("data");
        assertEquals(1, wrongs.length());
        assertEquals(5002, wrongs.getJSONObject(0).getInt("topicId"));
        List<UserTopicBean> local = MyApplication.dbUtils.findAll(Selector.from(UserTopicBean.class).where("isErr", "=", "true"));
        assertEquals(5002, local.get(0).getTopicId());
        assertEquals(6, MyApplication.dbUtils.findAll(Selector.from(UserTopicBean.class)).size());

        page(exam, 0);
        // The first tap on ll_buttom_01 adds a favourite, which the server then lists. A second
        // tap does not remove it; it only shows a toast pointing to 我的收藏.
        tapBar(exam, R.id.ll_buttom_01);
        Host.waitFor(() -> api("pageTopicEn", new JSONObject().put("userName", user())).getJSONArray("data").length() == 1);
        tapBar(exam, R.id.ll_buttom_01);
        assertEquals("取消收藏请到“我的收藏”中点击删除！", ShadowToast.getTextOfLatestToast());

        tapBar(exam, R.id.ll_buttom_02);
        // The answer card is started for a result. It is built by hand from the same intent and
        // its result is fed back to the exam screen.
        ShadowActivity.IntentForResult card = shadowOf(exam).getNextStartedActivityForResult();
        assertEquals(card.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        DatikaActivity datika = Robolectric.buildActivity(DatikaActivity.class, card.intent).setup().get();
        assertEquals(6, datika.ll_ti.getChildCount());
        // The card's cell 0 (right) uses newdatika02 and cell 1 (wrong) uses newdatika01. Clicking
        // cell 3 moves the exam to 4/6.
        assertEquals(R.drawable.newdatika02, shadowOf(datika.ll_ti.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.newdatika01, shadowOf(datika.ll_ti.getChildAt(1).getBackground()).getCreatedFromResId());
        datika.ll_ti.getChildAt(3).performClick();
        shadowOf(exam).receiveResult(card.intent, shadowOf(datika).getResultCode(), shadowOf(datika).getResultIntent());
        assertEquals("4/6", exam.examnum.getText().toString());

        // The night setting sets MyApplication.isNight, exam_setting_3 raises textsize by 1, and
        // pages 0 and 3 then share the same title size.
        float size = MyApplication.textsize;
        settings(exam, R.id.exam_setting_yejian);
        assertTrue(MyApplication.isNight);
        settings(exam, R.id.exam_setting_3);
        assertEquals(size + 1, MyApplication.textsize, 0);
        assertEquals(page(exam, 0).tv_exam_title.getTextSize(), page(exam, 3).tv_exam_title.getTextSize(), 0);
        settings(exam, R.id.exam_setting_night);
        assertFalse(MyApplication.isNight);

        // Leaving reloads the tree with what was done; the totals count each chapter once.
        back(exam);
        // Waits for the reloaded tree to show 6/6 for the chapter, and 6道 as the total.
        Host.waitFor(() -> Host.texts(home.expandableListView).contains("6/6"));
        assertEquals("6道", home.tv_to_learn.getText().toString());

        exam = practise(1002);
        ExamWriteFragment2 code = page(exam, 0);
        // The customs-code page has two fields, r0 and r1, filled with 1 and 7 before confirming.
        write(code, R.id.et_baoguan_r0, "1");
        write(code, R.id.et_baoguan_r1, "7");
        code.btnConfirm.performClick();
        assertEquals("回答正确", code.tvAnswer.getText().toString());
        type(page(exam, 1), "报关企业");
        assertEquals("{0=2, 1=2}", exam.main.toString());

        exam = practise(1003);
        type(page(exam, 0), "监管");
        // After a fill-in answer on page 0 of section 1003, ll_write stays visible.
        assertEquals(View.VISIBLE, page(exam, 0).ll_write.getVisibility());
        type(page(exam, 1), "保税");
        match(page(exam, 2), 0, 1, 0);
        // Only the matching page, index 2, has an entry in exam.main here.
        assertEquals("{2=2}", exam.main.toString());
        // Once answered, the rows already on screen lock their options.
        ExamWriteFragment2 matched = page(exam, 2);
        tap(matched.lv_write, -1);
        RadioGroup options = (RadioGroup) ((ViewGroup) matched.peiWuAdapter.m.get(0).findViewById(R.id.brg_peiwu_rb)).getChildAt(0);
        assertFalse(options.getChildAt(0).isEnabled());
        // The title lists the options once, also when the page's view is made again.
        page(exam, 0);
        assertEquals("A. 一般进出口货物\nB. 保税货物", page(exam, 2).tv_exam_title.getText().toString().trim());

        exam = practise(2011);
        // In section 2011, the match answers 0, 1, 1 are graded wrong ({0=1}), and ll_buttom_03
        // then shows page 1's analysis.
        match(page(exam, 0), 0, 1, 1);
        page(exam, 1);
        tapBar(exam, R.id.ll_buttom_03);
        assertTrue(page(exam, 1).tvAnalysis.isShown());
        assertTrue(page(exam, 1).tvAnalysis.getText().toString().contains("青霉素和红霉素"));
        assertEquals("{0=1}", exam.main.toString());

        // An empty fill-in answer is graded but not sent.
        exam = practise(1201);
        choose(page(exam, 0), 0);
        type(page(exam, 1), "");
        // The empty fill-in answer is graded 1, yet the server counts only the choice answer for
        // course 12.
        assertEquals("{0=2, 1=1}", exam.main.toString());
        assertEquals(1, done(12));
    }
}
