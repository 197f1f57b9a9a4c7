/*
 * Hosts six tab fragments in one container and switches between them. initResource first checks
 * for a stored "kemu" object and otherwise hands off to KemuActivity and finishes. If one is
 * stored, it registers a receiver for the changeKemu broadcast, then finds or creates the
 * fragments under the tags "tab0" to "tab5". It wires each tab TextView to show and displays the
 * current tab. show commits one transaction that shows the chosen fragment and hides the rest,
 * then updates every tab's selected state and colour.
 */
package mellelio.lxf.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import mellelio.lxf.com.Utils.Storageutil;
import mellelio.lxf.com.activity.KemuActivity;
import mellelio.lxf.com.fragment.ExamFragment;
import mellelio.lxf.com.fragment.PhotoFragment;
import mellelio.lxf.com.fragment.Search2Fragment;
import mellelio.lxf.com.fragment.SearchFragment;
import mellelio.lxf.com.fragment.ThreeFragment;
import mellelio.lxf.com.fragment.UserFragment;

/**
 * Tab host of the app. Without a chosen subject it sends the user to KemuActivity first, since the
 * exam tab needs one. The six fragments are added once and switched with hide/show.
 */
public class MainActivity extends BaseActivity {
    /**
     * Position i here is the tab that shows fragments[i], and the array length fixes how many
     * fragments and tab views exist.
     */
    private static final int[] TAB_IDS = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab2,
            R.id.main_tab3, R.id.main_tab4, R.id.main_tab5};
    /**
     * Filled either from the fragment manager by tag or with new instances in initResource.
     */
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private TextView[] tabs = new TextView[TAB_IDS.length];
    /**
     * Index of the shown tab; saved under "current" so that a recreated activity can return to the
     * same tab.
     */
    private int current = 0;
    /**
     * Stays null when initResource returned early, which is why onDestroy checks it before
     * unregistering.
     */
    private BroadcastReceiver changeKemuReceiver;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_main;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        // getObjectFromShare returns null both when nothing is stored and when the stored bytes
        // cannot be read, so either case leads to KemuActivity.
        if (Storageutil.getObjectFromShare(this, "kemu") == null) {
            startActivity(new Intent(this, KemuActivity.class));
            finish();
            // Returning here skips the receiver, the fragments and the tab wiring, so none of
            // those fields are set on this instance.
            return;
        }

        // KemuActivity, Kemu2Activity and BuyMemberActivity send changeKemu right before they start a new
        // MainActivity for the new subject; this older instance then closes.
        changeKemuReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(changeKemuReceiver, new IntentFilter("changeKemu"));

        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Recreated: the fragment manager already holds the fragments.
            for (int i = 0; i < fragments.length; i++) {
                // Looks fragments up by the same tags used when adding them, so a recreation
                // reuses them instead of stacking a second set in the container.
                fragments[i] = fm.findFragmentByTag("tab" + i);
            }
            current = savedInstanceState.getInt("current", 0);
        }
        // Taken on a fresh start, or on a recreation where the manager held no "tab0". All six
        // fragments are added in one transaction, with tab i tagged "tab" + i.
        if (fragments[0] == null) {
            fragments[0] = new ExamFragment();
            fragments[1] = new SearchFragment();
            fragments[2] = new Search2Fragment();
            fragments[3] = new PhotoFragment();
            fragments[4] = new ThreeFragment();
            fragments[5] = new UserFragment();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                ft.add(R.id.main_container, fragments[i], "tab" + i);
            }
            ft.commit();
            // A newly built set always starts on tab 0, overriding any index read from
            // savedInstanceState.
            current = 0;
        }

        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            // The cast requires each id in TAB_IDS to be a TextView in activity_main.
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(index);
                }
            });
        }
        // Applies hide/show for the first time; otherwise all six added fragments would stay
        // visible together in the container.
        show(current);
    }

    /**
     * Shows the fragment of the given tab and hides the others; tab 0 is the exam tab.
     */
    public void show(int tabIndex) {
        // An out-of-range index or a missing fragment leaves both current and the screen
        // unchanged; for example, show(6) and show(-1) do nothing.
        if (tabIndex < 0 || tabIndex >= fragments.length || fragments[tabIndex] == null) {
            return;
        }
        current = tabIndex;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment gets an explicit show or hide, so the result does not depend on which tab
        // was visible before.
        for (int i = 0; i < fragments.length; i++) {
            if (i == tabIndex) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setSelected(i == tabIndex);
                // The tab at tabIndex gets one text colour and all others another, matching the
                // selected flag set just above.
                tabs[i].setTextColor(i == tabIndex ? 0xFF0383B0 : 0xFF666666);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initResource, but only used when the fragment manager also restored the
        // tagged fragments.
        outState.putInt("current", current);
    }

    @Override
    protected void onDestroy() {
        if (changeKemuReceiver != null) {
            // Pairs with registerReceiver in initResource; nulling the field keeps a repeated call
            // from unregistering twice.
            unregisterReceiver(changeKemuReceiver);
            changeKemuReceiver = null;
        }
        super.onDestroy();
    }
}
