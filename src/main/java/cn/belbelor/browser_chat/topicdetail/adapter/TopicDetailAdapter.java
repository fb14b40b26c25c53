/*
 * Binds post rows for a RecyclerView list of HomeItemDataBean items on top of
 * BaseMultiItemQuickAdapter, picking a layout from each item's type. For a forum-type row it fills
 * in the author, time, topic, hot and essence labels, title, content, platform link, counters and
 * image grid, and attaches click handlers that open detail pages, web pages or the login screen.
 * Clicking a title or content marks the item as read in memory and in a JSON list in shared
 * preferences, so the lighter read colour survives rebinding. Upvote and platform clicks do their
 * network or database work on an io thread and touch views only back on the main thread.
 */
package cn.belbelor.browser_chat.topicdetail.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.ImagePagerActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.adapter.HomeNineGrideImageAdapter;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.SpanUtils;
import cn.belbelor.browser_chat.util.TimeUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主题列表/帖子列表公共适配器
 */

public class TopicDetailAdapter extends BaseMultiItemQuickAdapter<HomeItemDataBean, BaseViewHolder> {

    /**
     * Registers three view types, 1 to 3, each with its own row layout; the type each item reports
     * picks which layout is inflated for it.
     */
    public TopicDetailAdapter(List<HomeItemDataBean> data) {
        super(data);
        addItemType(1, R.layout.item_recycler_forum);
        addItemType(2, R.layout.item_recycler_news);
        addItemType(3, R.layout.item_recycler_topic);
    }

    /**
     * Only view type 1 is filled in; rows of types 2 and 3 fall through the switch with nothing
     * set on their inflated views.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeItemDataBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                convertForumData(helper, item);
                break;
        }
    }

    /**
     * Rows are recycled, so every branch below sets both states explicitly (visible and gone, each
     * colour, each text) to avoid showing a previous item's values.
     */
    private void convertForumData(BaseViewHolder helper, HomeItemDataBean item) {
        //用户头像
        ImageView iv_user = helper.getView(R.id.iv_user);
        String imgUrl;
        if (item.getAuthorImg().startsWith("http")) {
            imgUrl = item.getAuthorImg();
        } else {
            imgUrl =   LoginManager.getInstance().getRoot_Url() + item.getAuthorImg();
        }
        ImageUtils.loadImage(mContext, imgUrl, 1, iv_user);
        // The avatar and nickname share one handler, so both lead through the same login check to
        // the same profile page.
        iv_user.setOnClickListener(view -> {
            onUserClick(item.getAuthorCode());
        });
        //用户昵称
        TextView tv_nickname = helper.getView(R.id.tv_nickname);
        tv_nickname.setText(item.getAuthorName());
        tv_nickname.setOnClickListener(view -> {
            onUserClick(item.getAuthorCode());
        });

        long time = item.getTime();
        String passTime = TimeUtils.convertTime(time, true);
        helper.setText(R.id.tv_post_time, passTime);
        String topicTitle = item.getTopicName();
        TextView tv_topic_title = helper.getView(R.id.tv_card_topic_title);
        // A topic name of "0" is treated the same as no topic: the title and its companion view
        // are both hidden.
        if (TextUtils.isEmpty(topicTitle)||topicTitle.equals("0")) {
            tv_topic_title.setVisibility(View.GONE);
            helper.getView(R.id.tv_topic).setVisibility(View.GONE);
        } else {
            tv_topic_title.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_topic).setVisibility(View.VISIBLE);
            tv_topic_title.setText("#" + topicTitle + "#");
        }

        // The listener is attached even when the topic title is hidden; a GONE view receives no
        // taps, so it only fires for visible topics.
        tv_topic_title.setOnClickListener(view -> {
            TopicDetailActivity.actionActivity(mContext, item.getTopic());
            UMengStatisticalManager.onUmengClick(mContext, "022700031");
        });

