package cn.belbelor.browser_chat.search;

import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

/**
 * 搜索：承载 SearchFragment（搜索历史）及其打开的 SearchShowFragment（搜索结果）
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, SearchFragment.newInstance())
                    .commit();
        }
    }

    /**
     * The fragment on top handles back first (the result page reports back to the search page).
     */
    @Override
    public void onBackPressed() {
        if (!backToFragment(R.id.fl_container)) {
            super.onBackPressed();
        }
    }
}
