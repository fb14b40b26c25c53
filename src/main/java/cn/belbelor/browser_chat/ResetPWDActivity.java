package cn.belbelor.browser_chat;

/**
 * 重置密码（旧流程，手机验证通过之后）：在 FindBackActivity 的网页 Login/find_pwd 里设新密码，网页跳回登录页时关闭。
 */
public class ResetPWDActivity extends FindBackActivity {
}
