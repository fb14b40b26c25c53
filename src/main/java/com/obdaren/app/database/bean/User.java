/*
 * Holds one stored user with login data and a cached profile object. The profile is a UserInfoBean
 * that the nested converter turns into JSON text on writing and back into an object on reading,
 * using a new Gson each call. Apart from that converter, the class only stores and returns values.
 */
package com.obdaren.app.database.bean;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import com.google.gson.Gson;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A user kept on the device (table User); isDefault 1 marks the one SplashActivity logs in.
 */
public class User {

    private Long id;
    private String username;
    private String password;
    private Integer type;
    private String image;
    private Integer isDefault;
    private String session;
    private String lastLoginTime;
    /**
     * This is the only field of a non-basic type. UserInfoConverter below maps it to and from
     * text.
     */
    private UserInfoBean userInfo;

    /**
     * Stores each argument in the same-named field. userInfo is taken as the object and is not
     * converted here.
     */
    public User(Long id, String username, String password, Integer type, String image, Integer isDefault, String session, String lastLoginTime, UserInfoBean userInfo) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.type = type;
        this.image = image;
        this.isDefault = isDefault;
        this.session = session;
        this.lastLoginTime = lastLoginTime;
        this.userInfo = userInfo;
    }

    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Boxed, so it can be null as well as hold a number; comparing with equals avoids unboxing a
     * null.
     */
    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /** Stores the logged-in user's UserInfoBean as its JSON text in the user_info column. */
    public static class UserInfoConverter implements PropertyConverter<UserInfoBean, String> {
        @Override
        public UserInfoBean convertToEntityProperty(String databaseValue) {
            // A null column gives a null bean. Non-null text must be JSON that Gson can map onto
            // UserInfoBean, or fromJson throws JsonSyntaxException.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, UserInfoBean.class);
        }

        @Override
        public String convertToDatabaseValue(UserInfoBean entityProperty) {
            // A plain Gson ignores @Expose, so every non-null field of the bean is written. Null
            // fields are left out of the text.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }
}
