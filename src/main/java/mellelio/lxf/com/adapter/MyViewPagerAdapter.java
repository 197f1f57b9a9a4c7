/*
 * Serves pager pages straight from a fragment list: the page count is the list size and page i is
 * the i-th fragment, which FragmentPagerAdapter attaches through the given FragmentManager.
 */
package mellelio.lxf.com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the search screen's pager, one per fragment in the list, in order.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MyViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, Context context) {
        super(fm);
        // Only a reference to the list is kept, so the caller's later changes to it show up on the
        // next getItem or getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
