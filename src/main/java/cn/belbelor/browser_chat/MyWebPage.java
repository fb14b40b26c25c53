/*
 * Hosts one web page in a pull-to-refresh WebView, covering it with a loading overlay and a timed
 * progress bar until the page reports enough progress. Link clicks go through
 * MyWebViewClient.shouldOverrideUrlLoading, which tests keyword URLs with checkPageType and
 * checkPageType2 and then acts on them, loads them in place, or asks BrowserActivity to open a new
 * page. After each page finishes, injected scripts read meta tags and call back through the
 * jslistner bridge. Bridge calls arrive on a WebView thread, so they either store fields or post
 * messages to mHandler, which does the UI work. The clients, the ticker and the bridge share
 * mPathString, bFinished and bShowErrorPage.
 */
package cn.belbelor.browser_chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ServiceUtils;

import com.obdaren.app.post.PostMessageActivity;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.view.GeneralDialog;
import com.obdaren.app.view.UITitleBarView;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * The Context is cast to BrowserActivity throughout, so it must be one, and rootView must contain
 * the baselayout, mypullwebview, progress and toolbar views.
 */
public class MyWebPage {
	private MyWebView mTaskWebView;
	private MyPullWebView mPullWebView;
	private ProgressBar mProgressBar;
	/**
	 * When true and PageModel is 1, a navigation whose hit test has no known type is left to the
	 * WebView instead of being loaded here.
	 */
	private boolean mAutoAccount;

	private Context mContext = null;
	private View mRootView = null;

	private MyLoadingView mLoadingView;
	private FrameLayout mBaseLayout;
	private UITitleBarView toolBar;
	private Handler mHandler;
	private Runnable mTicker;
	/**
	 * Set once progress reaches 75 or a page finishes. In the default model it decides whether a
	 * plain link opens a new page or loads in place. In model 1 it decides whether the timer
	 * restarts.
	 */
	private boolean bFinished;
	private int selfIndex;
	private String mImageUrl = "";
	private String mStrTitle;
	private boolean bShowErrorPage = false;
	/**
	 * URL of the page most recently started, from onPageStarted. It is the origin that isOwnPage
	 * checks for clicked links, and the basis for sharing, onBack and pageStart.
	 */
	private String mPathString = "";
	private String sharetitle = "";
	private String sharedesc = "";
	/**
	 * Message codes handled by mHandler; bridge methods post them so that the toolbar and activity
	 * calls run on the handler's thread.
	 */
	private final int TITLE_MSG = 5001;
	private final int FUND_MSG = 5004;
	private final int TEST_MSG = 5005;
	private final int PAY_MSG = 5006;
	private final int REFRESH_MSG = 5007;
	/**
	 * 0 is the default model. 1 keeps every non-keyword navigation inside this view. Any positive
	 * value also turns off pull-to-refresh (see setPageModel).
	 */
	private int PageModel = 0;

	/**
	 * Ticks left before the load is treated as failed. Starting from 30, ticks run at 30 down to 0
	 * (31 runs), and the 32nd run sees -1 and shows the error page, roughly half a minute after
	 * start.
	 */
	private int nTimer = 30;
	/**
	 * Simulated progress, raised by 8 on each tick while it is at most 80: 8, 16, …, 80, then 88,
	 * where it stops.
	 */
	private int nCurrentProgress = 0;

	/**
	 * Builds the views, handlers and clients and starts loading url at once; there is no separate
	 * start call.
	 */
	public MyWebPage(Context context, View rootView, String url) {
		mContext = context;
		mRootView = rootView;
		init(url);
	}

