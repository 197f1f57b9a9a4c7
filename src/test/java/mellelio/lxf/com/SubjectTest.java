/*
 * Robolectric tests of choosing a subject and of the home and more tabs: searching the subject
 * levels in KemuActivity and Kemu2Activity, the ExamFragment chapter tree with its course popup
 * and pull-to-refresh, replies that arrive after the home screen is gone, and ThreeFragment's
 * header. The static helpers chain together: chooseFromTree launches MainActivity, picks a child
 * of the first top subject through tap, and hands the new MainActivity to home, which waits until
 * the chapter tree is loaded. Each test starts Host.server before launching anything.
 */
package mellelio.lxf.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.activity.Kemu2Activity;
import mellelio.lxf.com.activity.KemuActivity;
import mellelio.lxf.com.bean.Kemu;
import mellelio.lxf.com.fragment.ExamFragment;
import mellelio.lxf.com.fragment.ThreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    /** Lays the list out and taps the row at the flat position (none when negative). */
    static void tap(AbsListView list, int position) {
        // Pending main-thread work runs first so adapter changes land. The exact 1080 × 3000
        // measure and layout then create the row views that getChildAt needs.
        Host.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        if (position >= 0) {
            // The child index equals the flat position only while the list is scrolled to the top,
            // which this tall layout keeps for short lists.
            list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
            Host.idle();
        }
    }

    /** Waits for the next screen the app starts and opens it. */
    static Activity await() throws Exception {
        final Activity[] next = new Activity[1];
        // A lambda cannot assign a local, so a one-slot array holds the screen; Host.next is
        // retried until it opens one.
        Host.waitFor(() -> (next[0] = Host.next()) != null);
        return next[0];
    }

    /** First start: the subject tree, the first top subject opened, one of its children chosen. */
    static ExamFragment chooseFromTree(int child) throws Exception {
        Host.launch(MainActivity.class);
        final KemuActivity kemu = (KemuActivity) Host.next();
        // Tapping flat position 0 expands the first group, and its children then follow at flat
        // positions 1 and 2; for example, child 1 is tapped at position 2.
        Host.waitFor(() -> kemu.kemu_lv.getExpandableListAdapter().getChildrenCount(0) == 2);
        tap(kemu.kemu_lv, 0);
        tap(kemu.kemu_lv, 1 + child);
        assertTrue(kemu.isFinishing());
        return home((MainActivity) Host.next());
    }

    static ExamFragment home(MainActivity main) throws Exception {
        final ExamFragment home = (ExamFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // The home tab is ready once the chapter adapter is set and the loading dialog is gone.
        Host.waitFor(() -> home.expandableListView.getExpandableListAdapter() != null && !home.dialog.isShowing());
        return home;
    }

    @Test
    public void searchAndChildLevelsChooseASubjectForTheHomeTab() throws Exception {
        Host.server();
        Host.launch(MainActivity.class);
        KemuActivity kemu = (KemuActivity) Host.next();
        kemu.ed_sousuo.setText("报关");
        kemu.findViewById(R.id.btv_search).performClick();
        Host.idle();
        // The search opens a Kemu2Activity listing every matching subject at any level.
        Kemu2Activity results = (Kemu2Activity) await();
        assertEquals("[报关员资格, 报关基础知识, 报关专业技能]", Host.texts(results.mListView).toString());
        tap(results.mListView, 0);
        final Kemu2Activity level = (Kemu2Activity) Host.next();
        Host.waitFor(() -> level.mListView.getAdapter() != null);
        assertEquals("[报关基础知识, 报关专业技能]", Host.texts(level.mListView).toString());
        tap(level.mListView, 1);
        // Choosing a leaf stores it under the "kemu" key before the main screen opens, and here it
        // is subject 12.
        assertEquals(12, ((Kemu) Storageutil.getObjectFromShare(level, "kemu")).getSubjectId());
        // A subject without courses: its own name, its chapters under its id, no course arrow.
        ExamFragment home = home((MainActivity) Host.next());
        assertEquals("报关专业技能", home.toolbar_title.getText().toString());
        assertEquals(View.GONE, home.bookBtv.getVisibility());
        assertTrue(Host.texts(home.expandableListView).contains("第一章 报关单填制"));
        assertEquals("2道", home.tv_all.getText().toString());
    }

    @Test
    public void coursePopupSwitchesTheChapterTreeAndPullingReloadsIt() throws Exception {
        Host.server();
        final ExamFragment home = chooseFromTree(0);
        assertEquals("报关概论", home.toolbar_title.getText().toString());
        String tree = Host.texts(home.expandableListView).toString();
        // Each chapter row reads as name, done/total and a lock label, and the totals 6 + 2 match
        // the "8道" count.
        assertTrue(tree, tree.contains("第一章 报关概述, 0/6, 锁") && tree.contains("第二章 进出口商品归类, 0/2, 锁"));
        assertEquals("8道", home.tv_all.getText().toString());
        tap(home.expandableListView, 0);
        assertTrue(Host.texts(home.expandableListView).contains("第一节 报关的含义"));

        home.getView().findViewById(R.id.toolbar).performClick();
        Host.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView courses = popup.getContentView().findViewById(R.id.book_lv);
        // A negative position only lays out the popup's list, so its rows can be counted and read.
        tap(courses, -1);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < courses.getChildCount(); i++) {
            names.add(((TextView) courses.getChildAt(i).findViewById(R.id.menu_kecheng_name)).getText().toString());
        }
        assertEquals("[报关概论, 海关监管]", names.toString());
        tap(courses, 1);
        // Choosing a course closes the popup and reloads the tree for that course.
        assertFalse(popup.isShowing());
        Host.waitFor(() -> Host.texts(home.expandableListView).contains("第一章 海关监管制度") && !home.dialog.isShowing());
        assertEquals("海关监管", home.toolbar_title.getText().toString());
        assertEquals("3道", home.tv_all.getText().toString());

        // The adapter is cleared so that the tree text seen after refreshing can only come from
        // the reload.
        home.expandableListView.setAdapter((ExpandableListAdapter) null);
        View swipe = home.mWaveSwipeRefreshLayout;
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        // The drag runs from y = 120 to 1500 in 60 px steps, which is 24 moves, each timed y ms
        // after the down event.
        for (int y = 120; y <= 1500; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500, 1500, 0));
        assertTrue(home.mWaveSwipeRefreshLayout.isRefreshing());
        // Robolectric draws no frames, so the spinner animation at whose end the layout calls
        // its listener never ends: the listener is called here.
        home.onRefresh();
        Host.waitFor(() -> Host.texts(home.expandableListView).contains("第一章 海关监管制度"));
        assertEquals("海关监管", home.toolbar_title.getText().toString());
        // One idle second lets the refresh's end run so the spinner stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.mWaveSwipeRefreshLayout.isRefreshing());

        // A stored course position that the subject's list does not have falls back to its first course.
        Storageutil.newInstance().writeString(home.getActivity(), "defSelect", "5");
        home.onRefresh();
        Host.waitFor(() -> Host.texts(home.expandableListView).contains("第一章 报关概述"));
        assertEquals("报关概论", home.toolbar_title.getText().toString());
    }

    @Test
    public void answersArrivingAfterTheUserLeftTheHomeTabAreDropped() throws Exception {
        Host.server();
        Host.launch(MainActivity.class);
        final KemuActivity kemu = (KemuActivity) Host.next();
        Host.waitFor(() -> kemu.kemu_lv.getExpandableListAdapter().getChildrenCount(0) == 2);
        tap(kemu.kemu_lv, 0);
        tap(kemu.kemu_lv, 1);
        // The intent is taken without starting it, so the test can build that MainActivity itself
        // under the lock.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The server holds its answers until the user has opened the home tab and gone back.
        synchronized (Host.server) {
            // Holding Host.server's lock through the whole lifecycle means the answers are sent
            // only after the home tab is destroyed.
            Robolectric.buildActivity(MainActivity.class, home).setup().pause().stop().destroy();
        }
        // The lock is released before Host.quiet runs, so the held answers reach a destroyed
        // screen and must be ignored.
        Host.quiet();
    }

    @Test
    public void moreTabShowsItsHeaderOnlyWhileTheListHeaderIsInSight() throws Exception {
        Host.server();
        // Child 1 of the first top subject is chosen, and the home fragment's activity is the main
        // screen.
        MainActivity main = (MainActivity) chooseFromTree(1).getActivity();
        main.findViewById(R.id.main_tab4).performClick();
        // The tab switch is committed on the main looper, which is idled for 100 ms before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ThreeFragment more = (ThreeFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
        ScrollView scroll = more.getView().findViewById(R.id.scrollview);
        assertEquals(View.VISIBLE, more.btn_1.getVisibility());
        // Scrolling by a full view height moves the list header out of sight, which hides btn_1;
        // scrolling back to 0 shows it again.
        scroll.scrollTo(0, scroll.getHeight());
        Host.idle();
        assertEquals(View.GONE, more.btn_1.getVisibility());
        scroll.scrollTo(0, 0);
        Host.idle();
        assertEquals(View.VISIBLE, more.btn_1.getVisibility());
    }
}
