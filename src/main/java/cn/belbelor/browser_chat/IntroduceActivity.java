/*
 * Offers the login choices: account login through LoginActivity, and QQ, WeChat and Weibo login
 * through the UMeng share API, plus a picture that opens a rebate page in BrowserActivity. Each
 * third-party button sets loginType, runs beginuoin(1) to check the client app or show a dialog,
 * and then requests OAuth. On success, getPlatformInfo hands profile data to AuthListener, which
 * calls doUnionLogin with the platform id. The server's status either completes the login or sends
 * the user to WBBoundAccoutActivity, whose OK result comes back through onActivityResult just like
 * the account login. loginType and the progress dialog are shared across all these callbacks.
 */
package cn.belbelor.browser_chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.Tools;

import com.google.gson.JsonObject;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 新的登录界面
 */
public class IntroduceActivity extends BaseActivity {

	/**
	 * Request code shared by LoginActivity and both WBBoundAccoutActivity launches, so an OK
	 * result from any of them ends in loginSuccess.
	 */
	private static final int LOGIN_REQUEST = 1;
	private int fromType;
	private ProgressDialog mpDialog = null;
	/**
	 * Cleared in onDestroy so that showProgressDialog no longer shows a dialog for a destroyed
	 * activity when a late callback arrives.
	 */
	private boolean running = true;
	/**
	 * Login route in progress: 1 account, 2 QQ, 3 WeChat, 4 Weibo; beginuoin sets -2 after an
	 * authorization failure and -1 after a cancel.
	 */
	private int loginType = 0;
	private UMShareAPI mShareAPI = null;
	private String mOpenid;
	private boolean isQQ = false;
	private boolean isWeibo = false;
	private String pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setStatusBarColor(Color.parseColor("#ffd143"));
		mShareAPI = UMShareAPI.get(this);
		ImageView introduce = (ImageView)findViewById(R.id.introduce);
		introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntroduceActivity.this, BrowserActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("PageModel", 2);
				intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "/Rebate/index");
				startActivity(intent);
			}
		});
	}

	/**
	 * 去账号登录
	 */
	public void OnLoginBtn(View v) {
		loginType = 1;
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, LOGIN_REQUEST);
	}

	/**
	 * QQ登录
	 */
	public void OnQQLoginBtn(View v) {
		loginType = 2;
		beginuoin(1);
		// Only beginuoin(1) sets isQQ true, and only when the QQ client is installed; otherwise
		// the toast is shown and no authorization starts.
		if (isQQ) {
			mShareAPI.doOauthVerify(IntroduceActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
				@Override
				public void onStart (SHARE_MEDIA share_media){

				}
				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
					if (map != null) {
						String uid = map.get("openid");
						if (uid != null && !uid.isEmpty()) {
							// The openid from this first step is kept in AuthListener, because the
							// QQ profile map read later is used only for the picture.
							mShareAPI.getPlatformInfo(IntroduceActivity.this, SHARE_MEDIA.QQ, new AuthListener("qqopenid", uid));
						}
					}
				}
				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
					beginuoin(3);//授权失败
				}
				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {
					beginuoin(4);
				}
			});
		}
	}

	//授权处理
	protected void beginuoin(final int step) {
		// Step 1 is the pre-check before authorization, 2 only hides the dialog, and 3 and 4
		// record a failure or a cancel in loginType and tell the user.
		switch (step) {
			case 1:
				if (loginType == 2) {
					if (!Tools.isQQClientAvailable(this)) {
						Toast.makeText(IntroduceActivity.this, "安装QQ之后才能登录哦~", Toast.LENGTH_SHORT).show();
					} else {
						isQQ = true;
					}
				}
				if (loginType == 3) {
					showProgressDialog("跳转微信中，请稍后..");
				}
				if (loginType == 4) {
					if (!Tools.isWeiBoClientAvailable(this)) {
						isWeibo = false;
						Toast.makeText(IntroduceActivity.this, "安装微博之后才能登录哦~", Toast.LENGTH_SHORT).show();
					} else {
						showProgressDialog("跳转微博中，请稍后..");
						isWeibo = true;
					}
				}
				break;
			case 2:
				hideProgressDialog();
				break;
			case 3:
				loginType = -2;
				hideProgressDialog();
				Toast.makeText(IntroduceActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				loginType = -1;
				hideProgressDialog();
				Toast.makeText(IntroduceActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	/**
	 * 微信登录
	 */
	public void OnWeiXinLoginBtn(View v) {
		loginType = 3;
		beginuoin(1);
		mShareAPI.doOauthVerify(IntroduceActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				if (map != null) {
					// No id is passed for WeChat; AuthListener takes the unionid from the profile
					// map instead.
					mShareAPI.getPlatformInfo(IntroduceActivity.this, SHARE_MEDIA.WEIXIN, new AuthListener("unionid", null));
				}
			}
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				beginuoin(3);//授权失败
			}
			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				beginuoin(4);
			}
		});
	}

	/**
	 * 微博登录
	 */
	public void OnWeiBoLoginBtn(View v) {
		loginType = 4;
		beginuoin(1);
		if (isWeibo) {
			mShareAPI.doOauthVerify(IntroduceActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {

				}
				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
					if (map != null) {
						String uid = map.get("uid").toString();
						mShareAPI.getPlatformInfo(IntroduceActivity.this, SHARE_MEDIA.SINA, new AuthListener("sinaopenid", uid));
					}
				}
				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
					beginuoin(3);//授权失败
				}
				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {
					beginuoin(4);
				}
			});
		}
	}

	/**
	 * 授权及登录页面回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed return hides the dialog first, though the switch below may show a
		// fetching dialog again for the current third-party route.
		if (resultCode != RESULT_OK) {
			hideProgressDialog();
		}
		switch (loginType) {
			case 2:
				showProgressDialog("获取QQ用户数据..");
				break;
			case 3:
				showProgressDialog("获取微信用户数据..");
				break;
			case 4:
				showProgressDialog("获取微博用户数据..");
				break;
		}
		// Forwards the result to UMeng so it can deliver its OAuth and profile listener callbacks.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		// An OK result for LOGIN_REQUEST means LoginActivity or a binding screen has already
		// completed the login.
		if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK) {
			hideProgressDialog();
			loginSuccess();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Hides the progress dialog before the instance state is saved.
		beginuoin(2);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Receives profile data from getPlatformInfo and picks, per platform, the id and avatar used
	 * for doUnionLogin; the stored uid is the one found during authorization, or null for WeChat.
	 */
	private class AuthListener implements UMAuthListener {
		String uid;
		public AuthListener(String type, String uid) {
			this.uid = uid;
		}
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}
		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
			if (share_media == SHARE_MEDIA.QQ) {
				if (map != null) {
					fromType = 2;
					mOpenid = uid;
					pic = map.get("profile_image_url");
					doUnionLogin("qqopenid", mOpenid);
				}
			} else if (share_media == SHARE_MEDIA.WEIXIN) {
				if (map != null) {
					mOpenid = map.get("unionid");
					fromType = 3;
					pic = map.get("headimgurl");
					doUnionLogin("unionid", mOpenid);
				}
			} else if (share_media == SHARE_MEDIA.SINA) {
				if (map != null) {
					mOpenid = uid;
					fromType = 4;
					// The Weibo profile arrives as a JSON string under "result", and only
					// profile_image_url is read from it; a parse failure skips the login call.
					String result = map.get("result").toString();
					if(result != null && !result.isEmpty()){
						JSONObject object = API.stringToJSONObject(result);
						if(object != null){
							try {
								pic = object.getString("profile_image_url");
								doUnionLogin("sinaopenid", mOpenid);
							} catch (JSONException e) {

							}
						}
					}
				}
			}
		}
		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			beginuoin(3);//授权失败
		}
		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			beginuoin(4);
		}
	}

	/**
	 * 登录成功
	 */
	public void loginSuccess() {
		// Refreshes the RongIM cache with the logged-in user's id, name and avatar from
		// LoginManager before MainActivity opens with loginSuccess set.
		Intent mIntent = new Intent(this, MainActivity.class);
		RongIM.getInstance().refreshUserInfoCache(new UserInfo(LoginManager.getInstance().getUid(),
				LoginManager.getInstance().getUserName(), Uri.parse(LoginManager.getInstance().getHeadImage())));
		mIntent.putExtra("loginSuccess", true);
		startActivity(mIntent);
		finish();
	}

	/**
	 * loading..
	 */
	private void showProgressDialog(String message){
		// The dialog is created once and reused until hideProgressDialog drops it, so repeated
		// calls only change the message.
		if(mpDialog == null){
			mpDialog = new ProgressDialog(this);
			mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mpDialog.setIndeterminate(false);
			mpDialog.setCancelable(true);
		}
		mpDialog.setMessage(message);
		if(running)
			mpDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void hideProgressDialog(){
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
			mpDialog = null;
		}
	}

	/**
	 * 组合帐号绑定登录
	 */
	public void doUnionLogin(String type, String openid) {
		LoginManager.getInstance().doUnionLogin(type, openid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
			@Override
			public void call(JsonObject object) {
				// Status 1 is a completed login. Status 2 sends the returned uid to the binding
				// screen as an existing user, and 3 sends type, openid and avatar as a new user.
				// Any other value shows the server's result text.
				int status = object.get("status").getAsInt();
				if(status == 1){
					hideProgressDialog();
					loginSuccess();
				}else if(status == 2){
					Intent intent = new Intent(IntroduceActivity.this, WBBoundAccoutActivity.class);
					intent.putExtra("uid", object.get("uid").getAsString());
					intent.putExtra("isNewUser", false);
					startActivityForResult(intent, LOGIN_REQUEST);
				}else if(status == 3){
					Intent intent = new Intent(IntroduceActivity.this, WBBoundAccoutActivity.class);
					intent.putExtra("isNewUser", true);
					intent.putExtra("type", object.get("type").getAsString());
					intent.putExtra("openid", object.get("openid").getAsString());
					intent.putExtra("pic", pic);
					startActivityForResult(intent, LOGIN_REQUEST);
				}else{
					Toast.makeText(getApplicationContext(), object.get("result").getAsString(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen during a WeChat login shows the fetching dialog again.
		if (loginType == 3) {
			showProgressDialog("获取微信用户数据..");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
	}

}
