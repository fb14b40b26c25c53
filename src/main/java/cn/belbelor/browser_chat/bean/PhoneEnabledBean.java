package cn.belbelor.browser_chat.bean;

/**
 * checkPhoneIsEnabled 的结果（无调用方读取字段）
 */
public class PhoneEnabledBean {

}
