/*
 * Binds a mixed home feed to a RecyclerView. Each item's class, and for HomeItemDataBean also its
 * type string, picks a view type in getItemViewType; getLayoutId turns that type into a layout,
 * and convert fills the layout and wires its click handlers. Clicks open detail screens, require a
 * logged-in user for author, platform and upvote actions, and send analytics events. Read state is
 * kept both on the bean (isClick) and as a JSON id list in shared preferences via saveStatus,
 * while upvotes go through the home API and are passed on to the presenter. Until setPresenter is
 * called, the load-again row and vote persistence do nothing.
 */
package cn.belbelor.browser_chat.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.belbelor.browser_chat.ImagePagerActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.homeitem.HomeItemDefaultContract;
import cn.belbelor.browser_chat.homeitem.HomeItemDefaultFragment;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemStickBean;
import cn.belbelor.browser_chat.homeitem.data.bean.LoadAginBean;
import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.topiclist.TopicListActivity;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.ServiceUtils;
import cn.belbelor.browser_chat.util.SpanUtils;
import cn.belbelor.browser_chat.util.TimeUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.account.adapter.QuickAdapter;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.dzinsurance.InsuranceDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Items are plain Objects, so every choice below rests on instanceof checks in a fixed order
 * rather than on a shared interface.
 */
public class HomeRecyclerAdapter extends QuickAdapter<Object> {

    /**
     * View type codes. getItemViewType returns them and getLayoutId maps each to a layout, so a
     * new row kind needs an entry in both methods.
     */
    private static final int TOP_VIEW_TYPE = 10;
    private static final int NEWS_VIEW_TYPE = 6;
    private static final int TOP_TOPIC_VIEW_TYPE = 7;
    private static final int POST_VIEW_TYPE = 8;
    private static final int TOPIC_VIEW_TYPE = 9;
    /**
     * Public load-more code placed near the top of the int range, far from the small item codes 6
     * to 11.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    /**
     * Code for the retry row built from a LoadAginBean; it maps to the load-again layout.
     */
    public static final int ITEM_LOAD_AGAIN = 11;

    /**
     * Presenter, fragment and feed type are all supplied together by setPresenter. Until then they
     * are null, and the handlers that need them skip their work.
     */
    private HomeItemDefaultContract.Presenter mPresenter;
    private HomeItemDefaultFragment mHomeItemDefaultFragment;
    /**
     * Feed type name. Binding only checks it for the value "hot", which clears the bean's hot
     * flag.
     */
    private String mType;

    @Override
    public int getLayoutId(int viewType) {
        // The layout is chosen purely from the type code, never from the item itself.
        int layoutRes;
        switch (viewType) {
            case TOP_VIEW_TYPE:
                layoutRes = R.layout.item_recycler_top;
                break;
            case POST_VIEW_TYPE:
                layoutRes = R.layout.item_recycler_forum;
                break;
            case NEWS_VIEW_TYPE:
                layoutRes = R.layout.item_recycler_news;
                break;
            case TOP_TOPIC_VIEW_TYPE:
                layoutRes = R.layout.item_recycler_top_topic;
                break;
            case TOPIC_VIEW_TYPE:
                layoutRes = R.layout.item_recycler_topic;
                break;
            case ITEM_LOAD_AGAIN:
                layoutRes = R.layout.layout_load_again;
                break;

            // Any code not listed above, such as whatever the base class returns for forum items,
            // gets the forum layout.
            default:
                layoutRes = R.layout.item_recycler_forum;
                break;
        }
        return layoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class decides the row kind. For HomeItemDataBean, the type string refines it
        // further.
        Object item = getDataList().get(position);
        if (item instanceof HomeItemStickBean) {
            return TOP_VIEW_TYPE;
        } else if (item instanceof HomeItemDataBean) {
            HomeItemDataBean dataBean = (HomeItemDataBean) item;
            String type = dataBean.getType();
            // Only "topic" and "news" get their own codes. "forum" and any other string fall out
            // of this block to the base class call at the end.
            if ("topic".equals(type))
                //类型--话题
                return TOPIC_VIEW_TYPE;
            else if ("news".equals(type))
                //类型--新闻
                return NEWS_VIEW_TYPE;
        } else if (item instanceof TopicBean) {
            return TOP_TOPIC_VIEW_TYPE;
        } else if (item instanceof LoadAginBean) {
            return ITEM_LOAD_AGAIN;
        }
        // Items that match no branch, forum data beans included, take the base implementation's
        // type. Unless that value matches a listed code, getLayoutId's default then gives them the
        // forum layout.
        return super.getItemViewType(position);
    }

