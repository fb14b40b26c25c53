/*
 * Holds the result of a third-party login: status, type, uid, openid, username, avatar, login
 * source, sign-in flag, session and enterprise flag. Each field is marked with @Expose, which has
 * an effect only when Gson is built to skip fields without it. The object is Parcelable so it can
 * travel between Android components, and getUserInfo turns it into a UserInfoBean for the rest of
 * the app. The parcel write and read code must keep one field order.
 */
package cn.belbelor.browser_chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class UserThirdBean implements Parcelable {
    @Expose
    private int status;
    @Expose
    private String type;
    @Expose
    private int uid;
    @Expose
    private String openid;
    @Expose
    private String username;
    @Expose
    private String pic;
    @Expose
    private String loginFrom;

    @Expose
    private int is_sign;
    @Expose
    private String session;
    @Expose
    private int companytype;     //企业标识

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLoginFrom() {
        return loginFrom;
    }

    public void setLoginFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public int getCompanytype() {
        return companytype;
    }

    public void setCompanytype(int companytype) {
        this.companytype = companytype;
    }

    /**
     * Builds a new UserInfoBean on every call and copies seven fields: is_sign, session, status,
     * username, pic, uid and companytype. type, openid and loginFrom are not carried over, so
     * callers that need them must read them from this object.
     */
    public UserInfoBean getUserInfo(){
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setIs_sign(is_sign);
        userInfoBean.setSession(session);
        userInfoBean.setStatus(status);
        userInfoBean.setUsername(username);
        userInfoBean.setPic(pic);
        userInfoBean.setUid(uid);
        userInfoBean.setCompanytype(companytype);
        return userInfoBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.type);
        dest.writeInt(this.uid);
        dest.writeString(this.openid);
        dest.writeString(this.username);
        dest.writeString(this.pic);
        dest.writeString(this.loginFrom);
        dest.writeInt(this.is_sign);
        dest.writeString(this.session);
        dest.writeInt(this.companytype);
    }

    public UserThirdBean() {
    }

    /**
     * Mirrors writeToParcel exactly; reading an int where a string was written would shift every
     * later field.
     */
    protected UserThirdBean(Parcel in) {
        this.status = in.readInt();
        this.type = in.readString();
        this.uid = in.readInt();
        this.openid = in.readString();
        this.username = in.readString();
        this.pic = in.readString();
        this.loginFrom = in.readString();
        this.is_sign = in.readInt();
        this.session = in.readString();
        this.companytype = in.readInt();
    }

    /**
     * The public static final CREATOR field is what Android looks up to rebuild this class from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserThirdBean> CREATOR = new Parcelable.Creator<UserThirdBean>() {
        @Override
        public UserThirdBean createFromParcel(Parcel source) {
            return new UserThirdBean(source);
        }

        @Override
        public UserThirdBean[] newArray(int size) {
            return new UserThirdBean[size];
        }
    };
}
