/*
 * Screen for choosing and editing home categories shown in an EasyTipDragView. onCreate reads the
 * user's category list and deleted list from SPUtil as Gson JSON under keys that include the user
 * id. If the user's list is empty, it falls back to the shared "category_" list and copies that
 * list under the user's key. A tap outside edit mode stores the tapped sign and closes the screen;
 * finishing an edit saves both lists, posts a refresh event on RxBus and closes. The back label
 * hands off to the view's clickBack.
 */
package cn.belbelor.browser_chat.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.drag.EasyTipDragView;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.drag.widget.TipItemView;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryActivity extends AppCompatActivity {
    private static final String EXTRA_SIGN = "sign";

    private EasyTipDragView easyTipDragView;
    /**
     * Read from the EXTRA_SIGN extra. It stays null when the extra is missing and is handed to the
     * drag view before any data is set.
     */
    private String mCurSign;

    /**
     * Puts sign in the EXTRA_SIGN extra, which onCreate reads back into mCurSign.
     */
    public static void start(Context context, String sign) {
        Intent intent = new Intent(context, HomeCategoryActivity.class);
        intent.putExtra(EXTRA_SIGN, sign);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_category);
        Intent intent = getIntent();
        if (intent != null) {
            mCurSign = getIntent().getStringExtra(EXTRA_SIGN);
        }
        easyTipDragView = (EasyTipDragView) findViewById(R.id.easy_tip_drag_view);
        easyTipDragView.setCurSign(mCurSign);

        // uid scopes every per-user key; for example, uid 42 reads "category_42" and
        // "category_del_42". LoginManager must already hold a user bean at this point.
        final int uid = LoginManager.getInstance().getUserBean().getUid();

        String category = SPUtil.getString("category_" + uid, "");
        if (TextUtils.isEmpty(category)) {
            //如果登录获取下来的分类信息为空，去本地获取分类信息
            category = SPUtil.getString("category_", "");
            if (TextUtils.isEmpty(category)) {
                // With no list anywhere, the screen opens with an empty list.
                easyTipDragView.setDragData(new ArrayList<HomeCategoryBean>());
            }else {
                List<HomeCategoryBean> beanList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>() {}.getType());
                easyTipDragView.setDragData(beanList);
                // Saving the fallback list under the user's key means later opens read
                // category_<uid> directly and skip the shared list.
                SPUtil.SaveOrUpdate("category_"+uid,new Gson().toJson(beanList));
            }
        } else {
            List<HomeCategoryBean> beanList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>() {}.getType());
            easyTipDragView.setDragData(beanList);
        }

        String categoryDel = SPUtil.getString("category_del_" + uid, "");
        // The deleted list is optional, so with nothing stored setAddData is never called.
        if (!TextUtils.isEmpty(categoryDel)) {
            List<HomeCategoryBean> beanList = new Gson().fromJson(categoryDel, new TypeToken<List<HomeCategoryBean>>() {}.getType());
            easyTipDragView.setAddData(beanList);
        }

        easyTipDragView.setSelectedListener(new TipItemView.OnSelectedListener() {
            @Override
            public void onTileSelected(HomeCategoryBean entity, int position, View view) {
                // Taps during edit mode are ignored here, so the selection is saved, and the
                // screen closes, only outside edit mode.
                if (!easyTipDragView.isEdit()) {
                    // "select_category" is a single global key, unlike the per-user category keys.
                    SPUtil.SaveOrUpdate("select_category", entity.getSign());
                    finish();
                }
            }
        });
        easyTipDragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
            @Override
            public void onComplete(ArrayList<HomeCategoryBean> tips, ArrayList<HomeCategoryBean> delTips) {
                // Both lists are overwritten, so the next onCreate restores this edited state. The
                // event_refresh_category event is posted before finish, while this activity is
                // still alive.
                SPUtil.SaveOrUpdate("category_" + uid, new Gson().toJson(tips));
                SPUtil.SaveOrUpdate("category_del_" + uid, new Gson().toJson(delTips));
                RxBus.get().post("event_refresh_category", true);
                finish();
            }
        });
        // Called after the data and both listeners are in place, so the view opens with everything
        // already set.
        easyTipDragView.open();
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyTipDragView.clickBack();
            }
        });
    }
}
