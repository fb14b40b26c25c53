/*
 * Shows version details as fixed HTML release notes rendered into a text view. Tapping the version
 * row 10 times within 3 seconds shows the build channel name, read from the app's manifest
 * metadata. Listeners are attached after the enter animation ends.
 */
package cn.belbelor.browser_chat.setting;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.view.UITitleBarView;

import me.yokeyword.fragmentation.SupportFragment;

public class VersionFragment extends SupportFragment {
    @BindView(R.id.toolbar)
    UITitleBarView toolbar;
    @BindView(R.id.ll_version)
    LinearLayout mLlVersion;
    @BindView(R.id.tv_version_detail)
    TextView tv_version_detail;
    /**
     * Timestamps of the last 10 taps on the version row, oldest first; the zeros left before the
     * tenth tap never pass the 3-second test.
     */
    private long[] mHits = new long[10];
    private String mChannelName;
    public static final String mPageName = "VersionFragment";
    public static VersionFragment newInstance() {
        return new VersionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                pop();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        mLlVersion.setOnClickListener(v -> {
            //获取渠道名称
            try {
                ApplicationInfo appInfo = getActivity().getPackageManager()
                        .getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                // Read again on every tap from the "UMENG_CHANNEL" metadata entry; it stays null
                // if the package lookup fails.
                mChannelName = appInfo.metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //3秒内连续点击10次显示渠道名
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            // Shifting the array left drops the oldest tap and frees the last slot for this tap's
            // time.
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            // The oldest of the 10 taps must fall within 3000 ms of now. Taps at uptime 10000,
            // 10300, ..., 12700 give mHits[0] = 10000, which is at least 12700 - 3000 = 9700, so
            // the toast shows. Each further quick tap shows it again.
            if (mHits[0] >= (SystemClock.uptimeMillis() - 3000)) {
                ToastUtil.showLong("渠道名：" + mChannelName);
            }
        });
        String html = "<html>" +
                "<p><h6>1.雷潮专栏页的改版</h6></p>" +
                "<p><h6>2.增加邀请好友功能</h6></p>" +
                "<p><h6>3.修复已知bug</h6></p>" +
                "</html>";
        // Html.fromHtml turns the paragraph and heading tags into styled text for the label.
        tv_version_detail.setText(Html.fromHtml(html));

    }

}
