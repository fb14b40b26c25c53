/*
 * Shows one home-feed category as a RecyclerView list driven by a HomeItemDefaultPresenter, with
 * the category taken from the type string given to newInstance. The presenter is created lazily by
 * loadData, onLoginComplete or onHomeRefresh and handed to the adapter. It then calls back into
 * the View methods here: showList fills or prepends the list, loadMoreList appends, and
 * dismissRefresh and dismissLoadMore end the spinners. Scrolling to the LoadMoreWrapper footer
 * requests more items, paged by number only for "hot". The "focus" type shows a login prompt
 * instead of data until a user exists, and an RxBus login event loads it.
 */
package cn.belbelor.browser_chat.homeitem;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.adapter.HomeRecyclerAdapter;
import cn.belbelor.browser_chat.adapter.LoadMoreWrapper;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.home.NewsFragment;
import cn.belbelor.browser_chat.homeitem.data.HomeItemDefaultReponsitory;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemStickBean;
import cn.belbelor.browser_chat.homeitem.data.bean.LoadAginBean;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeItemDefaultFragment extends BaseFragment implements HomeItemDefaultContract.View, NewsFragment.OnHomeRefreshListener, NewsFragment.OnHomeDoubleClickListener {

    /**
     * Argument key under which newInstance stores the category and onCreate reads it back.
     */
    private static final String FRAGMENT_TYPE = "type";
    private String type;
    private View mRootView;
    private View mLoadMoreView;
    private TextView mTvLoading;
    private ImageView mIvLoading;
    private RecyclerView recycler;
    private HomeRecyclerAdapter homeRecyclerAdapter;
    private LoadMoreWrapper mLoadMoreWrapperAdapter;
    private HomeItemDefaultContract.Presenter mPresenter;
    /**
     * Set by showNetWorkError; while true, a tap on the footer retries the last load-more.
     */
    private boolean isNetError = false;
    /**
     * Items added by the last "latest" refresh, reported in the toast from dismissRefresh.
     */
    private int mRefreshCount;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * One-based page number, used only by the "hot" type; advanced before each load-more and reset
     * to 1 on refresh.
     */
    private int mPage = 1;
    private LinearLayout mLoginLayout;
    private TextView mTvLogin;
    /**
     * Non-null only while a refresh awaits dismissRefresh, which shows the toast and then clears
     * this field.
     */
    private View mHomeRefreshButton;

    /**
     * The type goes into the arguments bundle rather than a field, so onCreate can read it back
     * when the framework recreates the fragment.
     */
    public static HomeItemDefaultFragment newInstance(String type) {
        HomeItemDefaultFragment fragment = new HomeItemDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(FRAGMENT_TYPE);
        }
    }

    /**
     * Maps the type to an analytics event id and logs it with the current user id; callers check
     * that type is non-empty first, since a switch on a null String throws.
     */
    private void onUmengClick() {
        String event = "";
        switch (type) {
            case "latest":
                event = "022700008";
                break;
            case "hot":
                event = "022700009";
                break;
            case "focus":
                event = "022700010";
                break;
            case "p2p":
                event = "022700011";
                break;
            case "fund":
                event = "022700012";
                break;
            case "house":
                event = "022700013";
                break;
            case "insurance":
                event = "022700014";
                break;
            case "wages":
                event = "022700015";
                break;
            case "shop":
                event = "022700016";
                break;
            case "bank":
                event = "022700017";
                break;
            case "we_business":
                event = "022700018";
                break;
        }

        // A type with no case leaves event empty, so nothing is logged.
        if (!TextUtils.isEmpty(event)) {
            Map<String, String> map = new HashMap<>();
            map.put("userid", LoginManager.getInstance().getUid());
            MobclickAgent.onEvent(mActivity, event, map);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container);
        // Registration here pairs with the unregister in onDestroyView, so login events arrive
        // only while a view exists.
        RxBus.get().register(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        RxBus.get().unregister(this);
        super.onDestroyView();
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // The root view is kept across view rebuilds, but the footer, its listeners and the
        // adapters below are created anew on every call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home_base_item, container, false);
        }
        mLoginLayout = (LinearLayout) mRootView.findViewById(R.id.ll_login_layout);
        mTvLogin = (TextView) mRootView.findViewById(R.id.tv_login);

        mTvLogin.setOnClickListener(view -> Login01Activity.start(mActivity));

        mLoadMoreView = inflater.inflate(R.layout.home_recycler_loading_footer, container, false);
        mLoadMoreView.setOnClickListener(view -> {
            // Taps on the footer do nothing unless the last load-more reported a network error.
            if (isNetError) {
                startAnim();
                isNetError = false;
                // Only "hot" pages by number; a retry asks again for the page that failed, which
                // was already advanced. Other types call loadMore without a page.
                if (type.equals("hot")) {
                    mPresenter.loadMore(type, mPage);
                } else {
                    mPresenter.loadMore(type);
                }
            }
        });
        mTvLoading = (TextView) mLoadMoreView.findViewById(R.id.tv_loading);
        mIvLoading = (ImageView) mLoadMoreView.findViewById(R.id.iv_loading);
        recycler = (RecyclerView) mRootView.findViewById(R.id.recycler);
        initHomeRecyclerAdapter();
        // A presenter kept from an earlier view must be attached to the freshly built adapter.
        if (mPresenter != null) {
            homeRecyclerAdapter.setPresenter(mPresenter, this, type);
        }
    }

    private void initHomeRecyclerAdapter() {
        homeRecyclerAdapter = new HomeRecyclerAdapter();
        // The wrapper holds the footer and load-more listener, yet the recycler gets the plain
        // adapter first; showList swaps in the wrapper, so no footer appears before the first
        // list.
        mLoadMoreWrapperAdapter = new LoadMoreWrapper<>(homeRecyclerAdapter);
        mLoadMoreWrapperAdapter.setLoadMoreView(mLoadMoreView);
        mLoadMoreWrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                startAnim();
                if (type.equals("hot")) {
                    // The page advances before the request, so the first load-more after a refresh
                    // asks for page 2.
                    addPage();
                    mPresenter.loadMore(type, mPage);
                } else {
                    mPresenter.loadMore(type);
                }
            }
        });
        recycler.setAdapter(homeRecyclerAdapter);
    }

    private void addPage() {
        mPage++;
    }

    private void resetPage() {
        mPage = 1;
    }

    /**
     * Spins the footer icon about its centre, 600 ms per turn, repeating until stopAnim clears it.
     */
    private void startAnim() {
        mTvLoading.setText("加载中");
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(600);//设置动画持续时间
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.startAnimation(rotate);
    }

    private void stopAnim() {
        // mIvLoading is null until initView has run, so an early dismissLoadMore is ignored.
        if (mIvLoading != null) {
            mIvLoading.clearAnimation();
            mIvLoading.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(type)) {
            onUmengClick();
        }
    }

    @Override
    protected void loadData() {
        if (!TextUtils.isEmpty(type)) {
            // The presenter is created once and handed to the adapter then and whenever the view
            // is rebuilt; later calls reuse it.
            if (mPresenter == null) {
                mPresenter = new HomeItemDefaultPresenter(this, new HomeItemDefaultReponsitory());

                if (homeRecyclerAdapter == null) {
                    initHomeRecyclerAdapter();
                }

                homeRecyclerAdapter.setPresenter(mPresenter, this, type);
            }

            // For "focus" with no logged-in user, only the login prompt is shown and the presenter
            // is not started.
            if (LoginManager.getInstance().getUserBean() == null && "focus".equals(type)) {
                mLoginLayout.setVisibility(View.VISIBLE);
            } else {
                mLoginLayout.setVisibility(View.GONE);
                mPresenter.start(type);
            }
        }
    }

    @Subscribe(tags = {@Tag("event_login_complete")}, thread = EventThread.MAIN_THREAD)
    public void onLoginComplete(Boolean event) {
        // The Boolean payload is ignored; the login state is read from LoginManager instead.
        if (!TextUtils.isEmpty(type)) {
            if ("focus".equals(type)) {
                if (LoginManager.getInstance().getUserBean() == null) {
                    mLoginLayout.setVisibility(View.VISIBLE);
                } else {
                    mLoginLayout.setVisibility(View.GONE);
                    if (mPresenter == null) {
                        mPresenter = new HomeItemDefaultPresenter(this, new HomeItemDefaultReponsitory());

                        if (homeRecyclerAdapter == null) {
                            initHomeRecyclerAdapter();
                        }

                        homeRecyclerAdapter.setPresenter(mPresenter, this, type);
                    }

                    mPresenter.start(type);
                }
            }
        }
    }

    @Override
    protected void visible() {
        if (!TextUtils.isEmpty(type)) {
            // Reloads only when a user now exists but the login prompt is still showing, i.e. the
            // login happened while this page was not visible.
            if ("focus".equals(type) && LoginManager.getInstance().getUserBean() != null && mLoginLayout.getVisibility() == View.VISIBLE) {
                loadData();
            }
            onUmengClick();
        }
    }

    @Override
    public void setPresenter(HomeItemDefaultContract.Presenter presenter) {
        // Lets the presenter register itself through the contract; loadData then skips creating
        // another.
        mPresenter = presenter;
    }

    @Override
    public void showNetWorkError() {
        ToastUtil.showShort("网络异常");
        mTvLoading.setText("网络异常,点击重试");
        // Arms the footer tap so the next tap retries.
        isNetError = true;
        stopAnim();
    }

    @Override
    public void dismissNetWorkError() {

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showDataError() {

    }

    @Override
    public void dismissDataError() {

    }

    @Override
    public void showList(List homeItemDataBeanList) {

        // Results can arrive after the fragment is detached; they are dropped then.
        if (isDetached()) {
            return;
        }

        int index = 0;
        // For "latest", new items are put on top of what is already listed; other types replace
        // the list.
        if (type.equals("latest")) {
            List<Object> dataList = homeRecyclerAdapter.getDataList();
            //去除置顶数据
            while (!dataList.isEmpty()) {
                // Removes every leading item that is not a HomeItemDataBean, sticky items
                // included, counting each in index, and stops at the first data item.
                Object object = dataList.get(0);
                if (object instanceof HomeItemStickBean) {
                    dataList.remove(object);
                    index++;
                } else if (!(object instanceof HomeItemDataBean)) {
                    dataList.remove(object);
                    index++;
                } else {
                    break;
                }
            }

            for (int i = 0; i < dataList.size(); i++) {
                Object object = dataList.get(i);
                // Only the first LoadAginBean is removed; the break also stops the loop walking a
                // list that has just shifted.
                if (object instanceof LoadAginBean) {
                    dataList.remove(object);
                    index++;
                    break;
                }
            }
            //如果已有数据,刷新添加上LoadAginBean重新加载数据
            if (homeRecyclerAdapter.getDataList().size() > 0) {
                // The marker is appended to the new items, so after the addAll at position 0 it
                // sits between them and the older entries.
                homeItemDataBeanList.add(new LoadAginBean());
            }
            homeRecyclerAdapter.addAll(0, homeItemDataBeanList);
        } else {
            homeRecyclerAdapter.clear();
            homeRecyclerAdapter.addAll(homeItemDataBeanList);
        }

        // Example: a list with 2 sticky items and one LoadAginBean gets a refresh of 10 items;
        // index is 3, the marker makes the list 11, so mRefreshCount is 11 − 3 = 8.
        mRefreshCount = homeItemDataBeanList.size() - index;

        // Swapping to the wrapper adds the load-more footer and redraws the whole list.
        recycler.setAdapter(mLoadMoreWrapperAdapter);

    }

    @Override
    public void loadMoreList(List homeItemDataBeanList) {
        if (isDetached()) {
            return;
        }

        homeRecyclerAdapter.addAll(homeItemDataBeanList);
        // The recycler shows the wrapper after the first showList, so the wrapper is the one
        // notified.
        mLoadMoreWrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissList() {

    }

    @Override
    public void dismissRefresh() {

        if (isDetached()) {
            return;
        }

        // mRefreshLayout is only set by onHomeRefresh; a swipe-less refresh leaves it null.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mHomeRefreshButton != null) {
            mHomeRefreshButton.clearAnimation();
            // Only "latest" reports the count from showList; other types get a plain success
            // toast.
            if (type.equals("latest")) {
                ToastUtil.getCustomToast("多赚更新了" + mRefreshCount + "条数据").show();
            } else {
                ToastUtil.getCustomToast("更新成功").show();
            }
            // Clearing the field stops a later dismissRefresh from showing the toast a second
            // time.
            mHomeRefreshButton = null;
        }
    }

    @Override
    public void showLoadMore() {

    }

    @Override
    public void dismissLoadMore() {
        stopAnim();
    }

    @Override
    public void onHomeRefresh(SwipeRefreshLayout refreshLayout) {

        if (isDetached()) {
            return;
        }

        // Kept so dismissRefresh can stop this layout's spinner when the presenter finishes.
        this.mRefreshLayout = refreshLayout;
        if (mPresenter == null) {
            mPresenter = new HomeItemDefaultPresenter(this, new HomeItemDefaultReponsitory());

            if (homeRecyclerAdapter == null) {
                initHomeRecyclerAdapter();
            }

            homeRecyclerAdapter.setPresenter(mPresenter, this, type);
        }

        // Resetting before forceRefresh means the next "hot" load-more asks for page 2 again.
        resetPage();
        mPresenter.forceRefresh(type);
        // Setting a non-null view here makes dismissRefresh show its toast when this refresh ends.
        mHomeRefreshButton = new View(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DefaultFragment", "onDestroy");
        // Resets flags held by BaseFragment so a recreated instance starts its load sequence
        // afresh.
        isVisible = false;
        isPrepared = false;
        isLoadData = false;
        if (mPresenter != null) {
            // Lets the presenter drop its link to this view so late results are not delivered to
            // it.
            mPresenter.unBind();
        }
    }

    @Override
    public void OnHomeDoubleClick() {
        if (recycler != null) {
            // Double-tapping the home tab scrolls this list back to the top; before initView the
            // recycler is null and the tap is ignored.
            recycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Lets the host pass its refresh button; dismissRefresh clears that button's animation and
     * shows the update toast.
     */
    public void setHomeRefreshButton(View homeRefreshButton) {
        mHomeRefreshButton = homeRefreshButton;
    }
}
