/*
 * Shows a planner's profile, fetched by the id passed in the launching intent, and lets the user
 * copy the planner's chat handle or share a link to the profile. onCreate binds the views first.
 * When the id is present, it signs a request and subscribes on an IO thread, and the result is
 * delivered on the main thread to displayDetail, which fills the text views and loads a round
 * avatar. The subscription is kept in a field so onDestroy can cancel it. Tapping the handle
 * copies it and opens a dialog offering to switch to the chat app; the share button builds a link
 * from the root URL and the same id.
 */
package com.obdaren.app.planner.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.planner.PlannerDetail;
import com.obdaren.app.bean.planner.PlannerDetailBean;
import com.obdaren.app.dialog.CommonDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 理财师详细资料
 */

public class PlannerInfoActivity extends Activity{

    private RelativeLayout back;
    private ImageView planer_img,planer_share;
    private TextView server_num,investment,planner_weixin,nickname,introduce;
    private ImageLoader imageLoader;
    /**
     * Read from the intent extra "plannerid" and used both for the detail request and in the
     * shared link; it stays null when the extra is absent.
     */
    private String plannerid;
    /**
     * Kept so onDestroy can unsubscribe; it stays null when no request was started because the id
     * was missing or empty.
     */
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_info);
        back=(RelativeLayout)findViewById(R.id.back);
        planer_img=(ImageView)findViewById(R.id.planner_img);
        planer_share=(ImageView)findViewById(R.id.planer_share);
        server_num=(TextView)findViewById(R.id.server_num);
        investment=(TextView)findViewById(R.id.investment);
        planner_weixin=(TextView)findViewById(R.id.planner_weixin);
        nickname=(TextView)findViewById(R.id.planer_name);
        introduce=(TextView)findViewById(R.id.tv_introduce);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageLoader = ImageLoader.getInstance();
        planer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        plannerid=getIntent().getStringExtra("plannerid");
        // Only a non-empty id starts a request; otherwise the views keep whatever the layout gave
        // them.
        if (plannerid!=null&& !plannerid.isEmpty()){

            // The token is the MD5 of the constant prefix followed by this millisecond timestamp,
            // and the same timestamp is sent with it. For example, at time 1000 the hashed input
            // is the prefix followed by "1000".
            long timestamp=System.currentTimeMillis();
            String token= "YOUR_API_SIGN_KEY"+timestamp;
            token=MD5.getMD5(token);

            // The network call runs on the IO scheduler, and results are observed on the main
            // thread, which displayDetail needs because it writes to views.
            subscription=RetrofitHelper.getInstance().getPlannerApiService().planner_detail(plannerid,timestamp,token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PlannerDetailBean>() {
                                   @Override
                                   public void call(PlannerDetailBean plannerDetailBean) {
                                       if (plannerDetailBean != null) {
                                           // Only status 1 counts as success. Any other status, a
                                           // null bean, or an error (swallowed by the second
                                           // action) leaves the page unfilled.
                                           if (plannerDetailBean.getStatus()==1) {
                                               displayDetail(plannerDetailBean);
                                           }
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
        }

        planner_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the handle view shows, which is the layout's text until
                // displayDetail has run.
                String message=planner_weixin.getText().toString();
                ClipboardManager cmb = (ClipboardManager) PlannerInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText( null, message));
                showDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from calling displayDetail on a destroyed activity.
        if (subscription!=null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void displayDetail(PlannerDetailBean plannerDetail) {
        PlannerDetail datas=plannerDetail.getData();
        // A null data payload is skipped entirely, so no view is left half-filled.
        if (datas!=null){
            nickname.setText(datas.getNickname());
            server_num.setText(datas.getInvest_number());
            investment.setText(datas.getInvestment());
            planner_weixin.setText(datas.getWxcode());
            introduce.setText(datas.getIntroduce());
            String imgurl=datas.getImage();
            // Memory and disk caching avoid fetching the avatar again on later visits, and the
            // circle displayer crops it round.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
            imageLoader.displayImage(imgurl,planer_img,options);
        }
    }

    private void showDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("复制成功");
        dialog.setMessage("去微信添加理财师好友吧!");
        dialog.setOkButtonText("去粘贴");
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
                // If the launch intent is missing or starting it throws, the exception is
                // swallowed and this page stays open; finish runs only after a successful start.
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);
                    finish();
                }catch (Exception e){
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Each share outcome only shows a short toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PlannerInfoActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PlannerInfoActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PlannerInfoActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    public void share() {
        UMImage image = new UMImage(PlannerInfoActivity.this, LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
        // Built by string concatenation, so when the intent had no id the link ends with the
        // literal text null.
        String url=LoginManager.getInstance().getRoot_Url() + "Fund/userinfo_panel/aid/" + plannerid;
        UMWeb web = new UMWeb(url);
        web.setTitle("教你避雷的理财师，请咨询多赚【专业】");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("多赚是一个神奇的互联网金融理财社区，每天上百万人都在这里进行理财交流。");//描述
        // Opens the share panel limited to four targets, with outcomes reported to
        // umShareListener.
        new ShareAction(PlannerInfoActivity.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .open();
    }
}
