/*
 * Passes the fragment manager, and optionally the fragment and title lists, to
 * BaseFragmentPagerAdapter unchanged.
 */
package cn.belbelor.browser_chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class HomeFragmentPagerAdapter extends BaseFragmentPagerAdapter {

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public HomeFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm, fragmentList, titleList);
    }
}