    @Override
    public void convert(VH holder, Object data, int position) {

        // Load-again row. A tap sends an analytics event, calls the fragment's
        // setHomeRefreshButton with a new throwaway View, then forces a refresh of the "latest"
        // feed. Both steps are skipped until setPresenter has supplied the presenter and the
        // fragment.
        if (data instanceof LoadAginBean) {
            holder.getView(R.id.rl_load_again).setOnClickListener(v -> {
                UMengStatisticalManager.onUmengClick(mContext, "022750014");
                if (mPresenter != null && mHomeItemDefaultFragment != null) {
                    mHomeItemDefaultFragment.setHomeRefreshButton(new View(mContext));
                    mPresenter.forceRefresh("latest");
                }
            });
        } else if (data instanceof HomeItemStickBean) {
            //顶置标题下的帖子
            final HomeItemStickBean stickBean = (HomeItemStickBean) data;
            // The stick item only shows its title; the title view is also the click target.
            holder.setText(R.id.tv_top_title, stickBean.getTitle());
            // Pinned posts open the detail screen through the overload that passes isTop as true.
            holder.getView(R.id.tv_top_title).setOnClickListener(v -> {
                actionPostDetailActivity(stickBean.getId(), true);
                MobclickAgent.onEvent(mContext, "022700019");
            });
        } else if (data instanceof HomeItemDataBean) {
            final HomeItemDataBean dataBean = (HomeItemDataBean) data;
            // In the hot feed, the hot flag is set to 0 on the bean object itself. The hot label
            // further down is therefore never shown in that feed, and the bean keeps the change
            // afterwards.
            if (!TextUtils.isEmpty(mType) && mType.equals("hot")) {
                dataBean.setHot(0);
            }
            String type = dataBean.getType();
            // Forum rows. An author image given as a relative path is prefixed with the root URL;
            // a value already starting with http is used as is.
            if ("forum".equals(type)) {
                //头部信息
                holder.setImage(R.id.iv_user, dataBean.getAuthorImg().startsWith("http") ? dataBean.getAuthorImg() : LoginManager.getInstance().getRoot_Url() + dataBean.getAuthorImg(), true, 1);
                holder.setText(R.id.tv_nickname, dataBean.getAuthorName());
                // Avatar and nickname behave the same. With no logged-in user they open the login
                // screen; otherwise they open the author's page, built from the root URL, the user
                // URL path and the author code.
                holder.getView(R.id.iv_user).setOnClickListener(v -> {
                    if (LoginManager.getInstance().getUserBean() == null) {
                        Login01Activity.start(mContext);
                    } else {
                        MainActivity.instance.openNewPage(LoginManager.getInstance().getRoot_Url() + LoginManager.getInstance().getUserUrl() + dataBean.getAuthorCode());
                        MobclickAgent.onEvent(mContext, "022700021");
                    }
                });
                holder.getView(R.id.tv_nickname).setOnClickListener(v -> {
                    if (LoginManager.getInstance().getUserBean() == null) {
                        Login01Activity.start(mContext);
                    } else {
                        MainActivity.instance.openNewPage(LoginManager.getInstance().getRoot_Url() + LoginManager.getInstance().getUserUrl() + dataBean.getAuthorCode());
                        MobclickAgent.onEvent(mContext, "022700021");
                    }
                });
                // The post time is turned into display text by TimeUtils.convertTime, with the
                // second argument set to true.
                long postTime = dataBean.getTime();
                String convertTime = TimeUtils.convertTime(postTime, true);
                holder.setText(R.id.tv_post_time, convertTime);
                //更多，帖子的话题信息，默认隐藏
                String topicName = dataBean.getTopicName();
                // A topic name of "0" is treated the same as a missing one, and both topic views
                // are hidden.
                if (!TextUtils.isEmpty(topicName) && !topicName.equals("0") && !topicName.equals("")) {
                    //topicName有内容，显示话题属性如"房地产至 >"
                    holder.getView(R.id.tv_card_topic_title).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_topic).setVisibility(View.VISIBLE);
                    // The topic name is shown wrapped in # characters on both sides.
                    holder.setText(R.id.tv_card_topic_title, "#" + topicName + "#");
                } else {
                    //topicName为空，未设置话题属性，隐藏话题属性控件如"房地产至 >"
                    holder.getView(R.id.tv_card_topic_title).setVisibility(View.GONE);
                    holder.getView(R.id.tv_topic).setVisibility(View.GONE);
                }
                // This listener is set whatever the visibility. A GONE view takes no touches, so
                // in practice it only fires when a topic name is shown. It also sends the current
                // user id with the event.
                holder.setOnClickListener(R.id.tv_card_topic_title, v -> {
                    TopicDetailActivity.actionActivity(mContext, dataBean.getTopic());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userid", LoginManager.getInstance().getUid());
                    MobclickAgent.onEvent(mContext, "022700031", map);
                });

                //帖子标题，以及标签
                if (dataBean.getHot() == 1 && dataBean.getFine() == 1) {
                    holder.getView(R.id.tv_label_hot).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_label_essence).setVisibility(View.VISIBLE);
                    SpanUtils item = new SpanUtils().append("缩进进").setForegroundColor(Color.TRANSPARENT).append(dataBean.getTitle());
                    holder.setText(R.id.tv_post_title, item.create());
                } else if (dataBean.getHot() != 1 && dataBean.getFine() == 1) {
                    holder.getView(R.id.tv_label_hot).setVisibility(View.GONE);
                    holder.getView(R.id.tv_label_essence).setVisibility(View.VISIBLE);
                    SpanUtils item = new SpanUtils().append("缩s").setForegroundColor(Color.TRANSPARENT).append(dataBean.getTitle());
                    holder.setText(R.id.tv_post_title, item.create());
                } else if (dataBean.getHot() == 1 && dataBean.getFine() != 1) {
                    holder.getView(R.id.tv_label_hot).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_label_essence).setVisibility(View.GONE);
                    SpanUtils item = new SpanUtils().append("缩s").setForegroundColor(Color.TRANSPARENT).append(dataBean.getTitle());
                    holder.setText(R.id.tv_post_title, item.create());
                } else {
                    holder.getView(R.id.tv_label_hot).setVisibility(View.GONE);
                    holder.getView(R.id.tv_label_essence).setVisibility(View.GONE);
                    holder.setText(R.id.tv_post_title, dataBean.getTitle());
                }