	public View getView() {
		return mRootView;
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	private void init(final String url) {
		bShowErrorPage = false;
		bFinished = false;
		mBaseLayout = (FrameLayout) mRootView.findViewById(R.id.baselayout);
		mPullWebView = (MyPullWebView) mRootView
				.findViewById(R.id.mypullwebview);
		mTaskWebView = mPullWebView.getRefreshableView();
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress);
		// The overlay fills the base layout until onProgressChanged removes it and sets the field
		// to null, so later users null-check it.
		mLoadingView = new MyLoadingView(mContext);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mBaseLayout.addView(mLoadingView, param);

		mLoadingView.setOnReloadListener(new MyLoadingView.onReloadListener() {
			@Override
			public void onReload() {
				reload();
			}
		});

		// new Handler() binds to the constructing thread's Looper, so init must run on the UI
		// thread for these cases to touch views safely.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				Bundle bundle = null;
				switch (msg.what) {
				case TITLE_MSG:
					bundle = msg.getData();
					mStrTitle = bundle.getString("title");
					// Insurance detail pages get a fixed title instead of their content-title
					// meta.
					if (mPathString.contains("insurance_details/id")) {
						toolBar.setTileText("保险详情");
					} else {
						toolBar.setTileText(mStrTitle);
					}
					break;
				case FUND_MSG:
					String result = msg.getData().getString("fundobject");
					((BrowserActivity) mContext).startFundInvest(result);
					break;
				case TEST_MSG:
					String test = msg.getData().getString("riskobject");
					((BrowserActivity) mContext).onTestResult(test);
					break;
				case PAY_MSG:
					bundle = msg.getData();
					String callback = bundle.getString("callback");
					String callbackCode = bundle.getString("callbackCode");
					break;
				// Posted by getRefresh when the page's pullrefresh meta is "0".
				case REFRESH_MSG:
					mPullWebView.setPullRefreshEnabled(false);
					break;
				}
			}
		};

		mTaskWebView.getSettings().setDomStorageEnabled(true);
		mTaskWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge is chosen for the first URL before loadUrl below, so the page's scripts see
		// jslistner only if isOwnPage accepts it.
		exposeBridgeFor(url);

		mTaskWebView.setWebViewClient(new MyWebViewClient());
		mTaskWebView.setWebChromeClient(new MyWebChromeClient());
		mTaskWebView.setDownloadListener(new MyWebViewDownLoadListener(mContext));
		mPullWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyWebView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<MyWebView> refreshView) {
				// onPageFinished calls onPullDownRefreshComplete to close the refresh header after
				// the reload.
				mTaskWebView.reload();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<MyWebView> refreshView) {
			}
		});

		mTicker = new Runnable() {
			public void run() {
				final long start = SystemClock.uptimeMillis();
				// Aligns each tick to the next whole second of uptime, e.g. start 12345 ms gives
				// next = 12345 + 655 = 13000.
				long next = start + (1000 - start % 1000);
				if (nTimer < 0) {
					showErrorPage();
				} else {
					if (nCurrentProgress <= 80) {
						nCurrentProgress += 8;
						mProgressBar.setProgress(nCurrentProgress);
					}
					nTimer--;

					// The ticker reschedules itself; stopTimer removes the pending post to end the
					// loop.
					mHandler.postAtTime(mTicker, next);
				}
			}
		};

		toolBar = (UITitleBarView) mRootView.findViewById(R.id.toolbar);
		toolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftBtnClick() {
				// onBack may show the risk-assessment dialog and consume the click; otherwise the
				// activity goes back.
				if (!onBack()) {
					((BrowserActivity) mContext).back();
				}
			}

			@Override
			public void rightBtnClick() {
				((BrowserActivity) mContext).share(mStrTitle, mPathString,
						mImageUrl, sharetitle, sharedesc);
			}

			@Override
			public void leftSecondBtnClick() {
				((BrowserActivity) mContext).finish();
			}
		});

		mTaskWebView.loadUrl(url);
		// startTimer runs the first tick synchronously, after loadUrl has been issued.
		startTimer();
	}

	// The app's own pages are those on the scheme and host of a web root the code names, or of the
	// fund pages (Fund/Fundym/fund_index) that the home feed and topics open.
	private static boolean isOwnPage(String url) {
		Uri page = Uri.parse(url);
		for (String root : new String[] { LoginManager.getInstance().getRoot_Url(), API.INSURANCE_ROOT,
				API.FUND_ROOT_NEW, API.AUTO_ACCOUNT_ROOT, "https://catalog.funds.example/",
				"https://fund.maker-site.example/" }) {
			Uri own = Uri.parse(root);
			if (own.getScheme().equals(page.getScheme()) && own.getHost().equals(page.getHost())) {
				return true;
			}
		}
		return false;
	}

	// Only the app's own pages get the jslistner bridge; it is set before a page loads in this view.
	private void exposeBridgeFor(String url) {
		if (isOwnPage(url)) {
			mTaskWebView.addJavascriptInterface(this, "jslistner");
		} else {
			mTaskWebView.removeJavascriptInterface("jslistner");
		}
	}

	/**
	 * Keywords are tested in order and the first one contained wins. A nonzero return means the
	 * URL was acted on here and must not be loaded. The broad "BACK" test is last, so the more
	 * specific markers that contain BACK are matched first.
	 */
	private int checkPageType(String url) {
		if (url.contains("MANAGEREPORT")) {
			((BrowserActivity) mContext).openDownManage();
			return 7;
		} else if (url.contains("Fund/fundym/gobuy")) {
			// Injects a script that reads the content-json meta and passes it to fundinvest
			// through the bridge, which posts FUND_MSG.
			mTaskWebView
					.loadUrl("javascript:window.jslistner.fundinvest(getfund());function getfund(){var aaa = document.querySelector('meta[name=\"content-json\"]').getAttribute('content');  return aaa;};");
			return 8;
		} else if (url.contains("RISKTESTRESULT?")) {
			// The text after the first marker is URL-decoded and parsed as JSON. If the marker
			// ends the URL, split drops the empty tail, result[1] throws, and the exception is
			// swallowed; 9 is still returned.
			String[] result = url.split("RISKTESTRESULT\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).onTestResult(object
							.toString());
				}
			} catch (Exception e) {
			}
			return 9;
		} else if (url.contains("RISKTESTRESULT_BACK?")) {
			String[] result = url.split("RISKTESTRESULT_BACK\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).onTestResult(object
							.toString());
				}
			} catch (Exception e) {
			}
			return 9;
		} else if (url.contains("RISKTESTRESULT_KNOW_BACK?")) {
			String[] result = url.split("RISKTESTRESULT_KNOW_BACK\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).onTestResult(object
							.toString());
				}
			} catch (Exception e) {
			}
			return 9;
		} else if (url.contains("ASKFORPLANNER?")) {
			String[] result = url.split("ASKFORPLANNER\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					// Adds the current page URL to the object before it reaches openPlanner.
					object.putOpt("url", mPathString);
					((BrowserActivity) mContext).openPlanner(object);
				}
			} catch (Exception e) {

			}
			return 10;
		} else if (url.contains("SHARETOWEIXIN?")) {
			String[] result = url.split("SHARETOWEIXIN\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).shareToWeixin(object);
				}
			} catch (Exception e) {

			}
			return 11;
		} else if (url.contains("/SHARETOWEIXINCIRCLE?")) {
			String[] result = url.split("SHARETOWEIXINCIRCLE\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).shareToWeixinCircle(object);
				}
			} catch (Exception e) {

			}
			return 12;
		} else if (url.contains("/SHARETOWEIBO?")) {
			String[] result = url.split("SHARETOWEIBO\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).shareToWeibo(object);
				}
			} catch (Exception e) {

			}
			return 13;
		} else if (url.contains("/SHARETOQQ?")) {
			String[] result = url.split("SHARETOQQ\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).shareToQQ(object);
				}
			} catch (Exception e) {

			}
			return 14;
		} else if (url.contains("START_ACCOUNT")) {
			((BrowserActivity) mContext).startAccount();
			return 15;
		} else if (url.contains("INSURANCEHEALTHYNOTIFY?")) {
			String[] result = url.split("INSURANCEHEALTHYNOTIFY\\?");
			try {
				JSONObject object = API.stringToJSONObject(URLDecoder.decode(
						result[1], "utf-8"));
				if (null != object) {
					((BrowserActivity) mContext).healthRecommend(object
							.toString());
				}
			} catch (Exception e) {

			}
			return 16;
		} else if (url.contains("BACK")) {
			((BrowserActivity) mContext).back();
			return 3;
		}
		return 0;
	}

	/**
	 * A nonzero result keeps a link from opening a new page or reloading. In the default model
	 * such a link falls through to the final branch and loads in this view. Case 2 also shows a
	 * toast, and case 4 hides the share and house buttons.
	 */
	private int checkPageType2(String url) {
		if (url.contains("/Comment/comment")) {
			return 1;
		} else if (url.contains("Report/ajax_down_report/")) {
			Toast.makeText(mContext, "准备开始下载，请稍等。。。", Toast.LENGTH_SHORT).show();
			return 2;
		} else if (url.contains(".pdf")) {
			return 3;
		} else if (url.contains("Comment/review/hashid")) {
			toolBar.setRightBtnVisibility(false);
			toolBar.setHouseButtonVisibility(false);
			return 4;
		}
		return 0;
	}

	/**
	 * The error flag is set only while the overlay still exists; the progress bar is hidden either
	 * way.
	 */
	private void showErrorPage() {
		if (null != mLoadingView) {
			mLoadingView.showErrorPage();
			bShowErrorPage = true;
		}
		mProgressBar.setVisibility(ProgressBar.GONE);
	}

	/**
	 * Hides the error overlay if present, reloads, and restarts the 30-tick timer.
	 */
	public void reload() {
		if (null != mLoadingView) {
			mLoadingView.hideErrorPage();
			bShowErrorPage = false;
		}
		mTaskWebView.reload();
		startTimer();
	}

	private void startTimer() {
		// Resets the counters and shows the bar before the first tick runs directly.
		nTimer = 30;
		nCurrentProgress = 0;
		mProgressBar.setProgress(0);
		mProgressBar.setVisibility(ProgressBar.VISIBLE);
		mTicker.run();
	}

	public void showHeader(boolean bShow) {
		if (bShow) {
			toolBar.setVisibility(View.VISIBLE);
		} else {
			toolBar.setVisibility(View.GONE);
		}
	}

	private void stopTimer() {
		mHandler.removeCallbacks(mTicker);
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) { // 网页加载进度改变时的回调
			// At 75 the overlay is removed once and nulled, unless the error page is showing, in
			// which case it stays so the user can tap reload.
			if (newProgress >= 75) {
				if (null != mLoadingView && !bShowErrorPage) {
					stopTimer();
					mBaseLayout.removeView(mLoadingView);
					mLoadingView = null;
				}

				mProgressBar.setVisibility(ProgressBar.GONE);
				bFinished = true;
			}
			super.onProgressChanged(view, newProgress);
		}

		/**
		 * Each openFileChooser overload forwards only the single-value callback to the activity;
		 * acceptType and capture are ignored.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			((BrowserActivity) mContext).openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			((BrowserActivity) mContext).openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			((BrowserActivity) mContext).openFileChooserImpl(uploadMsg);
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
			((BrowserActivity) mContext)
					.openFileChooserImplForAndroid5(uploadMsg);
			// Returning true tells the WebView that the app owns the chooser and will complete
			// uploadMsg.
			return true;
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keyword links act only when followed from one of the app's own pages.
			if (isOwnPage(mPathString) && url.contains("inviteActivityShareClickEvent")) {
				try {
					// The image URL is the second &-separated piece, e.g. "x&img&y" gives "img".
					// With no '&' the index error is caught and logged, and the URL is still
					// consumed.
					mImageUrl = url.split("&")[1];
					((BrowserActivity) mContext).shareNoWeiBo(null,
							mPathString, mImageUrl, "", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (ServiceUtils.deelForum(mContext, url)) {
				return true;
			} else if (isOwnPage(mPathString) && checkPageType(url) > 0) {
				// The keyword URL replaces a load, so the running timer is stopped to keep it from
				// reaching the error page.
				stopTimer();
				return true;
			}

			boolean bFlag = true;
			if (checkPageType2(url) > 0) {
				bFlag = false;
			}

			if (url.contains("closePlannerPage")) {
				((BrowserActivity) mContext).back();
				return true;
			}

			if (PageModel == 1) {
				exposeBridgeFor(url);
				if (mAutoAccount) {
					WebView.HitTestResult hitTestResult = view.getHitTestResult();
					// A redirect or script navigation with no known hit type returns false,
					// letting the WebView load it itself without a cookie or timer restart.
					if (hitTestResult == null
							|| hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
						return false;
					}
				}

				// The timer restarts only if the previous load finished; otherwise it is still
				// running.
				if (bFinished) {
					startTimer();
				}

				((BrowserActivity) mContext).setCookie(url);
				mTaskWebView.loadUrl(url);
			} else if (bFinished && bFlag) {
				if (url.equals(mPathString)) {
					mTaskWebView.reload();
				} else if (url.contains("appact=currentpage")) {
					exposeBridgeFor(url);
					mTaskWebView.loadUrl(url);
				} else {
					((BrowserActivity) mContext).openNewPage(url);
				}
			} else {
				((BrowserActivity) mContext).setCookie(url);
				exposeBridgeFor(url);
				mTaskWebView.loadUrl(url);
			}

			// Every path that reaches here has already loaded, reloaded or delegated the URL, so
			// the WebView must not load it again.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.contains("Mobile/Invite/my_invite")) {
				toolBar.setRightBtnVisibility(false);
				mPullWebView.setPullRefreshEnabled(false);
			} else {
				mPullWebView.setPullRefreshEnabled(true);
			}

			if (url.contains("/Public/index.html")){
				toolBar.setVisibility(View.GONE);
			}else{
				toolBar.setVisibility(View.VISIBLE);
			}
			
			// matches requires the whole string, so the URL must end with Topic/topicIndex;
			// "…Topic/topicIndex?x=1" does not match.
			if(url.matches(".*Topic/topicIndex")){
				mPullWebView.setPullRefreshEnabled(false);
				mPullWebView.setPullLoadEnabled(false);
			}
			
			// Stored after the toolbar and refresh checks, so it names the page now loading for
			// later isOwnPage and share calls.
			mPathString = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			bFinished = true;
			// Each script reads one meta tag and calls a bridge method. If the tag is missing,
			// querySelector returns null and the script throws before the call, so the stored
			// field keeps its previous value. Without the bridge, none of the calls arrive.
			mTaskWebView
					.loadUrl("javascript:window.jslistner.getTitle(getTitle());function getTitle(){var field = document.getElementsByName('content-title')[0];  return field.content;};");
			mTaskWebView
					.loadUrl("javascript:window.jslistner.showSource(getImage());function getImage(){var aaa = document.querySelector('meta[name=\"content-image\"]').getAttribute('content');  return aaa;};");
			mTaskWebView
					.loadUrl("javascript:window.jslistner.getShareTitle(getShareTitle());function getShareTitle(){var aaa = document.querySelector('meta[name=\"share-title\"]').getAttribute('content');  return aaa;};");
			mTaskWebView
					.loadUrl("javascript:window.jslistner.getShareDesc(getShareDesc());function getShareDesc(){var aaa = document.querySelector('meta[name=\"share-sub-title\"]').getAttribute('content');  return aaa;};");
			mTaskWebView
					.loadUrl("javascript:window.jslistner.getRefresh(getRefresh());function getRefresh(){var aaa = document.querySelector('meta[name=\"pullrefresh\"]').getAttribute('content');  return aaa;};");
			mPullWebView.onPullDownRefreshComplete();
			mPullWebView.setLastUpdatedLabel(API.getLastUpdateTime());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The timer is stopped first so it cannot also reach showErrorPage later.
			stopTimer();
			showErrorPage();
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error stops the load, and nothing is shown beyond what the WebView
			// does itself.
			handler.cancel();
		}
	}

	/**
	 * Destroys the WebView, so this page cannot be used afterwards.
	 */
	public void cleanAllViews() {
		mTaskWebView.stopLoading();
		mTaskWebView.removeAllViews();
		mTaskWebView.destroy();
		mBaseLayout.removeAllViews();
	}

	public void pageStart() {
		// Only the task and investment-record pages auto-refresh, with a 200 ms delay.
		if (mPathString.contains("Usercenter/my_task")
				|| mPathString.contains("Investrecord/onepla")) {
			mPullWebView.doPullRefreshing(true, 200);
		}
	}

	public void resetSession() {
		Toast.makeText(mContext, "同步登录状态中。。。", Toast.LENGTH_SHORT).show();
	}

	public void onShareSuccess() {
		mTaskWebView.loadUrl("javascript:sharesuccess()");
	}

	public void setPageModel(int pageModel) {
		PageModel = pageModel;
		// Pull-to-refresh stays off for any positive model; setting 0 later does not turn it back
		// on.
		if (pageModel > 0) {
			mPullWebView.setPullRefreshEnabled(false);
		}
	}

	public void setAutoAccount(boolean autoAccount) {
		mAutoAccount = autoAccount;
	}

	public void setPageIndex(int index) {
		selfIndex = index;
		// The house button is shown only for pages after the first (index above 0).
		if (selfIndex > 0) {
			toolBar.setHouseButtonVisibility(true);
		} else {
			toolBar.setHouseButtonVisibility(false);
		}
	}

	public void onPause() {
		mTaskWebView.onWindowGone();
	}

	public void onResume() {
		mTaskWebView.onWindowVisibility();
	}

	/**
	 * Returns true when the back press is consumed by the dialog. Leaving happens only from the
	 * cancel-view callback; the confirm-view callback only dismisses.
	 */
	public boolean onBack() {
		if (mPathString.contains("risk_assessment")) {
			final GeneralDialog dialog = GeneralDialog.newInstance("温馨提示",
					"未完成风险测评将会影响基金定投，确定要放弃测评吗？", "放弃", "继续测试", false, false);
			dialog.setOnGeneralDialogViewClickListener(new GeneralDialog.GeneralDialogViewClickListener() {
				
				@Override
				public void onConfirmViewClick(GeneralDialog gdialog) {
					dialog.dismiss();
				}
				
				@Override
				public void onCancelViewClick(GeneralDialog gdialog) {
					dialog.dismiss();
					((BrowserActivity) mContext).back();
				}
			});
			dialog.show(((BrowserActivity) mContext).getSupportFragmentManager(), "dialog");
			return true;
		}
		return false;
	}

	@JavascriptInterface
	public void shareApp(String shareJsonString) {
		((BrowserActivity) mContext).share(shareJsonString);
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void openImage(String img) {
		((BrowserActivity) mContext).showImage(img);
	}

	@JavascriptInterface
	public void openTopicDetail(String topicId) {
		((BrowserActivity) mContext).showPostDetail(topicId);
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void copy(String code) {
		((BrowserActivity) mContext).copy(code);
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void showSource(String html) {
		mImageUrl = html;
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getShareDesc(String html) {
		sharedesc = html;
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getShareTitle(String html) {
		sharetitle = html;
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getRefresh(String html) {
		// Only the exact value "0" disables refresh; null or any other value leaves it as it is.
		if (null != html && html.equals("0")) {
			mHandler.sendEmptyMessage(REFRESH_MSG);
		}
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void getTitle(String html) {
		// The title is sent through mHandler because the bridge runs off the UI thread. A null
		// title is ignored.
		if (null != html) {
			Message msg = new Message();
			msg.what = TITLE_MSG;
			Bundle bundle = new Bundle();
			bundle.putString("title", html);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void fundinvest(String fundObject) {
		// Null or empty JSON is dropped; otherwise the activity receives it on the handler's
		// thread.
		if (null != fundObject && !fundObject.isEmpty()) {
			Message msg = new Message();
			msg.what = FUND_MSG;
			Bundle bundle = new Bundle();
			bundle.putString("fundobject", fundObject);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public void testresult(String riskObject) {
		if (null != riskObject && !riskObject.isEmpty()) {
			Message msg = new Message();
			msg.what = TEST_MSG;
			Bundle bundle = new Bundle();
			bundle.putString("riskobject", riskObject);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@JavascriptInterface
	public void commentCont(String tid, String category) {
		// The two-argument form passes a null reply id. Either form does nothing when tid or
		// category is empty.
		if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(category))
			PostMessageActivity.actionActivity(mContext, tid, null, category);
	}
	
	@JavascriptInterface
	public void commentCont(String tid, String rid,String category) {
		if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(category))
			PostMessageActivity.actionActivity(mContext, tid, rid, category);
	}
}
