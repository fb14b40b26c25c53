/*
 * Shows a list of topics with pull-to-refresh and load-more, in one of two modes set by an int
 * argument: every topic, paged by the time of the last item loaded, or the signed-in user's
 * topics, paged by page number. newInstance stores the mode in the arguments, onAttach copies it
 * into mType, and onCreateView binds the views and calls initData, which builds the adapter, wires
 * the listeners and starts the first load. Each load runs a Retrofit/RxJava request on the io
 * scheduler and handles the result on the main thread. There it drops non-zero statuses, replaces
 * or appends adapter data and turns refresh or load-more back on. mTime and mPage carry the paging
 * cursor from one load to the next, and the kept Subscription fields are cancelled in
 * onDestroyView.
 */
package cn.belbelor.browser_chat.topiclist.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ServiceUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdaren.app.api.RetrofitHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicListFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the mode that onAttach reads back.
     */
    public static final String TYPE = "type";
    /**
     * Mode values; onAttach defaults to 0 when the argument is absent, and 0 matches neither
     * branch in initData, so no load would start.
     */
    public static final int TYPE_ALL_TOPIC = 1;
    public static final int TYPE_MY_TOPIC = 2;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_login_layout)
    LinearLayout llLoginLayout;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Created in initData; holds the rows that a refresh replaces and that load-more appends to.
     */
    private BaseQuickAdapter<TopicBean, BaseViewHolder> mBaseQuickAdapter;

    private int mType;

    /**
     * Turns a topic's add time into epoch milliseconds for mTime, using the device's default time
     * zone; text that doesn't fit the pattern throws ParseException, which is printed and leaves
     * mTime as it was.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    /**
     * Stays 0 until the first successful parse; loadMoreAllTopicData divides it by 1000, so 90,500
     * ms is sent as 90.
     */
    private long mTime; //加载首页数据后，数据最后时间值
    private int PAGE_SIZE = 10;
    /**
     * Starts at 0 for the first load. The listener asks for the page after it, so the first
     * load-more asks for page 1.
     */
    private int mPage = 0; //加载我的话题列表的当前页码
    /**
     * Holds only the most recent refresh request from either loader; each new refresh overwrites
     * the reference.
     */
    private Subscription mSubscribe;
    private Subscription mLoadMoreSubscribe;
    /**
     * Inflated with no parent so it can be added to and removed from the adapter as an end-of-list
     * marker.
     */
    private View mFooterView;


    public TopicListFragment() {
    }

    //标识当前页面类型
    public static TopicListFragment newInstance(int type) {
        // The mode goes into the arguments rather than a field, so the framework keeps it when it
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here so mType is set before onCreateView calls initData, which branches on it.
        mType = getArguments().getInt(TYPE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        // Binding has to come before initData, which uses mRecyclerView, mRefreshLayout and
        // llLoginLayout.
        ButterKnife.bind(this, view);
        //底部下拉列表已经加载完毕
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_bottom,null);
        // initData also sends the first request, so every newly created view starts a fresh load.
        initData();
        return view;
    }

    private void initData() {
        // Fills one row: the image URL is the root URL from LoginManager joined with the topic's
        // relative image path, the rating bar shows the score ServiceUtils.countHot computes from
        // content and click counts, and the participant count is put in front of the discussion
        // label.
        mBaseQuickAdapter = new BaseQuickAdapter<TopicBean, BaseViewHolder>(R.layout.item_topic_list) {
            @Override
            protected void convert(BaseViewHolder helper, TopicBean item) {
                ImageView imageView = helper.getView(R.id.iv_topic_image);
                ImageUtils.loadImage(getContext(),
                        LoginManager.getInstance().getRoot_Url() + item.getImg(),  imageView);

                helper.setText(R.id.tv_topic_title,item.getTitle());

                RatingBar ratingBar = helper.getView(R.id.rb_hot_num);
                int hotNum = ServiceUtils.countHot(item.getContentCount(), item.getClickCount());
                ratingBar.setProgress(hotNum);

                helper.setText(R.id.tv_comment_num, item.getParticipate() + "人讨论");

            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mBaseQuickAdapter);
        //绑定RecyclerView
        mBaseQuickAdapter.bindToRecyclerView(mRecyclerView);

       //item点击
        mBaseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            //启动详情界面，传递话题id
            TopicBean item = (TopicBean) adapter.getItem(position);
            // A null item is skipped, so no detail screen opens for that position.
            if(item != null){
                int topicId = item.getId();
                // The detail screen takes the id as a string, so it is built by concatenating onto
                // an empty string.
                TopicDetailActivity.actionActivity(getActivity(), "" + topicId);
            }
        });

        //上拉加载
        mBaseQuickAdapter.setOnLoadMoreListener(() -> {
            // Registered together with the RecyclerView, so it fires when the list is scrolled to
            // its end; all-topic mode pages by the stored time, my-topic mode by page number.
            if (mType == TYPE_ALL_TOPIC) {
                loadMoreAllTopicData(mTime);
            } else if (mType == TYPE_MY_TOPIC) {
                // The next page is requested; mPage advances only when that page loads.
                loadMoreMyTopicData(mPage + 1);
            }
        }, mRecyclerView);

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(() -> {
            // A pull reloads the first page for the current mode, replacing the rows that are
            // shown.
            if (mType == TYPE_ALL_TOPIC) {
                loadAllTopicData();
            } else if (mType == TYPE_MY_TOPIC) {
                loadMyTopicData();
            }
        });

        //底部点击监听
        mFooterView.setOnClickListener(view -> {
            // The end-of-list footer closes the hosting activity when tapped.
            getActivity().finish();
        });
        // Starts the first load for the current mode.
        if (mType == TYPE_ALL_TOPIC) {
            loadAllTopicData();
        } else if (mType == TYPE_MY_TOPIC) {
            loadMyTopicData();

        }
    }

    @OnClick(R.id.tv_login)
    public void onViewClick(View view) {
        // Opens the login screen from the prompt that loadMyTopicData shows to signed-out users.
        Login01Activity.start(getContext());
    }

    //根据登录信息刷新界面
    public synchronized void  refreshLoginData(){
        // Reruns the my-topics load, which checks the login state again and shows or hides the
        // login prompt; it does this whatever mType is.
        loadMyTopicData();
    }

    //刷新加载所有话题 mTime需要更新为新数据时间戳值
    private void loadAllTopicData() {
        //第一页数据,关闭上拉加载
        mBaseQuickAdapter.setEnableLoadMore(false);

        // Load-more is switched off first so it can't fire while the first page replaces the data;
        // the status filter, success and error paths below all switch it back on.
        mSubscribe = RetrofitHelper.getInstance().getHomeApi().getAllTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //对消息进行过滤
                .filter(result -> {
                    // Status 0 means success; any other status stops the spinner, switches
                    // load-more back on, shows a toast and is filtered out, so neither flatMap nor
                    // onNext sees it.
                    if (result.getStatus() == 0) {
                        return true;
                    } else {
                        mRefreshLayout.setRefreshing(false);
                        mBaseQuickAdapter.setEnableLoadMore(true);
                        ToastUtil.showShort(getString(R.string.toast_load_fair));
                        return false;
                    }
                })
                .flatMap(result -> {
                    List<TopicBean> beanList = result.getData();
                    // A non-empty list replaces the data and removes the end-of-list footer that
                    // an earlier load-more may have added. An empty list leaves any shown rows in
                    // place, and only an empty adapter gets the no-data view.
                    if (beanList != null && beanList.size() > 0) {
                        //移除底部下拉列表
                        mBaseQuickAdapter.removeFooterView(mFooterView);
                        //重置数据
                        mBaseQuickAdapter.setNewData(beanList);


                            //将最后一条数据的时间戳保存
                            TopicBean bean = beanList.get(beanList.size() - 1);
                            try {
                                // mTime is taken from the last item of the page, and the next
                                // load-more sends it as its cursor.
                                Date date = mDateFormat.parse(bean.getAdd_time());
                                mTime = date.getTime();

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                    } else if (mBaseQuickAdapter.getData().size() <= 0) {
                        //没有数据就显示空页面
                        mBaseQuickAdapter.setEmptyView(R.layout.item_topic_no_data );

                    }
                    // The same result is passed on unchanged so the subscriber can stop the
                    // spinner.
                    return Observable.just(result);
                })
                .subscribe(result -> {
                            //刷新完毕
                            mRefreshLayout.setRefreshing(false);
                            //打开上拉加载
                            mBaseQuickAdapter.setEnableLoadMore(true);

                        }, throwable -> {
                            // Network or parsing errors end up here, and load-more is switched
                            // back on just as it is after a success.
                            throwable.printStackTrace();
                            //加载下拉失败
                            mRefreshLayout.setRefreshing(false);
                            //打开上拉加载
                            mBaseQuickAdapter.setEnableLoadMore(true);
                            ToastUtil.showShort(R.string.toast_load_fair);
                        }
                );
    }

    //刷新加载我的话题
    private void loadMyTopicData() {
        //未登录的显示登录界面
        if(LoginManager.getInstance().getUserBean() == null){
            // Signed out: show the login prompt and turn off pull-to-refresh; no request is sent
            // and any existing rows stay.
            llLoginLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnabled(false);
        }else{
            llLoginLayout.setVisibility(View.GONE);
            mRefreshLayout.setEnabled(true);

        //第一页数据,关闭上拉加载
        mBaseQuickAdapter.setEnableLoadMore(false);

        // Same flow as the all-topic refresh, except that it doesn't touch the footer or mTime.
        mSubscribe = RetrofitHelper.getInstance().getHomeApi().getMyTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //对消息进行过滤
                .filter(result -> {
                    if (result.getStatus() == 0) {
                        return true;
                    } else {
                        mRefreshLayout.setRefreshing(false);
                        mBaseQuickAdapter.setEnableLoadMore(true);
                        ToastUtil.showShort(getString(R.string.toast_load_fair));
                        return false;
                    }
                })
                .flatMap(result -> {
                    List<TopicBean> beanList = result.getData();
                    if (beanList != null && beanList.size() > 0) {
                        //重置数据
                        mBaseQuickAdapter.setNewData(beanList);
                        // The page counter goes back to 0 only when the first page has rows, so
                        // the next load-more asks for page 1.
                        mPage = 0;

                    } else if (mBaseQuickAdapter.getData().size() <= 0) {
                        //没有数据就显示空页面
                        mBaseQuickAdapter.setEmptyView(R.layout.item_topic_no_data );

                    }

                    return Observable.just(result);
                })
                .subscribe(result -> {
                            //刷新完毕
                            mRefreshLayout.setRefreshing(false);
                            //打开上拉加载
                            mBaseQuickAdapter.setEnableLoadMore(true);

                        }, throwable -> {
                            throwable.printStackTrace();
                            //加载下拉失败
                            mRefreshLayout.setRefreshing(false);
                            //打开上拉加载
                            mBaseQuickAdapter.setEnableLoadMore(true);
                            ToastUtil.showShort(getString(R.string.toast_load_fair));

                        }
                );

        }
    }


    //上拉加载所有话题数据
    private void loadMoreAllTopicData(long time) {

       // The cursor is sent in whole seconds, dropping the millisecond remainder of mTime.
       mLoadMoreSubscribe = RetrofitHelper.getInstance().getHomeApi().loadMoreTopic(time / 1000)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               //对消息进行过滤
               .filter(result -> {
                   if (result.getStatus() == 0) {
                       return true;
                   } else {
                       // A non-zero status marks this load-more as failed and is filtered out
                       // before any data is appended.
                       mBaseQuickAdapter.loadMoreFail();
                       ToastUtil.showShort(getString(R.string.toast_load_fair));
                       return false;
                   }
               })
               .flatMap(result -> {
                   List<TopicBean> beanList = result.getData();
                   // A non-empty page is appended and moves mTime to its last item; an empty page
                   // ends load-more and adds the end-of-list footer.
                   if (beanList != null && beanList.size() > 0) {

                       //追加数据
                       mBaseQuickAdapter.addData(beanList);

                       //将最后一条数据的时间戳保存
                       TopicBean bean = beanList.get(beanList.size() - 1);
                       try {
                           Date date = mDateFormat.parse(bean.getAdd_time());
                           mTime = date.getTime();

                       } catch (ParseException e) {
                           e.printStackTrace();
                       }
                   } else {
                       //没有更多数据
                       mBaseQuickAdapter.loadMoreEnd(true);
                       //添加底部已加载完毕视图
                       mBaseQuickAdapter.addFooterView(mFooterView);
                   }
                   // After this, the subscriber calls loadMoreComplete, whichever branch ran.
                   return Observable.just(result);
               })
               .subscribe(result -> {
                           //刷新完毕
                           mBaseQuickAdapter.loadMoreComplete();
                       }, throwable -> {
                           throwable.printStackTrace();
                           ToastUtil.showShort(getString(R.string.toast_load_fair));
                           //加载下拉失败
                           mBaseQuickAdapter.loadMoreFail();
                       }
               );

    }
    //上拉加载我的话题数据，同一登录下需要记录页码
    private void loadMoreMyTopicData(int page) {

        // The page number is sent as given; the listener passes mPage + 1.
        mLoadMoreSubscribe = RetrofitHelper.getInstance().getHomeApi().loadMoreMyTopic(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //对消息进行过滤
                .filter(result -> {
                    if (result.getStatus() == 0) {
                        return true;
                    } else {
                        mBaseQuickAdapter.loadMoreFail();
                        ToastUtil.showShort(getString(R.string.toast_load_fair));
                        return false;
                    }
                })
                .flatMap(result -> {
                    List<TopicBean> beanList = result.getData();
                    // Unlike the all-topic path, completion and the end state are set here in
                    // flatMap, no footer is added, and onNext does nothing.
                    if (beanList != null && beanList.size() > 0) {

                        //追加数据
                        mBaseQuickAdapter.addData(beanList);
                        // mPage moves only after a non-empty page. For example, with mPage at 2, a
                        // failed request for page 3 leaves it at 2, so the next scroll asks for
                        // page 3 again.
                        mPage = page;
                        //本次加载完毕
                        mBaseQuickAdapter.loadMoreComplete();
                    } else {
                        //没有更多数据 默认显示
                        mBaseQuickAdapter.loadMoreEnd(false);
                    }
                    return Observable.just(result);
                })
                .subscribe(result -> {
                        }, throwable ->  {
                            // Errors print the stack trace, show a toast and mark load-more as
                            // failed.
                            throwable.printStackTrace();
                            ToastUtil.showShort(getString(R.string.toast_load_fair));
                            //加载下拉失败
                            mBaseQuickAdapter.loadMoreFail();
                        }
                );
    }



    /**
     * Empties the adapter's list in place and redraws it; it does nothing before initData has
     * created the adapter.
     */
    private void clearData() {
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.getData().clear();
            mBaseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The latest refresh and load-more subscriptions are kept, so those are cancelled here.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            // Unsubscribing stops these callbacks from running against the widgets of the
            // destroyed view.
            mSubscribe.unsubscribe();
        }
        if (mLoadMoreSubscribe != null && !mLoadMoreSubscribe.isUnsubscribed()) {
            mLoadMoreSubscribe.unsubscribe();
        }
    }
}
