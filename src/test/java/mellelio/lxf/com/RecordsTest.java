/*
 * Robolectric tests walk a new user from first start through choosing a subject, registering,
 * logging in and buying membership. They then check the screens for wrong answers, favourites,
 * answer records and test papers against what the practice produced. start returns a logged-in
 * MainActivity whose chapter tree has loaded, member buys membership and returns the reloaded main
 * screen, practise opens a section of chapter 1, and choose answers the page exam.selectedPage
 * names. Each helper takes the next screen with Host.next(), so it relies on the click before it
 * having started that screen.
 */
package mellelio.lxf.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import mellelio.lxf.com.activity.ErrorActivity;
import mellelio.lxf.com.activity.Error_inActivity;
import mellelio.lxf.com.activity.ExamMain;
import mellelio.lxf.com.activity.KemuActivity;
import mellelio.lxf.com.activity.LoginActivity;
import mellelio.lxf.com.activity.RecordMakingActivity;
import mellelio.lxf.com.activity.RegActivity;
import mellelio.lxf.com.activity.TestPagerActivity;
import mellelio.lxf.com.activity.VIPUpActivity;
import mellelio.lxf.com.activity.ZhangJieActivity;
import mellelio.lxf.com.fragment.ExamWriteFragment2;
import mellelio.lxf.com.widget.GoodsViewGroup3;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wrong answers, favourites, answer records and test papers, run from the start as a user does. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void wrongAnswersAreListedPerChapterPractisedAndDeleted() throws Exception {
        MainActivity main = member(start("13710000001"));
        ExamMain exam = practise(main, 0);
        // choose answers whatever page exam.selectedPage names, so the second choose relies on
        // tiao and the idle after it.
        choose(exam, 1);                      // 5001: B is wrong
        exam.tiao();
        Host.idle();
        choose(exam, 1);                      // 5002: B is right
        exam.tiao();
        Host.idle();
        main.findViewById(R.id.exam_button02).performClick();
        ErrorActivity chapters = (ErrorActivity) Host.next();
        assertEquals("错题练习", chapters.toolbar_title.getText().toString());
        // With group 0 expanded, flat position 1 is its first child, the first section.
        chapters.expandableListView.expandGroup(0);
        chapters.expandableListView.performItemClick(null, 1, 0);
        Error_inActivity list = (Error_inActivity) Host.next();
        RecyclerView rows = list.mRecyclerview;
        // Only 5001 was answered wrongly, so the section's list settles at one row.
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Host.idle();
        assertTrue(Host.texts(rows).get(0).contains("报关是指"));
        chapters.expandableListView.performItemClick(null, 2, 0);   // 第二节: none wrong there
        Error_inActivity other = (Error_inActivity) Host.next();
        // The second section has no wrong answers, so its screen shows no_bean.
        Host.waitFor(() -> other.no_bean.getVisibility() == View.VISIBLE);
        // Opening the row starts a practice of just that question, shown as 1/1.
        rows.getChildAt(0).performClick();
        Host.waitFor(() -> shadowNext() != null);
        ExamMain again = (ExamMain) Host.next();
        assertEquals("1/1", again.examnum.getText().toString());
        // Edit mode, select all, delete and confirm empty the list. Relaunching with the same
        // intent shows no_bean, so the deletion outlasts the screen.
        list.findViewById(R.id.btn_editor).performClick();
        Host.idle();
        list.findViewById(R.id.select_all).performClick();
        Host.idle();
        assertEquals("1", list.mTvSelectNum.getText().toString());
        list.findViewById(R.id.btn_delete).performClick();
        confirm();
        Host.waitFor(() -> !list.dialog.isShowing());
        assertEquals(0, rows.getAdapter().getItemCount());
        Error_inActivity reopened = Host.launch(Error_inActivity.class, list.getIntent());
        Host.waitFor(() -> reopened.no_bean.getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouritesAddedInPracticeAreListedPractisedAndDeleted() throws Exception {
        MainActivity main = member(start("13710000002"));
        ExamMain exam = practise(main, 1);
        // Tapping ll_buttom_01 adds question 5003 as a favourite and changes the label to the
        // exam07 string.
        exam.findViewById(R.id.ll_buttom_01).performClick();
        Host.idle();
        assertEquals(main.getString(R.string.exam07), exam.exam_basetv01.getText().toString());
        // ll_message2 opens the same list screen titled 我的收藏, which here shows the favourites.
        main.findViewById(R.id.ll_message2).performClick();
        Error_inActivity list = (Error_inActivity) Host.next();
        assertEquals("我的收藏", list.toolbar_title.getText().toString());
        RecyclerView rows = list.mRecyclerview;
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Host.idle();
        assertTrue(Host.texts(rows).get(0).contains("报关企业可以从事"));
        rows.getChildAt(0).performClick();
        Host.waitFor(() -> shadowNext() != null);
        assertEquals("1/1", ((ExamMain) Host.next()).examnum.getText().toString());
        list.findViewById(R.id.btn_editor).performClick();
        Host.idle();
        rows.getChildAt(0).performClick();
        Host.idle();
        // Cancelling edit mode drops the selection, so the row is selected afresh, not deselected.
        list.findViewById(R.id.btn_editor).performClick();
        Host.idle();
        list.findViewById(R.id.btn_editor).performClick();
        Host.idle();
        rows.getChildAt(0).performClick();
        Host.idle();
        assertEquals("1", list.mTvSelectNum.getText().toString());
        list.findViewById(R.id.btn_delete).performClick();
        confirm();
        Host.waitFor(() -> !list.dialog.isShowing());
        Error_inActivity reopened = Host.launch(Error_inActivity.class, list.getIntent());
        Host.waitFor(() -> reopened.no_bean.getVisibility() == View.VISIBLE);
    }

    @Test
    public void answerRecordsComeFromTheLocalStoreNewestFirst() throws Exception {
        MainActivity main = member(start("13710000003"));
        ExamMain exam = practise(main, 0);
        choose(exam, 1);                      // 5001 wrong
        exam.tiao();
        Host.idle();
        choose(exam, 1);                      // 5002 right
        main.findViewById(R.id.exam_button04).performClick();
        RecordMakingActivity records = (RecordMakingActivity) Host.next();
        RecyclerView rows = records.mRecyclerview;
        Host.idle();
        // Rows come newest first: row 0 is 5002, answered right (答对), and row 1 is 5001, answered
        // wrong (答错).
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(Host.texts(rows.getChildAt(0)).contains("答对"));
        assertTrue(Host.texts(rows.getChildAt(1)).contains("答错"));
        // The rows must be laid out before the second row can be clicked.
        settle();
        rows.getChildAt(1).performClick();
        ExamMain again = (ExamMain) Host.next();
        // Reopening 5001 from its record shows its four options and its title.
        ExamWriteFragment2 page = (ExamWriteFragment2) again.fragments.get(0);
        assertEquals(4, page.lv_write.getAdapter().getCount());
        assertTrue(page.tv_exam_title.getText().toString().contains("报关是指"));
    }

    @Test
    public void papersOfTheCourseOpenDecryptedOnlyForMembers() throws Exception {
        // Without membership, opening the course's paper leads to the membership screen instead.
        MainActivity main = start("13710000004");
        main.findViewById(R.id.exam_button05).performClick();
        TestPagerActivity papers = (TestPagerActivity) Host.next();
        RecyclerView rows = papers.mRecyclerview;
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Host.idle();
        assertTrue(Host.texts(rows).contains("2023年报关员资格考试真题"));
        rows.getChildAt(0).performClick();
        Host.waitFor(() -> shadowNext() != null);
        assertTrue(Host.next() instanceof VIPUpActivity);
        // After paying, exam_button07 lists 高分密卷, whose paper opens as 试卷练习 with three questions
        // and a readable title.
        main = member(main);
        main.findViewById(R.id.exam_button07).performClick();
        TestPagerActivity mine = (TestPagerActivity) Host.next();
        assertEquals("高分密卷", mine.toolbar_title.getText().toString());
        RecyclerView rows2 = mine.mRecyclerview;
        Host.waitFor(() -> rows2.getAdapter().getItemCount() == 1);
        Host.idle();
        assertTrue(Host.texts(rows2).contains("报关概论高分密卷"));
        rows2.getChildAt(0).performClick();
        Host.waitFor(() -> shadowNext() != null);
        ExamMain exam = (ExamMain) Host.next();
        assertEquals("试卷练习", exam.toolbar_title.getText().toString());
        assertEquals("1/3", exam.examnum.getText().toString());
        ExamWriteFragment2 page = (ExamWriteFragment2) exam.fragments.get(0);
        assertTrue(page.tv_exam_title.getText().toString().contains("自行办理报关纳税手续"));
    }

    /** The screen the app asked for last, not yet opened. */
    private static Object shadowNext() {
        // Peeking leaves the started intent in place, so Host.next() can still take it after the
        // wait.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    // ---------------------------------------------------------------- the user's steps

    /** First start: chooses 报关基础知识, then registers and logs in from the wrong-answer button. */
    private static MainActivity start(String phone) throws Exception {
        Host.server();
        Host.launch(MainActivity.class);
        KemuActivity kemu = (KemuActivity) Host.next();
        ExpandableListView subjects = kemu.findViewById(R.id.kemu_lv);
        // Waits for the two subject groups and the two children of group 0. Flat position 1 is
        // then the first child of group 0.
        Host.waitFor(() -> subjects.getExpandableListAdapter().getGroupCount() == 2
                && subjects.getExpandableListAdapter().getChildrenCount(0) == 2);
        subjects.expandGroup(0);
        subjects.performItemClick(null, 1, 0);
        MainActivity main = (MainActivity) Host.next();
        Host.idle();
        main.findViewById(R.id.exam_button02).performClick();
        LoginActivity login = (LoginActivity) Host.next();
        login.findViewById(R.id.fast_reg).performClick();
        RegActivity reg = (RegActivity) Host.next();
        ((EditText) reg.findViewById(R.id.et_accounts)).setText(phone);
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret1");
        reg.findViewById(R.id.get_verify).performClick();
        // Waits until the server has recorded a code for the phone, then enters that code.
        Host.waitFor(() -> Host.server.lastSmsCode(phone) != null);
        ((EditText) reg.findViewById(R.id.et_verify)).setText(Host.server.lastSmsCode(phone));
        Host.idle();
        reg.findViewById(R.id.button_reg).performClick();
        // Once registration finishes, the same login screen is filled in and used.
        Host.waitFor(reg::isFinishing);
        ((EditText) login.findViewById(R.id.et_accounts)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.login_check.setChecked(true);
        login.findViewById(R.id.login).performClick();
        Host.waitFor(login::isFinishing);
        return loaded((MainActivity) Host.next());
    }

    private static MainActivity loaded(MainActivity main) throws Exception {
        ExpandableListView chapters = main.findViewById(R.id.expandableListView);
        // The tree counts as loaded once its adapter is set and shows two chapters.
        Host.waitFor(() -> chapters.getExpandableListAdapter() != null && chapters.getExpandableListAdapter().getGroupCount() == 2);
        return main;
    }

    /** Buys the all-subject month card with Alipay from 我的 → 会员. */
    private static MainActivity member(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_vip_up).performClick();
        VIPUpActivity vip = (VIPUpActivity) Host.next();
        GoodsViewGroup3 pay = vip.findViewById(R.id.zhifu_grid);
        // Waits for both payment options, then picks child 1.
        Host.waitFor(() -> pay.getChildCount() == 2);
        pay.getChildAt(1).performClick();
        PayTask.setPaid(true);
        try {
            vip.findViewById(R.id.buy).performClick();
            // String.valueOf turns the toast's CharSequence into a String so equals can match it.
            // With no toast yet it yields "null" and the wait goes on.
            Host.waitFor(() -> "支付成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            PayTask.setPaid(false);
        }
        return loaded((MainActivity) Host.next());
    }

    /** Opens a section of chapter 1 (child 0: 第一节, 1: 第二节) and starts its practice. */
    private static ExamMain practise(MainActivity main, int child) throws Exception {
        ExpandableListView chapters = main.findViewById(R.id.expandableListView);
        chapters.expandGroup(0);
        Host.idle();
        // Group 0's header takes flat position 0, so child c sits at 1 + c.
        chapters.performItemClick(null, 1 + child, 0);
        ZhangJieActivity zhangjie = (ZhangJieActivity) Host.next();
        zhangjie.findViewById(R.id.go_exam).performClick();
        Host.waitFor(() -> shadowNext() != null);
        return (ExamMain) Host.next();
    }

    /** Picks an option of the question on screen. */
    private static void choose(ExamMain exam, int option) {
        ExamWriteFragment2 page = (ExamWriteFragment2) exam.fragments.get(exam.selectedPage);
        ListView options = page.lv_write;
        // Position and id are both the option index, with that row's view passed as the clicked
        // view.
        options.performItemClick(options.getChildAt(option), option, option);
        Host.idle();
    }

    /** Lets pending frames run, so the lists lay out their rows. */
    private static void settle() {
        // Runs the main-looper tasks due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void confirm() {
        // Presses the positive button of the latest dialog and lets its work run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }
}
