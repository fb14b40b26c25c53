/*
 * Holds a user's profile details (name, avatar, points, phone, introduction, message and news
 * counts, delivery address) plus nested sign-in statistics. It is Parcelable, so Android can pass
 * it between components in an Intent or Bundle. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order and with the same types, because the Parcel stores
 * only a flat sequence of values. setPic makes a relative avatar path absolute by adding the root
 * URL from LoginManager in front of it.
 */
package cn.belbelor.browser_chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.belbelor.browser_chat.util.LoginManager;

public class UserInfoDetailBean implements Parcelable {
    private String name;
    private String pic;
    private String integral;
    private String phone;
    private String usercode;
    private String introduction;
    private int messagecount;
    private int newscount;
    private String phoneNum;
    private String introduce;
    private String consigner;
    private String address;
    private String receivePhoneNum;
    private String postAlcode;
    private String province;
    private String city;
    private String district;

    /**
     * Nested sign-in statistics, written last into the Parcel and read back with SignInfoBean's
     * own class loader.
     */
    private SignInfoBean is_sign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    /**
     * A value starting with "http" is stored as given, and this also covers "https". Anything else
     * gets the root URL prepended by plain concatenation, so "/img/a.png" becomes root +
     * "/img/a.png"; no slash is added, so the root and the path must supply it between them. The
     * Parcel constructor assigns pic directly, so an already absolute value is not prefixed a
     * second time when it is unparcelled.
     */
    public void setPic(String pic) {
        if(pic.startsWith("http")){
            this.pic = pic;
        }else{
            this.pic =  LoginManager.getInstance().getRoot_Url() + pic;
        }
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getMessagecount() {
        return messagecount;
    }

    public void setMessagecount(int messagecount) {
        this.messagecount = messagecount;
    }

    public int getNewscount() {
        return newscount;
    }

    public void setNewscount(int newscount) {
        this.newscount = newscount;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getConsigner() {
        return consigner;
    }

    public void setConsigner(String consigner) {
        this.consigner = consigner;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceivePhoneNum() {
        return receivePhoneNum;
    }

    public void setReceivePhoneNum(String receivePhoneNum) {
        this.receivePhoneNum = receivePhoneNum;
    }

    public String getPostAlcode() {
        return postAlcode;
    }

    public void setPostAlcode(String postAlcode) {
        this.postAlcode = postAlcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public SignInfoBean getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(SignInfoBean is_sign) {
        this.is_sign = is_sign;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.integral);
        dest.writeString(this.phone);
        dest.writeString(this.usercode);
        dest.writeString(this.introduction);
        dest.writeInt(this.messagecount);
        dest.writeInt(this.newscount);
        dest.writeString(this.phoneNum);
        dest.writeString(this.introduce);
        dest.writeString(this.consigner);
        dest.writeString(this.address);
        dest.writeString(this.receivePhoneNum);
        dest.writeString(this.postAlcode);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        // writeParcelable records the class name before the contents, and it accepts null, so a
        // user with no sign-in data still parcels.
        dest.writeParcelable(this.is_sign, flags);
    }

    /**
     * No-argument constructor, which leaves every field at its default so the setters can fill it
     * in.
     */
    public UserInfoDetailBean() {
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them; it is protected and is
     * called through CREATOR.
     */
    protected UserInfoDetailBean(Parcel in) {
        this.name = in.readString();
        this.pic = in.readString();
        this.integral = in.readString();
        this.phone = in.readString();
        this.usercode = in.readString();
        this.introduction = in.readString();
        this.messagecount = in.readInt();
        this.newscount = in.readInt();
        this.phoneNum = in.readString();
        this.introduce = in.readString();
        this.consigner = in.readString();
        this.address = in.readString();
        this.receivePhoneNum = in.readString();
        this.postAlcode = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        // The class loader is needed to resolve the nested class named in the Parcel; a null
        // written earlier comes back as null.
        this.is_sign = in.readParcelable(SignInfoBean.class.getClassLoader());
    }

    /**
     * Android finds this public static final field named CREATOR by reflection when it rebuilds
     * the object, and newArray serves typed array unparcelling.
     */
    public static final Parcelable.Creator<UserInfoDetailBean> CREATOR = new Parcelable.Creator<UserInfoDetailBean>() {
        @Override
        public UserInfoDetailBean createFromParcel(Parcel source) {
            return new UserInfoDetailBean(source);
        }

        @Override
        public UserInfoDetailBean[] newArray(int size) {
            return new UserInfoDetailBean[size];
        }
    };


    /**
     * Sign-in statistics: consecutive days, reward, a sign-in flag and a series percentage,
     * parcelled as three ints followed by a double.
     */
    public static class SignInfoBean implements Parcelable {
        private int series_days;
        private int sign_reward;
        private int is_sign;
        private double series_percent;

        public int getSeries_days() {
            return series_days;
        }

        public void setSeries_days(int series_days) {
            this.series_days = series_days;
        }

        public int getSign_reward() {
            return sign_reward;
        }

        public void setSign_reward(int sign_reward) {
            this.sign_reward = sign_reward;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public double getSeries_percent() {
            return series_percent;
        }

        public void setSeries_percent(double series_percent) {
            this.series_percent = series_percent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.series_days);
            dest.writeInt(this.sign_reward);
            dest.writeInt(this.is_sign);
            dest.writeDouble(this.series_percent);
        }

        public SignInfoBean() {
        }

        protected SignInfoBean(Parcel in) {
            this.series_days = in.readInt();
            this.sign_reward = in.readInt();
            this.is_sign = in.readInt();
            this.series_percent = in.readDouble();
        }

        /**
         * Required for writeParcelable and readParcelable in the outer class to rebuild this
         * nested object.
         */
        public static final Creator<SignInfoBean> CREATOR = new Creator<SignInfoBean>() {
            @Override
            public SignInfoBean createFromParcel(Parcel source) {
                return new SignInfoBean(source);
            }

            @Override
            public SignInfoBean[] newArray(int size) {
                return new SignInfoBean[size];
            }
        };
    }
}
