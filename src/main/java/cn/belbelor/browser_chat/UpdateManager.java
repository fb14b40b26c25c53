/*
 * Fetches the version file from the server root and compares its versionCode with the installed
 * app's. Only a higher code leads to the update dialog, whose OK opens the given download URL. A
 * failed request or a missing or malformed reply shows nothing.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obdaren.app.api.ApiHttpClient;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dialog.UpdateVersionDialog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Version check: asks the server for the latest Android version and, when its versionCode is above
 * the installed one, shows UpdateVersionDialog (must = 1 makes the update mandatory). "立即更新"
 * opens the download address.
 */
public class UpdateManager {

    /**
     * Relative to the root URL LoginManager supplies.
     */
    public static final String VERSION_PATH = "Public/android_version.json";

    private FragmentActivity mActivity;

    public UpdateManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public void checkUpdate() {
        ApiHttpClient.getHttpClient().get(LoginManager.getInstance().getRoot_Url() + VERSION_PATH,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // A null object or a status other than 1 means no update is offered.
                        JSONObject object = API.stringToJSONObject(responseString);
                        if (object != null && object.optInt("status") == 1) {
                            JSONObject data = object.optJSONObject("data");
                            // optInt gives 0 for a missing versionCode, which is never higher than
                            // an installed code; a server code of 12 against an installed 11 shows
                            // the dialog.
                            if (data != null && data.optInt("versionCode") > getVersionCode()) {
                                showUpdateDialog(data.optInt("must"), data.optString("content"), data.optString("url"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
    }

    private int getVersionCode() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With no package info the installed code counts as 0, so any positive server code
            // offers an update.
            return 0;
        }
    }

    private void showUpdateDialog(int must, String content, final String url) {
        // The reply can arrive after the screen began closing; no dialog is shown then.
        if (mActivity.isFinishing()) {
            return;
        }
        final UpdateVersionDialog dialog = UpdateVersionDialog.newInstance(must, content);
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
                // OK only opens the URL, and the dialog is not dismissed here.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        // The tag names the dialog in the activity's fragment manager.
        dialog.show(mActivity.getSupportFragmentManager(), "UpdateVersionDialog");
    }
}
