package cn.belbelor.browser_chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 懒加载的Fragment基类。loadData runs once the view is created and the page is shown to the user
 * (a ViewPager page that becomes current, or a fragment that is shown); isLoadData keeps it to one
 * run until a subclass clears the flag. visible() is told each later time the page comes into view.
 */
public abstract class BaseFragment extends Fragment {

    /** The page is shown to the user. */
    protected boolean isVisible;
    /** The view has been created. */
    protected boolean isPrepared;
    /** loadData has run. */
    protected boolean isLoadData;

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // A fragment added outside a ViewPager keeps the default hint, true.
        isVisible = getUserVisibleHint() && !isHidden();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(!hidden);
    }

    private void onVisibleChanged(boolean shown) {
        isVisible = shown;
        if (shown && isPrepared) {
            if (isLoadData) {
                visible();
            } else {
                lazyLoad();
            }
        }
    }

    private void lazyLoad() {
        if (isPrepared && isVisible && !isLoadData) {
            isLoadData = true;
            loadData();
        }
    }

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * The page came into view again after its data was loaded.
     */
    protected void visible() {
    }
}
