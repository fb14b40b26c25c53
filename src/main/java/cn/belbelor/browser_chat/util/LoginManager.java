/*
 * Keeps the signed-in user's profile as a process-wide singleton, mirrors it into SPUtil storage
 * as Gson JSON, and wraps the account network calls. Setters write both the in-memory field and
 * the stored JSON, while getters reload from storage only when the field is null, so a logout
 * stored as null keeps later reads empty. Each login-style call runs its request on the io
 * scheduler, hands a response with status 1 to dealLoginResult, turns any request error into a
 * status -1 JsonObject, and delivers on the Android main thread. setRoot_Url derives the other
 * service roots, which live in static fields of API and ObdarenApi. The instance can travel
 * through a Parcel and be put back with initInstance.
 */
package cn.belbelor.browser_chat.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.bean.UserInfoDetailBean;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;

import com.obdaren.app.api.ApiHttpClient;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.database.DBManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginManager implements Parcelable {

    /**
     * Created lazily by getInstance or replaced by initInstance; isUserLogin also reads through it
     * rather than through this.
     */
    private static LoginManager instance;

    /**
     * Base host returned by getRoot_Url; setRoot_Url overwrites it, and both of its branches leave
     * it ending in a slash.
     */
    private String Root_Url = "https://www.sample-portal.example/";
    private String userUrl = "/User_new/index/usercode/";
    public int timeMessageCount = 300;
    private boolean testFlag = false;
    /**
     * Set only through setRefreshDate; within this class it is only carried through the Parcel, as
     * epoch millis with -1 standing for null.
     */
    private Date date;
    /**
     * Cached profile, null when not yet loaded or after logout. The field-reading getters below
     * see only what the constructor, getUserBean or setUserBean last put here.
     */
    private UserInfoBean mUserInfo;
    private UserInfoDetailBean mUserInfoDetail;
    /**
     * Parsed once from stored JSON by getHomeCategoryList and then kept; it is not written to the
     * Parcel.
     */
    private List<HomeCategoryBean> mHomeCategoryList;

    public static final String TEST_USER_NAME = "";

    public static final String TEST_USER_PASSWORD = "";

    public static final int TEST_USER_ID = 0;

    /**
     * Preloads both beans from storage, so getters that read the fields directly work right after
     * the first getInstance call.
     */
    private LoginManager() {
        getUserBean();
        getUserDetailBean();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later value. timeMessageCount, testFlag and the category list are not restored and
     * keep their declared defaults.
     */
    protected LoginManager(Parcel in) {
        Root_Url = in.readString();
        userUrl = in.readString();
        long tmpDate = in.readLong();
        // -1 is the null marker, so a Date exactly one millisecond before the epoch would also
        // come back as null.
        date = tmpDate == -1 ? null : new Date(tmpDate);
        mUserInfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        mUserInfoDetail = in.readParcelable(UserInfoDetailBean.class.getClassLoader());
    }

    public static final Creator<LoginManager> CREATOR = new Creator<LoginManager>() {
        @Override
        public LoginManager createFromParcel(Parcel source) {
            return new LoginManager(source);
        }

        @Override
        public LoginManager[] newArray(int size) {
            return new LoginManager[size];
        }
    };

    /**
     * Lazy creation without locking; the private constructor loads the cached user data as a side
     * effect.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Replaces the singleton, for example with an instance rebuilt by CREATOR; every later
     * getInstance call returns it.
     */
    public static void initInstance(LoginManager ins) {
        instance = ins;
    }

    /**
     * Returns the cached list once it has been parsed. When nothing is stored under category_, a
     * fresh empty list is returned on each call and nothing is cached, so a value stored later is
     * still picked up.
     */
    public List<HomeCategoryBean> getHomeCategoryList() {
        if (mHomeCategoryList != null) {
            return mHomeCategoryList;
        }

        String category = SPUtil.getString("category_", "");
        if (!TextUtils.isEmpty(category)) {
            mHomeCategoryList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>() {
            }.getType());
            return mHomeCategoryList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Writes memory first, then the JSON under the user key. Passing null stores Gson's text null,
     * which getUserBean parses back to null, so the logged-out state survives a restart.
     */
    public synchronized void setUserBean(UserInfoBean bean) {
        this.mUserInfo = bean;
        SPUtil.SaveOrUpdate("user", new Gson().toJson(bean));
    }

    /**
     * When the field is null it rereads storage on every call; a missing key passes null to Gson,
     * which returns null rather than throwing.
     */
    public UserInfoBean getUserBean() {
        if (mUserInfo == null) {
            mUserInfo = new Gson().fromJson(SPUtil.getString("user", null), UserInfoBean.class);
        }
        return mUserInfo;
    }

    /**
     * Same write-through as setUserBean, under the user_detail key; null is stored the same way.
     */
    public synchronized void setUserDetailBean(UserInfoDetailBean bean) {
        this.mUserInfoDetail = bean;
        SPUtil.SaveOrUpdate("user_detail", new Gson().toJson(bean));
    }

    public UserInfoDetailBean getUserDetailBean() {
        if (mUserInfoDetail == null) {
            mUserInfoDetail = new Gson().fromJson(SPUtil.getString("user_detail", null), UserInfoDetailBean.class);
        }
        return mUserInfoDetail;
    }

    public boolean initUserInfo() {
        return true;
    }

    /**
     * 登出
     */
    public boolean doLogout() {
        // Both beans are cleared in memory and storage first, so isUserLogin already reports false
        // while the network, database and IM cleanup below runs.
        setUserBean(null);
        setUserDetailBean(null);
        // Later requests from the shared HTTP client go out without the Cookie header.
        ApiHttpClient.getHttpClient().removeHeader("Cookie");
        DBManager.getInstance().resetPlatform();
        AutoAccountConsumer.getInstance().release();
        // Clears the private conversation whose target id is stored under API.PLANNERID; an empty
        // id is passed when nothing is stored.
        if (RongIMClient.getInstance() != null) {
            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, SPUtil.getString(API.PLANNERID, ""));
        }
        return true;
    }

    /**
     * With testFlag set the argument is ignored and fixed test hosts are assigned, including
     * HOME_ROOT and AUTO_ACCOUNT_ROOT, which the other branch leaves unchanged.
     */
    public void setRoot_Url(String root_url) {
        if (testFlag) {
            Root_Url = "https://ptopbeta1.sample-portal.example/";
            API.INSURANCE_ROOT = "https://baoxian.sample-portal.example/";
            API.FUND_ROOT_NEW = "https://jijin.sample-portal.example/";
            API.AUTO_ACCOUNT_ROOT = "https://test-autoaccount.sample-news.example/";
            ObdarenApi.FUND_INSURANCE_ROOT = "https://jijin.sample-portal.example/Appapi/";
            ObdarenApi.INSURANCE_API_ROOT = "https://baoxian.sample-portal.example/Mobile/";
            ObdarenApi.ACCOUNT_API_ROOT = "https://ptopbeta.sample-portal.example/Port/";
            ObdarenApi.HOME_ROOT = "https://ptopbeta.sample-portal.example/";

        } else {
            // root_url must be non-null and contain a dot, otherwise endsWith throws or indexOf
            // returns -1 and substring throws.
            Root_Url = root_url;
            if (!Root_Url.endsWith("/")) {
                Root_Url += "/";
            }
            // domain part after the first dot, reused for the sibling subdomains
            String rootUrl = Root_Url.substring(Root_Url.indexOf("."));
            API.INSURANCE_ROOT = "https://baoxian" + rootUrl;
            API.FUND_ROOT_NEW = "https://jijin" + rootUrl;
            ObdarenApi.FUND_INSURANCE_ROOT = "https://jijin" + rootUrl + "Appapi/";
            ObdarenApi.INSURANCE_API_ROOT = "https://baoxian" + rootUrl + "Mobile/";
            // The account API always gets the www subdomain, whatever subdomain the given root
            // had.
            ObdarenApi.ACCOUNT_API_ROOT = "https://www" + rootUrl + "Port/";
        }
    }

    public String getRoot_Url() {
        return Root_Url;
    }

    public String getUserUrl() {
        return userUrl;
    }

    /**
     * Gson maps the whole response object onto UserInfoBean by field name and the result is
     * persisted. The login-complete event is posted only after the bean is stored, so subscribers
     * calling getUserBean see the new user.
     */
    public void dealLoginResult(JsonObject object, String password, int type) {
        setUserBean(new Gson().fromJson(object, UserInfoBean.class));
        RxBus.get().post("event_login_complete", true);
    }

    public String getUid() {
        // Falls back to the text 1 when no user is loaded, not to an empty string like the other
        // getters.
        return mUserInfo == null ? "1" : String.valueOf(mUserInfo.getUid());
    }

    public String getSession() {
        return mUserInfo == null ? "" : mUserInfo.getSession();
    }

    public String getUserName() {
        return mUserInfo == null ? "" : mUserInfo.getUsername();
    }

    public String getHeadImage() {
        return mUserInfo == null ? "" : mUserInfo.getPic();
    }

    /**
     * 获取会员信息是用户可用的兑换积分
     */
    public String getIntegral() {
        return mUserInfoDetail == null ? "" : mUserInfoDetail.getIntegral();
    }

    //刷新消息标记
    public void setRefreshDate(Date date) {
        this.date = date;
    }

    public String getReceivePhoneNum() {
        return mUserInfoDetail == null ? "" : mUserInfoDetail.getReceivePhoneNum();
    }

    public String getPhoneNum() {
        // A null detail, an empty number and the placeholder 0 all give an empty string.
        return (mUserInfoDetail == null || TextUtils.isEmpty(mUserInfoDetail.getPhoneNum()) ||
                "0".equals(mUserInfoDetail.getPhoneNum())) ?
                "" : mUserInfoDetail.getPhoneNum();
    }

    public void setPhoneNum(String phoneNum) {
        // Does nothing when no detail is cached or stored; otherwise the change is written back
        // through setUserDetailBean so storage stays in step.
        UserInfoDetailBean detail = getUserDetailBean();
        if (detail == null) {
            return;
        }
        // phoneNum must be non-null here; the literal text null is stored as an empty number.
        phoneNum = phoneNum.equals("null") ? "" : phoneNum;
        detail.setPhoneNum(phoneNum);
        setUserDetailBean(detail);
    }

    public String getPostAlcode() {
        return mUserInfoDetail == null ? "" : mUserInfoDetail.getPostAlcode();
    }

    public String getConsigner() {
        return mUserInfoDetail == null ? "" : mUserInfoDetail.getConsigner();
    }

    public String getAddress() {
        // Joins province, city and district with single spaces; a null part shows as the text
        // null, since String.format prints it that way.
        return mUserInfoDetail == null ? "" : String.format("%s %s %s",
                mUserInfoDetail.getProvince(), mUserInfoDetail.getCity(), mUserInfoDetail.getDistrict());
    }

    public String getDetailAddress() {
        return mUserInfoDetail == null ? "" : mUserInfoDetail.getAddress();
    }

    public String getIntroduce() {
        return mUserInfoDetail == null ? "" : mUserInfoDetail.getIntroduce();
    }

    /**
     * 当前是否已经登录
     */
    public boolean isUserLogin() {
        // Goes through the singleton's getUserBean, so it may read storage; a logout stored as
        // null keeps this false.
        return getInstance().getUserBean() != null;
    }

    public Observable<JsonObject> LoginDefaultUser() {
        return null;
    }

    public Observable<JsonObject> doUnionLogin(final String type, final String openid) {
        return RetrofitHelper.getInstance().getApiService().doUnionLogin(type, openid)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        // The response must carry a numeric status field; only status 1 changes
                        // local state, any other value is passed through untouched.
                        if (object.get("status").getAsInt() == 1) {
                            int nType;
                            // Example mapping: qqopenid gives 2, unionid gives 3, and any other
                            // type gives 4, with the openid passed in the password slot.
                            if (type.equals("qqopenid")) {
                                nType = 2;
                            } else if (type.equals("unionid")) {
                                nType = 3;
                            } else {
                                nType = 4;
                            }
                            // Runs on the io thread, because observeOn comes after flatMap; the
                            // stored bean and the RxBus event are therefore produced off the main
                            // thread.
                            LoginManager.this.dealLoginResult(object, openid, nType);
                        }
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        // Request errors become an ordinary item with status -1 and a failure
                        // message, so subscribers check status instead of handling onError.
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "登录失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> doLogin(String username, final String password) {
        // The password is hashed with MD5 before it is sent, alongside a constant third argument
        // of 1; success is recorded as login type 1.
        String md5PassWord = MD5.getMD5(password);
        return RetrofitHelper.getInstance().getApiService().doLogin(username, md5PassWord, "1")
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        if (object.get("status").getAsInt() == 1) {
                            LoginManager.this.dealLoginResult(object, password, 1);
                        }
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "登录失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> doBoundAccount(String uid, final String username, final String password) {

        // Links uid to a username and hashed password; a reply with status 1 is treated as a fresh
        // login and replaces the stored user.
        return RetrofitHelper.getInstance().getApiService().doBoundAccount(uid, username, MD5.getMD5(password))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        if (object.get("status").getAsInt() == 1) {
                            LoginManager.this.dealLoginResult(object, password, 1);
                        }
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "登录失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> doNewBoundOldAccound(String type, String openid, String username, final String password) {
        // Same flow as doBoundAccount with type and openid added; success stores the returned user
        // as login type 1.
        return RetrofitHelper.getInstance().getApiService().doNewBoundOldAccound(type, openid, username, MD5.getMD5(password))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        if (object.get("status").getAsInt() == 1) {
                            LoginManager.this.dealLoginResult(object, password, 1);
                        }
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "登录失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> doNewBoundNewAccound(String type, String openid, String username, final String password,
                                                       String userIcon) {
        // Adds userIcon to the bound-account request; otherwise identical to doNewBoundOldAccound,
        // including the login on status 1.
        return RetrofitHelper.getInstance().getApiService().doNewBoundNewAccound(type, openid, username, MD5.getMD5(password), userIcon)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        if (object.get("status").getAsInt() == 1) {
                            LoginManager.this.dealLoginResult(object, password, 1);
                        }
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "登录失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> doUserRegister(final String username, final String password, String investcode, String email, final String phone) {

        // A successful registration also signs the user in through dealLoginResult; only the
        // fallback message differs from the login calls.
        return RetrofitHelper.getInstance().getApiService().doUserRegist(username, MD5.getMD5(password), investcode, email, phone)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        if (object.get("status").getAsInt() == 1) {
                            LoginManager.this.dealLoginResult(object, password, 1);
                        }
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "注册失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> checkUserName(String username) {
        // From here on the calls change no local state: they only add the io and main-thread
        // scheduling and the status -1 fallback around the service call.
        return RetrofitHelper.getInstance().getApiService().checkUserName(username)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "检查用户名失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> getCaptchaPhoneNum(String phone) {
        // The phone number is sent as given; any check of its format happens outside this class.
        return RetrofitHelper.getInstance().getApiService().getCaptchaPhoneNum(phone)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "获取验证码失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> phoneFindBack(String phone) {
        return RetrofitHelper.getInstance().getApiService().phoneFindBack(phone)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "获取验证码失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> checkCaptcha(String phoneNum, String verifycode) {
        // The result is returned as the server sent it, so the caller reads status to know whether
        // the code matched.
        return RetrofitHelper.getInstance().getApiService().checkCaptcha(phoneNum, verifycode)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "检验验证码失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<JsonObject> phoneFindBackCheck(String phoneNum, String verifycode) {
        // Same wrapping as checkCaptcha against the phone recovery service; the fallback message
        // is the same text as well.
        return RetrofitHelper.getInstance().getApiService().phoneFindBackCheck(phoneNum, verifycode)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject object) {
                        return Observable.just(object);
                    }
                }, new Func1<Throwable, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Throwable throwable) {
                        JsonObject object = new JsonObject();
                        object.addProperty("status", -1);
                        object.addProperty("result", "检验验证码失败，请检测网络连接");
                        return Observable.just(object);
                    }
                }, new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*************
     * begin parcelable
     *****************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: root, user path, date millis or -1, user
        // bean, detail bean.
        dest.writeString(Root_Url);
        dest.writeString(userUrl);
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeParcelable(mUserInfo, flags);
        dest.writeParcelable(mUserInfoDetail, flags);
    }
}
