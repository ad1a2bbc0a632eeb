// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.widget.tabLayout.util.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter that makes each page's fragment from FragmentPagerItems.
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private FragmentPagerItems pages;
    private long firstId;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
    }

    public void setFragmentPagerItems(FragmentPagerItems pages) {
        firstId += this.pages.size(); // new pages get new ids, so no old page's fragment is shown for them
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.instantiate(position);
    }

    @Override
    public long getItemId(int position) {
        return firstId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.getTitle(position);
    }
}
