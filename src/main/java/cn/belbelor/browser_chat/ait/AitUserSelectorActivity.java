/*
 * Lists the members of a forum so the user can pick one to mention. start launches the screen for
 * a result, with the forum id and an insert flag carried in extras. onCreate binds the views, sets
 * up the list, then reads the extras and fetches the members on an IO thread. Tapping a row
 * returns that member and the flag with RESULT_OK and closes the screen.
 */
package cn.belbelor.browser_chat.ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AitUserSelectorActivity extends AppCompatActivity {


    /**
     * Callers compare this code in onActivityResult to recognise the result of this screen.
     */
    public static final int REQUEST_CODE = 16;
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_ADD = "EXTRA_ADD";
    public static final String RESULT_IS_NEED = "is_need";
    public static final String RESULT_DATA = "data";

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private boolean mIsNeedInsertAit;
    private String mForumId;
    private BaseQuickAdapter<AitMember, BaseViewHolder> mAdapter;

    /**
     * Starts the screen with the insert flag off.
     */
    public static void start(Context context, String forumId) {
        start(context, forumId, false);
    }

    /**
     * @param isNeedInsertAit 是否自动添加@分子
     */
    public static void start(Context context, String forumId, boolean isNeedInsertAit) {
        Intent intent = new Intent(context, AitUserSelectorActivity.class);
        // With no forum id the extra is left out, and initData then reads null for it.
        if (forumId != null) {
            intent.putExtra(EXTRA_ID, forumId);
        }
        intent.putExtra(EXTRA_ADD, isNeedInsertAit);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ait_contact_selector);
        // Binding must come before initAdapter, which uses the injected recyclerView.
        ButterKnife.bind(this);
        initAdapter();
        initData();
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<AitMember, BaseViewHolder>(R.layout.item_ait_contact_selector) {
            @Override
            protected void convert(BaseViewHolder helper, AitMember item) {
                helper.setText(R.id.item_name, item.getName());
                ImageView ivAvatar = helper.getView(R.id.item_avatar);
                ImageUtils.loadRoundImage(mContext, ImageUtils.getImageCDN(item.getAvatar()), ivAvatar);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The result carries the tapped member and the insert flag from the launching intent.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            AitMember item = mAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra(RESULT_DATA, item);
            intent.putExtra(RESULT_IS_NEED, mIsNeedInsertAit);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The flag falls back to false when the extra is absent.
            mIsNeedInsertAit = intent.getBooleanExtra(EXTRA_ADD, false);
            mForumId = intent.getStringExtra(EXTRA_ID);
        }

        // The request runs on an IO thread, and its result is handled on the main thread, where
        // the adapter can be updated.
        RetrofitHelper.getInstance().getHomeApi().getAitUserList(mForumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bean) -> {
                    // The response may arrive after the screen has closed. This guard keeps the
                    // list and toasts from being touched then.
                    if (!isDestroyed()) {
                        // Status 0 means success and fills the list. Any other status shows the
                        // server's info text instead.
                        if (bean.getStatus() == 0) {
                            mAdapter.setNewData((List) bean.getData());
                        } else {
                            ToastUtil.showShort(bean.getInfo());
                        }
                    }
                }, (throwable -> {
                    // Request errors are logged and reported to the user; the list stays empty.
                    throwable.printStackTrace();
                    if (!isDestroyed()) {
                        ToastUtil.showShort("网络异常");
                    }
                }));
    }

    /**
     * Cancel closes the screen without setResult, so the caller receives RESULT_CANCELED and no
     * data.
     */
    @OnClick({ R.id.cancel})
    public void onViewClick(View view) {
        finish();
    }


}
