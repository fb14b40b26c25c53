package cn.belbelor.browser_chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their tab titles; page i shows fragment i under title i.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mTitleList = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        addFragmentsAndTitles(fragmentList, titleList);
    }

    /**
     * Replaces the pages and their titles and tells the ViewPager.
     */
    public void addFragmentsAndTitles(List<Fragment> fragmentList, List<String> titleList) {
        mFragmentList.clear();
        mTitleList.clear();
        if (fragmentList != null) {
            mFragmentList.addAll(fragmentList);
        }
        if (titleList != null) {
            mTitleList.addAll(titleList);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A new list of fragments must not be served the ones the FragmentManager kept under the
        // same position.
        return System.identityHashCode(mFragmentList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitleList.size() ? mTitleList.get(position) : "";
    }
}