        // The prefix text is painted transparent, so the title starts after blank space the width
        // of that prefix: three characters when both labels show, two when only one does, and no
        // prefix when neither shows.
        if (item.getHot() == 1 && item.getFine() == 1) {
            helper.getView(R.id.tv_label_hot).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_label_essence).setVisibility(View.VISIBLE);
            CharSequence span = new SpanUtils()
                    .append("缩进进").setForegroundColor(Color.TRANSPARENT)
                    .append(item.getTitle())
                    .create();
            helper.setText(R.id.tv_post_title, span);
        } else if (item.getHot() != 1 && item.getFine() == 1) {
            helper.getView(R.id.tv_label_hot).setVisibility(View.GONE);
            helper.getView(R.id.tv_label_essence).setVisibility(View.VISIBLE);
            CharSequence span = new SpanUtils()
                    .append("缩s").setForegroundColor(Color.TRANSPARENT)
                    .append(item.getTitle())
                    .create();
            helper.setText(R.id.tv_post_title, span);
        } else if (item.getHot() == 1 && item.getFine() != 1) {
            helper.getView(R.id.tv_label_hot).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_label_essence).setVisibility(View.GONE);
            CharSequence span = new SpanUtils()
                    .append("缩s")
                    .setForegroundColor(Color.TRANSPARENT)
                    .append(item.getTitle())
                    .create();
            helper.setText(R.id.tv_post_title, span);
        } else {
            helper.getView(R.id.tv_label_hot).setVisibility(View.GONE);
            helper.getView(R.id.tv_label_essence).setVisibility(View.GONE);
            helper.setText(R.id.tv_post_title, item.getTitle());
        }

        //for click item color change
        TextView tv_post_title = helper.getView(R.id.tv_post_title);
        TextView tv_post_content = helper.getView(R.id.tv_post_content);
        // The colour follows isClick, which the click handlers below set to 1, so a read post
        // keeps its lighter colour after it scrolls away and is rebound.
        if (item.getIsClick() == 0) {
            tv_post_title.setTextColor(Color.parseColor("#33435C"));
            tv_post_content.setTextColor(Color.parseColor("#33435C"));
        } else {
            tv_post_title.setTextColor(Color.parseColor("#7d8599"));
            tv_post_content.setTextColor(Color.parseColor("#7d8599"));
        }

        // The colour changes at once on the visible views, while setIsClick and saveStatus carry
        // the read state to later binds and to later app runs.
        tv_post_title.setOnClickListener(view -> {
            tv_post_title.setTextColor(Color.parseColor("#7d8599"));
            tv_post_content.setTextColor(Color.parseColor("#7d8599"));
            actionPostDetailActivity(item.getId());
            item.setIsClick(1);
            saveStatus(item.getId());
        });

        String content = item.getContent();
        if (!TextUtils.isEmpty(content)&&!content.equals(0)) {
            helper.setText(R.id.tv_post_content, content);
        } else {
            // Empty content is set to "" rather than skipped, so a recycled row does not keep the
            // previous post's text.
            helper.setText(R.id.tv_post_content, "");
        }
        helper.getView(R.id.tv_post_content).setOnClickListener(view -> {
            tv_post_title.setTextColor(Color.parseColor("#7d8599"));
            tv_post_content.setTextColor(Color.parseColor("#7d8599"));
            actionPostDetailActivity(item.getId());
            item.setIsClick(1);
            saveStatus(item.getId());
        });

        String cname = item.getCname();
        int cid = item.getCid();
        TextView tv_platform = helper.getView(R.id.tv_platform);
        // Guests are sent to the login screen; signed-in users get the platform record for cid
        // looked up before navigation is chosen.
        tv_platform.setOnClickListener(view -> {
            if (LoginManager.getInstance().getUserBean() == null) {
                Login01Activity.start(mContext);
            } else {
                // observeOn(Schedulers.io()) placed before flatMap moves the database query off
                // the main thread; the second observeOn brings the result back so views and
                // activities are touched on the main thread. The lookup runs for every category,
                // though only the default branch reads the Platform.
                Observable.just(1)
                        .observeOn(Schedulers.io())
                        .flatMap(integer -> {
                            Platform pl = DBManager.getInstance().getPlatformInfo(cid);
                            return Observable.just(pl);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pl -> {
                            String category = item.getCategory();
                            if ("3".equals(category)) {
                                // 基金跳转
                                String onsale = item.getOnsale();
                                String fundticker = item.getFundTicker();
                                // Fund items branch on onsale: "0" opens a page on a host built
                                // from the fund ticker, "1" opens the fund index page for cid, and
                                // any other value opens nothing.
                                if ("0".equals(onsale)) {
                                    MainActivity.instance.openNewPage("https://" + fundticker + ".maker-site.example");
                                } else if ("1".equals(onsale)) {
                                    MainActivity.instance.openNewPage("https://fund.maker-site.example/Fund/Fundym/fund_index/id/" + cid);
                                }
                            } else if ("9".equals(category)) {
                                // 保险跳转
                                Intent i = new Intent(mContext, InsuranceDetailsActivity.class);
                                // Insurance details get the platform id under "pid" and the item's
                                // source under "come_from".
                                i.putExtra("pid", cid);
                                i.putExtra("come_from", item.getFrom());
                                mContext.startActivity(i);
                            } else {
                                // 默认跳转
                                String platformUrl = pl.getPlatformurl();
                                if (!platformUrl.startsWith("http")) {
                                    MainActivity.instance.openNewPage("http://" + platformUrl);
                                } else {
                                    MainActivity.instance.openNewPage(platformUrl);
                                }
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.showShort("查询平台信息出错");
                        });
            }
        });
        // INVISIBLE, unlike GONE, keeps the label's space in the layout; it is hidden for "0", for
        // an empty name and for the one name compared in this condition.
        if ("0".equals(cname) || TextUtils.isEmpty(cname) || cname.equals("") || "多赚".equals(cname)) {
            tv_platform.setVisibility(View.INVISIBLE);
        } else {
            helper.setText(R.id.tv_platform, cname);
            tv_platform.setVisibility(View.VISIBLE);
        }

        item.getCategory();
        int pageView = item.getPageView();
        // Zero or negative counts show the caption text instead of a number; the upvote handler
        // below depends on this when it parses the label.
        if (pageView > 0) {
            helper.setText(R.id.tv_page_view, pageView + "");
        } else {
            helper.setText(R.id.tv_page_view, "浏览量");
        }

        int upvoteCount = item.getUpvoteCount();
        if (upvoteCount > 0) {
            helper.setText(R.id.tv_upvote_number, upvoteCount + "");
        } else {
            helper.setText(R.id.tv_upvote_number, "点赞");
        }

        TextView tv_upvote_number = helper.getView(R.id.tv_upvote_number);
        if (item.getUpvote() == 1) {
            // setCompoundDrawables draws a drawable at its bounds, so the bounds are set to its
            // intrinsic size first; without this the icon would have zero size.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote_sucess);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_upvote_number.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_upvote_number.setCompoundDrawables(drawable, null, null, null);
        }

        tv_upvote_number.setOnClickListener(view -> {
            if (LoginManager.getInstance().getUserBean() == null) {
                Login01Activity.start(mContext);
            } else {
                MobclickAgent.onEvent(mContext, "022720038");
                // The request runs on io and its result is handled on the main thread, where the
                // filter updates the views; the subscriber's success callback is left empty
                // because all work happens in the filter.
                RetrofitHelper.getInstance().getHomeApi()
                        .upvote("content", item.getId(), null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(resultBean -> {
                            // Status 0 means the upvote was accepted; any other status is reported
                            // as already upvoted, and returning false stops the result from
                            // reaching the subscriber.
                            if (resultBean.getStatus() == 0) {
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.upvote_sucess);
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tv_upvote_number.setCompoundDrawables(drawable, null, null, null);
                                ToastUtil.showShort("点赞成功");
                                try {
                                    // The new count is read back from the label: "5" becomes 6.
                                    // When the label holds the caption text instead of a number,
                                    // parseInt throws and the catch sets the count to 1.
                                    int number = Integer.parseInt(tv_upvote_number.getText().toString());
                                    number++;
                                    tv_upvote_number.setText("" + number);
                                    // The item is updated along with the view, so rebinding this
                                    // row shows the upvoted icon and the new count.
                                    item.setUpvote(1);
                                    item.setUpvoteCount(number);
                                } catch (Exception e) {
                                    tv_upvote_number.setText("1");
                                    item.setUpvote(1);
                                    item.setUpvoteCount(1);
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

        int commentCount = item.getCommentCount();
        boolean mIsHaveComment = false;
        if (commentCount > 0) {
            helper.setText(R.id.tv_comments_number, commentCount + "");
            mIsHaveComment = true;
        } else {
            helper.setText(R.id.tv_comments_number, "评论");
        }
        // The lambda needs an effectively final variable, so the flag is copied once its value is
        // settled.
        boolean finalMIsHaveComment = mIsHaveComment;
        helper.setOnClickListener(R.id.tv_comments_number, view -> {
            MobclickAgent.onEvent(mContext, "022720039");
            // Opens the post detail with true and the comment flag, so the detail page can be told
            // whether comments exist.
            PostDetailActivity.actionActivity(mContext, item.getId(), true, finalMIsHaveComment);
        });


        NineGridImageView nineGridImageView = helper.getView(R.id.nine_grid_image);
        // The pager receives a copy of the tapped grid's URL list and the tapped index, so it can
        // start on that image.
        nineGridImageView.setItemImageClickListener((context, imageView, index, list) -> {
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("images", new ArrayList<>(list));
            bundle.putInt("image_index", index);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
        // A fresh adapter is created on each bind before the row's images are set.
        HomeNineGrideImageAdapter adapter = new HomeNineGrideImageAdapter();
        nineGridImageView.setAdapter(adapter);
        List<String> list = item.getImg();
        // Entries without an "http" prefix are replaced in the list returned by getImg with the
        // address built by ImageUtils.getImageCDN; full URLs are left as they are.
        for (int i = 0; i < list.size(); i++) {
            String imgUrl1 = list.get(i);
            if (!imgUrl1.startsWith("http")) {
                list.set(i, ImageUtils.getImageCDN(imgUrl1));
            }
        }
        nineGridImageView.setImagesData(list);
    }

    /**
     * 点击用户头像、昵称进入用户主页
     */
    private void onUserClick(String userCode) {
        // A missing user bean counts as not logged in, so guests go to the login screen instead of
        // the profile page.
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mContext);
        } else {
            // The profile address joins the root URL, the user-page path from LoginManager and the
            // author code, and it opens through MainActivity's static instance.
            MainActivity.instance.openNewPage(LoginManager.getInstance().getRoot_Url() +
                    LoginManager.getInstance().getUserUrl() + userCode);

            //友盟统计：点击用户头像进入用户首页
            UMengStatisticalManager.onUmengClick(mContext, "022700021");
        }
    }

    /**
     * Keeps the ids of read posts as a JSON array of strings under "click_status" in shared
     * preferences, with the oldest at the front because new ids are appended.
     */
    private void saveStatus(String id) {
        String statusStr = SPUtil.getString("click_status", "");
        List<String> result;
        Gson gson = new Gson();
        // The TypeToken carries the generic List<String> type, which Gson could not learn from a
        // plain class literal because of erasure.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // An empty stored string starts a new list holding only this id; the trimming below
        // applies only to a list read back from storage.
        if (TextUtils.isEmpty(statusStr)) {
            result = new ArrayList<>();
            result.add(id);
        } else {
            result = gson.fromJson(statusStr, type);
            // The oldest entries come off the front until 50 remain, and only then is the new id added. For
            // example, 53 stored ids become 50, then 51 with the new one, so the list holds at
            // most 51.
            while (result.size() > 50) {
                result.remove(0);
            }
            // An id already in the list is not added again, so it keeps its old position and is
            // trimmed as soon as its original age requires.
            if (!result.contains(id)) {
                result.add(id);
            }
        }
        // The whole list is written back on each click, replacing the previous JSON under the same
        // key.
        SPUtil.SaveOrUpdate("click_status", gson.toJson(result));
    }

    /**
     * Opens the post detail page using only the post id.
     */
    private void actionPostDetailActivity(String id) {
        PostDetailActivity.actionActivity(mContext, id);
    }

    /**
     * Passes false for both middle flags and forwards isTop as the last argument.
     */
    private void actionPostDetailActivity(String id, boolean isTop) {
        PostDetailActivity.actionActivity(mContext, id, false, false, isTop);
    }

}
