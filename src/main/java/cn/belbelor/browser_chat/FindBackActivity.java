/*
 * Shows the password-recovery web page inside a WebView for a user name passed in by the caller.
 * onCreate reads the name, and initView then configures the WebView and loads a recovery URL built
 * from the LoginManager root URL. The WebViewClient keeps every link inside the same view and
 * closes this screen when a link points to the login URL. A progress dialog is shown right after
 * setup and dismissed by the client's onPageFinished callback.
 */
package cn.belbelor.browser_chat;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belbelor.browser_chat.util.LoginManager;

/**
 * 找回密码页面
 */
public class FindBackActivity extends BaseActivity {
	private MyWebView mPullWebView;
	private CookieManager cookieManager;
	private ProgressDialog mpDialog;	//进度条
	private String username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonereturnback);
		username = getIntent().getStringExtra("username");
		// A missing extra becomes an empty string, so the URL below still forms and ends in
		// "/name/" with nothing after it.
		if(username == null){
			username = "";
		}
		initView();
	}
	
	/**
	 * 返回按钮监听
	 */
	public void onBackBtn(View v) {
		finish();
	}

	/**
	 * 初始化view
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mPullWebView = (MyWebView) findViewById(R.id.mypullwebview);
		cookieManager = CookieManager.getInstance();
		WebSettings webSettings = mPullWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setAllowFileAccess(true);
		// Mixed-content mode and per-WebView third-party cookie control exist only from API 21;
		// older versions fall back to accepting cookies globally.
		if(Build.VERSION.SDK_INT >= 21){
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			cookieManager.setAcceptThirdPartyCookies(mPullWebView, true);
		}else{
			cookieManager.setAcceptCookie(true);
		}
		webSettings.setSupportMultipleWindows(true);  //设置新窗口相关属性
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置强制渲染为高优先级
        mPullWebView.onWindowVisibility();
		String url = LoginManager.getInstance().getRoot_Url() + "/Login/find_pwd/name/" + username;
		mPullWebView.loadUrl(url);//设置网页地址
		mPullWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 跳回登录页时关闭当前页面
				if((LoginManager.getInstance().getRoot_Url() + "Login/login").equals(url)){
					finish();
				}else{
					mPullWebView.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgressDialog();
				super.onPageFinished(view, url);
			}
		});
		showProgressDialog("正在加载..");
	}
	
	/**
	 * 显示进度框
	 */
	private void showProgressDialog(String message){
		if(mpDialog == null){
			mpDialog = new CustomProgressDialog(this, message, R.style.dialog);
	 		mpDialog.setCancelable(true);
		}
		mpDialog.setMessage(message);
		mpDialog.show();		
	}
	
	/**
	 * 隐藏进度框
	 */
	private void hideProgressDialog(){
		if (mpDialog != null && mpDialog.isShowing()) {  
            mpDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a fresh dialog instead of
            // reusing a dismissed one.
            mpDialog = null;
        } 
	}
}
