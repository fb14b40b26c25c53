/*
 * The logged-in user as the server returns it, filled by Gson and also Parcelable so it can be
 * passed in an Intent or Bundle. writeToParcel and the Parcel constructor move the same seven
 * fields in the same order, and CREATOR is what Android uses to rebuild the object on the
 * receiving side.
 */
package cn.belbelor.browser_chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;

/**
 * 登录用户：status 1 已登录，2 需设置用户名；session 为整条 Cookie（如 SID=...），请求时原样放进 Cookie 头
 */
public class UserInfoBean implements Parcelable {

    /**
     * Int fields stay 0 when their key is missing, so a status of 0 is neither logged in nor
     * waiting for a user name.
     */
    @Expose
    private int status;
    @Expose
    private int uid;
    @Expose
    private String session;
    @Expose
    private String username;
    @Expose
    private String pic;
    @Expose
    private int is_sign;
    @Expose
    private int companytype;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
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

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getCompanytype() {
        return companytype;
    }

    public void setCompanytype(int companytype) {
        this.companytype = companytype;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in the Parcel constructor exactly; moving
        // or adding one field on only one side shifts every later value.
        dest.writeInt(this.status);
        dest.writeInt(this.uid);
        dest.writeString(this.session);
        dest.writeString(this.username);
        dest.writeString(this.pic);
        dest.writeInt(this.is_sign);
        dest.writeInt(this.companytype);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so it is written
     * out here for plain construction and for Gson.
     */
    public UserInfoBean() {
    }

    protected UserInfoBean(Parcel in) {
        this.status = in.readInt();
        this.uid = in.readInt();
        this.session = in.readString();
        this.username = in.readString();
        this.pic = in.readString();
        this.is_sign = in.readInt();
        this.companytype = in.readInt();
    }

    /**
     * Android finds this static field by name to unmarshal the class; newArray serves typed arrays
     * of it.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