                //帖子标题或内容点击颜色改变，并存储点击状态
                final TextView tvPostTitle = holder.getView(R.id.tv_post_title);
                final TextView tvPostContent = holder.getView(R.id.tv_post_content);
                if (dataBean.getIsClick() == 0) {
                    tvPostTitle.setTextColor(Color.parseColor("#33435C"));
                    tvPostContent.setTextColor(Color.parseColor("#33435C"));
                } else {
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                }
                // Title and content taps do the same steps: recolor both views, open the post, set
                // isClick to 1 on the bean, and store the id through saveStatus. A recycled row
                // then still binds with the read color.
                tvPostTitle.setOnClickListener(v -> {
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                    actionPostDetailActivity(dataBean.getId());
                    dataBean.setIsClick(1);
                    saveStatus(dataBean.getId());
                });

                //帖子内容，以及点击颜色改变，存储属性
                String content = dataBean.getContent();
                // "0" counts as no content. An empty string is set explicitly so a recycled view
                // does not keep the previous post's text.
                if (!TextUtils.isEmpty(content) && !content.equals("0"))
                    holder.setText(R.id.tv_post_content, content);
                else
                    holder.setText(R.id.tv_post_content, "");
                holder.getView(R.id.tv_post_content).setOnClickListener(v -> {
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                    actionPostDetailActivity(dataBean.getId());
                    dataBean.setIsClick(1);
                    saveStatus(dataBean.getId());
                });


