package cn.belbelor.browser_chat;

/**
 * 邮箱找回密码（旧流程）：与 FindBackActivity 同用网页 Login/find_pwd 找回，网页跳回登录页时关闭。
 */
public class EmailFindBackActivity extends FindBackActivity {
}
