/*
 * Launch screen that shows a cached start image for 800 ms, then opens either the main screen or
 * the guide screen and closes itself. Before scheduling that jump, onCreate loads the stored root
 * URL into LoginManager and starts four background requests. Their results are written to shared
 * preferences or to static Constant fields, and navigation does not wait for them. A URI in the
 * launching intent is kept in data and handed on to MainActivity. The pending jump is posted on
 * mHandler, and onDestroy removes it.
 */
package cn.belbelor.browser_chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.belbelor.browser_chat.bean.ContactBean;
import cn.belbelor.browser_chat.bean.FundBannerBean;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SplashActivity extends Activity {

    /**
     * Main-thread handler that holds the delayed navigation; onDestroy must pass the same Runnable
     * instance to removeCallbacks to cancel it.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    private Context mContext;
    private ImageView startImageView;
    private ACache aCache;

    /**
     * URI from the launching intent, null for a normal launch; passed unchanged to
     * MainActivity.start.
     */
    private Uri data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {//浏览器调起
            data = intent.getData();
            // With no URI and Constant.MAIN_EXIST set, the splash closes before the layout, the
            // requests and the timer are set up, so the rest of onCreate does not run.
            if (data == null && Constant.MAIN_EXIST) {
                SplashActivity.this.finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash);

        mContext = this;

        startImageView = (ImageView) findViewById(R.id.startImage);

        // Only the value "false" (any case) leads to the main screen; the default "" and every
        // other value lead to the guide.
        String mResultStr = SPUtil.getString("guide_activity", "");
        String mRootUrl = SPUtil.getString("root_url_new", "https://www.app.example/");
        // The stored root URL, or the default when none is stored, is set before the requests
        // below start.
        LoginManager.getInstance().setRoot_Url(mRootUrl);
        aCache = ACache.get(this);

        if (LoginManager.getInstance().getUserBean() != null) {
            Logger.e(LoginManager.getInstance().getUserBean().toString());
        }
        // These four calls only start asynchronous requests; the 800 ms jump below can fire before
        // any of them completes.
        getContact();
        getHomeCategory();
        getFundShow();
        getFundBanner();

        initStartImage();

        if (mResultStr.equalsIgnoreCase("false")) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The default user saved in the database is moved into LoginManager and then
                    // deleted from the database, so a later launch does not find it again.
                    User user = DBManager.getInstance().getDefaultUserInfo();
                    if (null != user) {
                        LoginManager.getInstance().setUserBean(user.getUserInfo());
                        DBManager.getInstance().delUser(user);
                    }
                    MainActivity.start(mContext,data);
                    // Finishing removes the splash from the back stack.
                    finish();
                }
            };

        } else {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    GuideActivity.start(mContext);
                    finish();
                }
            };
        }

        // If the activity is destroyed within these 800 ms, onDestroy cancels this Runnable and no
        // next screen is started.
        mHandler.postDelayed(mRunnable, 800L);
    }

    @Override
    protected void onDestroy() {
        // mRunnable is still null here when onCreate returned early at the MAIN_EXIST check.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * view显示闪图
     */
    private void initStartImage() {
        // Reads the bitmap cached under "startImage"; when nothing is cached, the image from the
        // layout stays.
        Bitmap startImage = aCache.getAsBitmap("startImage");
        if (startImage != null) {
            startImageView.setImageBitmap(startImage);
        }
    }

    private void getFundShow() {
        RetrofitHelper.getInstance().getFundApiService()
                .getFundShow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean<JsonObject>>() {
                    @Override
                    public void call(ResultBean<JsonObject> bean) {
                        // Here only status 1 counts as success; the integer "show" field is stored
                        // in the static Constant.FUND_SHOW. On error it is only printed and the
                        // previous value stays.
                        if (bean.getStatus() == 1) {
                            JsonObject data = bean.getData();
                            Constant.FUND_SHOW = data.get("show").getAsInt();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void getFundBanner() {
        RetrofitHelper.getInstance().getFundApiService()
                .getFundBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean<FundBannerBean>>() {
                    @Override
                    public void call(ResultBean<FundBannerBean> bean) {
                        if (bean.getStatus() == 1) {
                            // Status 1 stores the banner data in the static
                            // Constant.FUND_BANNER_BEAN; any other status or an error leaves the
                            // previous value.
                            Constant.FUND_BANNER_BEAN = bean.getData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void getContact() {
        RetrofitHelper.getInstance().getHomeApi()
                .getContact()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean bean) {
                        // This endpoint counts status 0 as success; the untyped ResultBean data is
                        // cast unchecked to a ContactBean list.
                        if (bean.getStatus() == 0) {
                            List<ContactBean> beanList = (List<ContactBean>) bean.getData();
                            // A null or empty list leaves the previously stored "contact" JSON
                            // unchanged.
                            if (beanList != null && beanList.size() > 0) {
                                String result = new Gson().toJson(beanList);
                                SPUtil.SaveOrUpdate("contact", result);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Keeps three stored lists: "category_" holds the latest server list, "category_<uid>" the
     * user's shown categories and "category_del_<uid>" the hidden ones. The user lists are rebuilt
     * only when the server set differs from the shown and hidden lists taken together.
     */
    private void getHomeCategory() {
        RetrofitHelper.getInstance().getHomeApi()
                .getHomeCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean bean) {
                        if (bean.getStatus() == 0) {
                            List<HomeCategoryBean> serverList = (List<HomeCategoryBean>) bean.getData();
                            if (serverList != null && serverList.size() > 0) {
                                UserInfoBean userBean = LoginManager.getInstance().getUserBean();
                                // Without a logged-in user, only the shared server list is stored
                                // and no per-user list is touched.
                                if (userBean == null) {
                                    String result = new Gson().toJson(serverList);
                                    SPUtil.SaveOrUpdate("category_", result);
                                } else {
                                    String result = new Gson().toJson(serverList);
                                    SPUtil.SaveOrUpdate("category_", result);

                                    String category = SPUtil.getString("category_" + userBean.getUid(), "");
                                    // First run for this uid: the server list becomes the shown
                                    // list and the hidden list is set empty.
                                    if (TextUtils.isEmpty(category)) {
                                        SPUtil.SaveOrUpdate("category_" + userBean.getUid(), result);
                                        SPUtil.SaveOrUpdate("category_del_" + userBean.getUid(), "");
                                    } else {
                                        List<HomeCategoryBean> localList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>() {
                                        }.getType());
                                        boolean isEquals = false;
                                        // Compared as sets of each bean's JSON (the bean has no
                                        // equals), so order and duplicates are ignored; when
                                        // equal, the user's stored list, including its order,
                                        // stays untouched.
                                        List<HomeCategoryBean> hiddenList = new Gson().fromJson(SPUtil.getString("category_del_" + userBean.getUid(), ""), new TypeToken<List<HomeCategoryBean>>() {
                                        }.getType());
                                        // Shown and hidden lists together, so the server set is
                                        // compared against every category the user already has in
                                        // either place.
                                        List<HomeCategoryBean> knownList = new ArrayList<>(localList);
                                        if (hiddenList != null) {
                                            knownList.addAll(hiddenList);
                                        }
                                        List<String> knownJson = new ArrayList<>();
                                        for (HomeCategoryBean temp : knownList) {
                                            knownJson.add(new Gson().toJson(temp));
                                        }
                                        List<String> serverJson = new ArrayList<>();
                                        for (HomeCategoryBean temp : serverList) {
                                            serverJson.add(new Gson().toJson(temp));
                                        }
                                        // Example: shown [A,B] and hidden [C] match a server list
                                        // [C,A,B], so nothing below runs.
                                        if (knownJson.containsAll(serverJson) && serverJson.containsAll(knownJson)) {
                                            isEquals = true;
                                        }
                                        if (!isEquals) {
                                            List<HomeCategoryBean> newList = new ArrayList<>();

                                            // Re-reads the same hidden list as above; parsing
                                            // yields null when nothing usable is stored, hence the
                                            // fallback to an empty list.
                                            category = SPUtil.getString("category_del_" + userBean.getUid(), "");
                                            List<HomeCategoryBean> oldList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>() {
                                            }.getType());
                                            if (oldList == null) {
                                                oldList = new ArrayList<>();
                                            }

                                            List<Integer> newIdList = new ArrayList<>();
                                            for (HomeCategoryBean temp : serverList) {
                                                newIdList.add(temp.getId());
                                            }
                                            List<Integer> oldIdList = new ArrayList<>();
                                            for (HomeCategoryBean temp : oldList) {
                                                oldIdList.add(temp.getId());
                                            }

                                            //去掉交集
                                            for (Integer i : oldIdList) {
                                                // i is an Integer, so remove(Object) runs and
                                                // removes the first element equal to that id, not
                                                // the element at that index.
                                                if (newIdList.contains(i)) {
                                                    newIdList.remove(i);
                                                }
                                            }

                                            // oldList is reused: cleared, then refilled with the
                                            // server's current versions of the hidden categories,
                                            // so hidden ones no longer on the server are dropped.
                                            oldList.clear();
                                            //如果新的列表没有跟本地未显示列表重复则放入新的列表，否则如果有则放入oldList
                                            for (HomeCategoryBean temp : serverList) {
                                                // Example: server ids [1,2,3,4] and hidden ids [2,5]
                                                // give newIdList [1,3,4]. The shown list becomes
                                                // 1,3,4 in server order and the hidden list becomes
                                                // 2, while 5 is dropped. The user's earlier order of
                                                // shown categories is replaced by the server order.
                                                if (newIdList.contains(temp.getId())) {
                                                    newList.add(temp);
                                                } else if (oldIdList.contains(temp.getId())) {
                                                    oldList.add(temp);
                                                }
                                            }
                                            // Both per-user lists are overwritten together from
                                            // the same server response.
                                            SPUtil.SaveOrUpdate("category_" + userBean.getUid(), new Gson().toJson(newList));
                                            SPUtil.SaveOrUpdate("category_del_" + userBean.getUid(), new Gson().toJson(oldList));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