                // cname decides whether the platform view is shown; cid is the key for the
                // platform lookup on click.
                String cname = dataBean.getCname();
                int cid = dataBean.getCid();
                final TextView tvPlatform = holder.getView(R.id.tv_platform);
                // Platform tap. With no logged-in user it opens the login screen. Otherwise the
                // platform row for cid is read from the database on the IO scheduler and handled
                // on the main thread. The lookup runs for every category, although only the last
                // branch reads the platform.
                tvPlatform.setOnClickListener(v -> {
                    if (LoginManager.getInstance().getUserBean() == null) {
                        Login01Activity.start(mContext);
                    } else {
                        Observable.just(1)
                                .observeOn(Schedulers.io()).flatMap(integer -> {
                            Platform platformInfo = DBManager.getInstance().getPlatformInfo(cid);
                            return Observable.just(platformInfo);
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(platform -> {
                                    String category = dataBean.getCategory();
                                    // Category "3" opens a fund page chosen by onsale. "0" builds
                                    // the address from the fund ticker, "1" builds it from cid,
                                    // and any other onsale value opens nothing.
                                    if ("3".equals(category)) {
                                        //基金
                                        String onsale = dataBean.getOnsale();
                                        String fundTicker = dataBean.getFundTicker();
                                        if ("0".equals(onsale)) {
                                            MainActivity.instance.openNewPage("https://" + fundTicker + ".funds.example");

                                        } else if ("1".equals(onsale)) {
                                            MainActivity.instance.openNewPage("https://catalog.funds.example/Fund/Fundym/fund_index/id/" + cid);
                                        }
                                    } else if ("9".equals(category)) {
                                        //保险
                                        Intent intent = new Intent(mContext, InsuranceDetailsActivity.class);
                                        // Category "9" opens the insurance details screen, with
                                        // cid passed as a string under pid and the bean's source
                                        // under come_from.
                                        intent.putExtra("pid", cid + "");
                                        intent.putExtra("come_from", dataBean.getFrom());
                                        mContext.startActivity(intent);
                                    } else {
                                        //数据库查询的url
                                        String platformurl = platform.getPlatformurl();
                                        if (!platformurl.startsWith("http")) {
                                            //申明http:///
                                            MainActivity.instance.openNewPage("http://" + platformurl);
                                        } else {
                                            MainActivity.instance.openNewPage(platformurl);
                                        }
                                    }
                                }
                                , throwable -> {
                                    // Any error from the lookup or the navigation is printed and
                                    // shown as a short toast.
                                    throwable.printStackTrace();
                                    ToastUtil.showShort("查询平台信息出错");
                                });
                    }

                });
                // A cname of "0", an empty cname, or one reserved name hides the platform view.
                // INVISIBLE is used rather than GONE, so the view keeps its space in the row
                // layout.
                if ("0".equals(cname) || TextUtils.isEmpty(cname) || "多赚".equals(cname)) {
                    //没有platform
                    tvPlatform.setVisibility(View.INVISIBLE);
                } else {
                    holder.setText(R.id.tv_platform, cname);
                    tvPlatform.setVisibility(View.VISIBLE);
                }

                //已读量
                int pageView = dataBean.getPageView();
                // A count of zero or less shows a placeholder label instead of a number. The same
                // rule is used for upvotes and comments below.
                if (pageView > 0) {
                    holder.setText(R.id.tv_page_view, pageView + "");
                } else {
                    holder.setText(R.id.tv_page_view, "浏览量");
                }


                //点赞处理
                int upvoteCount = dataBean.getUpvoteCount();
                if (upvoteCount > 0) {
                    holder.setText(R.id.tv_upvote_number, upvoteCount + "");

                } else {
                    holder.setText(R.id.tv_upvote_number, "点赞");
                }
                TextView tvUpvoteNumber = holder.getView(R.id.tv_upvote_number);
                // An upvote value of 1 shows the success icon. setBounds to the intrinsic size is
                // needed because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
                // uses the drawable's existing bounds.
                if (dataBean.getUpvote() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote_sucess);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvUpvoteNumber.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvUpvoteNumber.setCompoundDrawables(drawable, null, null, null);
                }
                // Upvoting needs a logged-in user. The request is subscribed on IO and its result
                // is handled on the main thread, which is where the view updates below run.
                tvUpvoteNumber.setOnClickListener(v -> {
                    if (LoginManager.getInstance().getUserBean() == null) {
                        Login01Activity.start(mContext);
                    } else {
                        MobclickAgent.onEvent(getContext(), "022720038");
                        RetrofitHelper.getInstance().getHomeApi().upvote("content", dataBean.getId(), null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter(resultBean -> {
                                    // All the work happens inside filter, and the subscribe onNext
                                    // is empty. Status 0 means success and updates the icon, count
                                    // and stored state; any other status is reported as already
                                    // upvoted.
                                    if (resultBean.getStatus() == 0) {
                                        //点赞成功
                                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote_sucess);
                                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                        tvUpvoteNumber.setCompoundDrawables(drawable, null, null, null);
                                        ToastUtil.showShort("点赞成功");
                                        try {
                                            // The new count comes from the displayed text: "12"
                                            // becomes 13. When the text is the placeholder label
                                            // because the count was 0, parsing throws, and the
                                            // catch sets the count to 1 instead.
                                            int parseInt = Integer.parseInt(tvUpvoteNumber.getText().toString());
                                            parseInt++;
                                            tvUpvoteNumber.setText(parseInt + "");
                                            dataBean.setUpvote(1);
                                            dataBean.setUpvoteCount(parseInt);
                                            // The new vote and count go to the presenter for the
                                            // "latest" feed, if a presenter is set.
                                            saveVoteStatus(dataBean.getId(), 1, parseInt);
                                        } catch (Exception e) {
                                            tvUpvoteNumber.setText(1 + "");
                                            dataBean.setUpvote(1);
                                            dataBean.setUpvoteCount(1);
                                            saveVoteStatus(dataBean.getId(), 1, 1);
                                        }
                                        return true;
                                    } else {
                                        ToastUtil.showShort("已经点过赞了");
                                        return false;
                                    }
                                })
                                .subscribe(resultBean -> {

                                }, throwable -> {
                                    // Network or parse failures print the stack trace and show a
                                    // failure toast; the icon and count stay as they were.
                                    throwable.printStackTrace();
                                    ToastUtil.showShort("点赞失败");
                                });
                    }
                });
                //评论处理
                int commentCount = dataBean.getCommentCount();
                // The flag is copied into a final local below because the click lambda can only
                // capture effectively final values, and this variable is assigned twice.
                boolean mIsHaveComment = false;
                if (commentCount > 0) {
                    holder.setText(R.id.tv_comments_number, commentCount + "");
                    mIsHaveComment = true;
                } else {
                    holder.setText(R.id.tv_comments_number, "评论");
                }
                final boolean haveComment = mIsHaveComment;
                holder.setOnClickListener(R.id.tv_comments_number, v -> {
                    MobclickAgent.onEvent(getContext(), "022720039");
                    // haveComment tells the detail screen whether the post already has comments.
                    // The third argument, true, is the same in the news branch.
                    PostDetailActivity.actionActivity(mContext, dataBean.getId(), true, haveComment);
                });
                //图片的处理  首页 图片处理
                NineGridImageView nineGridImageView = (NineGridImageView) holder.getView(R.id.nine_grid_image);
                // Tapping an image opens the image pager with a copy of the grid's image list and
                // the index of the tapped image.
                nineGridImageView.setItemImageClickListener((context, imageView, index, list) -> {
                    Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("images", new ArrayList<>(list));
                    bundle.putInt("image_index", index);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                });
                // A new grid adapter is created and attached on every bind.
                HomeNineGrideImageAdapter homeNineGrideImageAdapter = new HomeNineGrideImageAdapter();
                nineGridImageView.setAdapter(homeNineGrideImageAdapter);

                // 添加cdn域名
                List<String> imgList = dataBean.getImg();
                // Relative image paths are replaced with CDN URLs through set on the list returned
                // by getImg, before the list is given to the grid. Entries starting with http are
                // left unchanged.
                for (int i = 0; i < imgList.size(); i++) {
                    String imageUrl = imgList.get(i);
                    if (!imageUrl.startsWith("http")) {
                        imgList.set(i, ImageUtils.getImageCDN(imageUrl));
                    }
                }

                nineGridImageView.setImagesData(imgList);
            } else if ("topic".equals(type)) {
                //分类信息处理
                ImageView ivUser = holder.getView(R.id.iv_user);
                // Topic rows. Category codes "2" to "9" each set a category icon into the avatar
                // view.
                String category = dataBean.getCategory();
                switch (category) {
                    case "2":
                        //p2p
                        ivUser.setImageResource(R.drawable.category_p2p);
                        break;
                    case "3":
                        //fund
                        ivUser.setImageResource(R.drawable.category_fund);
                        break;
                    case "4":
                        //house
                        ivUser.setImageResource(R.drawable.category_house);
                        break;
                    case "5":
                        //bank
                        ivUser.setImageResource(R.drawable.category_bank);
                        break;
                    case "6":
                        //wages
                        ivUser.setImageResource(R.drawable.category_wages);
                        break;
                    case "7":
                        //biz
                        ivUser.setImageResource(R.drawable.category_we_business);
                        break;
                    case "8":
                        //shop
                        ivUser.setImageResource(R.drawable.category_shop);
                        break;
                    case "9":
                        //ins
                        ivUser.setImageResource(R.drawable.category_insurance);
                        break;
                }

                //帖子标题和内容点击处理以及存储数据
                final TextView tvPostTitle = holder.getView(R.id.tv_post_title);
                final TextView tvPostContent = holder.getView(R.id.tv_post_content);
                // Topic rows open the topic detail screen with the bean's own id, not a post
                // detail. They share the same read marking and send the current user id with the
                // event.
                holder.getView(R.id.tv_post_content).setOnClickListener(v -> {
                    TopicDetailActivity.actionActivity(mContext, dataBean.getId());
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                    dataBean.setIsClick(1);
                    saveStatus(dataBean.getId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userid", LoginManager.getInstance().getUid());
                    MobclickAgent.onEvent(mContext, "022700032", map);
                });
                holder.getView(R.id.tv_post_title).setOnClickListener(v -> {
                    TopicDetailActivity.actionActivity(mContext, dataBean.getId());
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                    dataBean.setIsClick(1);
                    saveStatus(dataBean.getId());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userid", LoginManager.getInstance().getUid());
                    MobclickAgent.onEvent(mContext, "022700032", map);
                });
                //设置点击后的颜色变化
                if (dataBean.getIsClick() == 0) {
                    tvPostTitle.setTextColor(Color.parseColor("#33435C"));
                    tvPostContent.setTextColor(Color.parseColor("#33435C"));
                } else {
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                }


                //nickname分类信息设置
                holder.setText(R.id.tv_nickname, "来自" + dataBean.getCategoryName() + "的新话题");
                //标题，并且在标题两边加上 # #
                holder.setText(R.id.tv_post_title, "#" + dataBean.getTitle() + "#");
                //分类内容
                holder.setText(R.id.tv_post_content, dataBean.getContent());
                //热度
                RatingBar ratingBar = holder.getView(R.id.rb_hot_num);
                // Heat is derived by ServiceUtils.countHot from the content and click counts and
                // shown as the RatingBar's progress.
                int hotNum = ServiceUtils.countHot(dataBean.getContentCount(), dataBean.getClickCount());
                ratingBar.setProgress(hotNum);
                //底部参与讨论人
                holder.setText(R.id.tv_comment_num, dataBean.getParticipate() + "人讨论");
            } else if ("news".equals(type)) {
                // News rows use the same read coloring, but the whole rl_news container is the
                // click target, and it opens the post detail.
                TextView tvPostTitle = holder.getView(R.id.tv_post_title);
                TextView tvPostContent = holder.getView(R.id.tv_post_content);
                holder.setText(R.id.tv_post_title, dataBean.getTitle());
                holder.setText(R.id.tv_post_content, dataBean.getContent());
                if (dataBean.getIsClick() == 0) {
                    tvPostTitle.setTextColor(Color.parseColor("#33435C"));
                    tvPostContent.setTextColor(Color.parseColor("#33435C"));
                } else {
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                }
                holder.setOnClickListener(R.id.rl_news, v -> {
                    tvPostTitle.setTextColor(Color.parseColor("#7d8599"));
                    tvPostContent.setTextColor(Color.parseColor("#7d8599"));
                    actionPostDetailActivity(dataBean.getId());
                    dataBean.setIsClick(1);
                    saveStatus(dataBean.getId());
                });

                // Image grid handling matches the forum branch: pager on tap, a new adapter each
                // bind, and CDN prefixes for relative paths.
                NineGridImageView nineGridImageView = (NineGridImageView) holder.getView(R.id.nine_grid_image);
                nineGridImageView.setItemImageClickListener((context, imageView, index, list) -> {
                    Intent intent = new Intent(getContext(), ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("images", new ArrayList<>(list));
                    bundle.putInt("image_index", index);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                });
                HomeNineGrideImageAdapter homeNineGrideImageAdapter = new HomeNineGrideImageAdapter();
                nineGridImageView.setAdapter(homeNineGrideImageAdapter);

                // 添加cdn域名
                List<String> imgList = dataBean.getImg();
                for (int i = 0; i < imgList.size(); i++) {
                    String imageUrl = imgList.get(i);
                    if (!imageUrl.startsWith("http")) {
                        imgList.set(i, ImageUtils.getImageCDN(imageUrl));
                    }
                }

                nineGridImageView.setImagesData(imgList);
                //发表时间
                holder.setText(R.id.tv_time, TimeUtils.convertTime(dataBean.getTime(), true));

                //处理阅读数
                int pageView = dataBean.getPageView();
                // The page view count uses the same zero-or-less placeholder rule as forum rows.
                if (pageView > 0) {
                    holder.setText(R.id.tv_page_view, pageView + "");
                } else {
                    holder.setText(R.id.tv_page_view, "浏览量");
                }


                //点赞处理
                int upvoteCount = dataBean.getUpvoteCount();
                if (upvoteCount > 0) {
                    holder.setText(R.id.tv_upvote_number, upvoteCount + "");

                } else {
                    holder.setText(R.id.tv_upvote_number, "点赞");
                }
                TextView tvUpvoteNumber = holder.getView(R.id.tv_upvote_number);
                if (dataBean.getUpvote() == 1) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote_sucess);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvUpvoteNumber.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    tvUpvoteNumber.setCompoundDrawables(drawable, null, null, null);
                }
                tvUpvoteNumber.setOnClickListener(v -> {
                    if (LoginManager.getInstance().getUserBean() == null) {
                        Login01Activity.start(mContext);
                    } else {
                        // Same upvote flow as forum posts, without the analytics event.
                        RetrofitHelper.getInstance().getHomeApi().upvote("content", dataBean.getId(), null)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .filter(resultBean -> {
                                    if (resultBean.getStatus() == 0) {
                                        //点赞成功
                                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote_sucess);
                                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                        tvUpvoteNumber.setCompoundDrawables(drawable, null, null, null);
                                        ToastUtil.showShort("点赞成功");
                                        try {
                                            // The count is parsed from the shown text and then
                                            // increased by one: "7" gives 8. If the placeholder
                                            // label is shown, parsing fails and the count becomes
                                            // 1.
                                            int parseInt = Integer.parseInt(tvUpvoteNumber.getText().toString());
                                            tvUpvoteNumber.setText(String.valueOf(parseInt + 1));
                                            dataBean.setUpvote(1);
                                            dataBean.setUpvoteCount(parseInt + 1);
                                            saveVoteStatus(dataBean.getId(), 1, parseInt + 1);
                                        } catch (Exception e) {
                                            tvUpvoteNumber.setText(String.valueOf(1));
                                            dataBean.setUpvote(1);
                                            dataBean.setUpvoteCount(1);
                                            saveVoteStatus(dataBean.getId(), 1, 1);
                                        }
                                        return true;
                                    } else {
                                        ToastUtil.showShort("已经点过赞了");
                                        return false;
                                    }
                                })
                                .subscribe(resultBean -> {

                                }, throwable -> {
                                    throwable.printStackTrace();
                                    ToastUtil.showShort("点赞失败");
                                });
                    }
                });
                //评论处理
                int commentCount = dataBean.getCommentCount();
                boolean mIsHaveComment = false;
                if (commentCount > 0) {
                    holder.setText(R.id.tv_comments_number, commentCount + "");
                    mIsHaveComment = true;
                } else {
                    holder.setText(R.id.tv_comments_number, "评论");
                }
                final boolean haveComment = mIsHaveComment;
                // The comment tap opens the post detail with the comment flag. Unlike the forum
                // branch, no analytics event is sent.
                holder.setOnClickListener(R.id.tv_comments_number, v -> PostDetailActivity.actionActivity(mContext, dataBean.getId(), true, haveComment));
            }
        } else if (data instanceof TopicBean) {
            //话题加载
            final TopicBean topicBean = (TopicBean) data;
            // Topic card. The "more" view opens the full topic list.
            holder.getView(R.id.tv_topic_more).setOnClickListener(v -> {
                TopicListActivity.actionActivity(mContext);
                MobclickAgent.onEvent(mContext, "022700030");
            });
            // The big image path is appended to the root URL to build the background image
            // address.
            holder.setImage(R.id.iv_bg, LoginManager.getInstance().getRoot_Url() + topicBean.getBigImg());
            holder.setText(R.id.tv_topic_title, "#" + topicBean.getTitle() + "#");
            // The participation count is shown inside fixed label text.
            holder.setText(R.id.tv_discuss_number, "参与讨论人数" + topicBean.getParticipate() + "次");
            RatingBar ratingBar = holder.getView(R.id.rb_hot_num);
            // Heat uses the same countHot rule as topic rows in the feed.
            int hotNum = ServiceUtils.countHot(topicBean.getContentCount(), topicBean.getClickCount());
            ratingBar.setProgress(hotNum);
            // The whole card opens the topic detail screen, with the numeric id turned into a
            // string.
            holder.getView(R.id.rl_topic).setOnClickListener(v -> {
                TopicDetailActivity.actionActivity(mContext, topicBean.getId() + "");
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", LoginManager.getInstance().getUid());
                MobclickAgent.onEvent(mContext, "022700029");
            });
        }
    }

    /**
     * Vote persistence is left to the presenter, always for the "latest" feed type; nothing
     * happens until setPresenter has run.
     */
    private void saveVoteStatus(String id, int upvote, int upvoteNum) {
        if (mPresenter != null)
            mPresenter.saveUpvoteStatus(id, upvote, upvoteNum, "latest");
    }

    private void saveStatus(String id) {
        // Reads the stored JSON array of clicked ids. A missing or empty value starts a new list
        // holding just this id.
        String string = SPUtil.getString("click_status", "");
        final Gson gson = new Gson();
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list;
        if (TextUtils.isEmpty(string)) {
            list = new ArrayList<>();
            list.add(id);
        } else {
            // Gson parses the stored JSON into a List<String> through the TypeToken type, which is
            // needed because generic type arguments are erased at runtime.
            list = gson.fromJson(string, type);
            // The list is trimmed from the front down to 50 before the new id is appended, so it
            // holds at most 51 ids. Ids are appended at the end, so trimming drops the oldest
            // first.
            while (list.size() > 50) {
                list.remove(0);
            }
            // An id already in the list is not added again, so tapping the same post twice does
            // not grow it.
            if (!list.contains(id))
                list.add(id);
        }
        // The whole list is written back as JSON under the same key on every call.
        SPUtil.SaveOrUpdate("click_status", gson.toJson(list));
    }

    //跳转
    private void actionPostDetailActivity(String postId) {
        // Plain overload: only the post id is passed on to the detail screen.
        PostDetailActivity.actionActivity(mContext, postId);
    }

    /**
     * Overload for pinned posts: passes false for both flags and sets isTop.
     */
    private void actionPostDetailActivity(String postId, boolean isTop) {
        PostDetailActivity.actionActivity(mContext, postId, false, false, isTop);
    }

    /**
     * Supplies the presenter, the fragment and the feed type together. A type of "hot" changes how
     * forum rows bind, and the presenter and fragment enable the load-again row and vote
     * persistence.
     */
    public void setPresenter(HomeItemDefaultContract.Presenter presenter, HomeItemDefaultFragment homeItemDefaultFragment, String type) {
        mPresenter = presenter;
        mHomeItemDefaultFragment = homeItemDefaultFragment;
        mType = type;
    }
}
