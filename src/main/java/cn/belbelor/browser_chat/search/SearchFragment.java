/*
 * Shows the search screen: a text box, a cancel button and a list of past searches kept in shared
 * preferences under "data" as one comma-joined string with the newest entry first. A search starts
 * from the Enter key or from a tapped history row, shows a progress dialog and sends the text to
 * ObdarenApi.searchContent. If the reply has a non-zero count, the text is added to the stored
 * history and a result fragment opens for a result. When that fragment returns RESULT_OK, the box
 * is cleared and the list reloads from preferences.
 */
package cn.belbelor.browser_chat.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.api.ObdarenApi;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends SupportFragment implements SearchHistoryAdapter.ItemClickListener {
    private ImageView searchdelete;
    private ListView listview;
    /**
     * Backing list for the history rows; the adapter holds this same list object, so changing it
     * here and then calling notifyDataSetChanged redraws the rows.
     */
    private List<String> mData = new ArrayList<>();
    private SearchHistoryAdapter adapter = null;
    private View footView;
    private EditText mEtSearch;
    private ImageView mIvEditDelete;
    private TextView mTvCancel;
    private CustomProgressDialog mpDialog = null;
    private SharedPreferences preferences;
    /**
     * Raw stored history string, for example "dog,cat,". New entries are added to the front of it.
     */
    private String searchResult;
    public static final String mPageName = "SearchFragment";
    public static final int REQUEST_CODE = 1;

    public SearchFragment() {
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // initView must run before updateData, because the preferences field is only assigned at
        // the end of initView.
        initView(view);
        updateData();
        return view;
    }

    private void initView(View view) {
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(v -> _mActivity.finish());
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        mEtSearch.setOnKeyListener((v, keyCode, keyEvent) -> {
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //执行搜索功能
                creatDialog();
                searchAndIntent(mEtSearch.getText().toString().trim());
            }
            // Returning false lets the key event continue to the EditText's default handling even
            // after a search starts.
            return false;
        });
        mIvEditDelete = (ImageView) view.findViewById(R.id.iv_edit_delete);
        mIvEditDelete.setOnClickListener(v -> mEtSearch.setText(""));
        footView = View.inflate(getActivity(), R.layout.item_search_clear, null);
        // The footer row clears the history: it empties the stored string, the in-memory copy and
        // the list, then hides itself.
        footView.setOnClickListener(v -> {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("data", "");
            editor.commit();
            searchResult = "";
            mData.clear();
            adapter.notifyDataSetChanged();
            footView.setVisibility(View.GONE);
        });
        listview = (ListView) view.findViewById(R.id.search_listview);
        listview.setDividerHeight(0);
        listview.addFooterView(footView);
        adapter = new SearchHistoryAdapter(getActivity(), mData);
        adapter.setListener(this);
        listview.setAdapter(adapter);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    mIvEditDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvEditDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The footer click listener also reads this field, but no click can happen before this
        // line runs.
        preferences = getActivity().getSharedPreferences("searchresult", Context.MODE_PRIVATE);
    }

    /**
     * Loads the list from the stored string. Every saved entry ends with a comma, so a non-empty
     * value always contains one. split drops the trailing empty piece, so "dog,cat," gives ["dog",
     * "cat"].
     */
    private void updateData() {
        searchResult = preferences.getString("data", "");
        if (!TextUtils.isEmpty(searchResult)) {
            mData.clear();
            if (searchResult.contains(",")) {
                String[] oldresult = searchResult.split(",");
                mData.addAll(Arrays.asList(oldresult));
                if (mData == null || mData.isEmpty()) {
                    footView.setVisibility(View.GONE);
                } else {
                    footView.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(String mResult) {
        creatDialog();
        searchAndIntent(mResult);
    }

    /**
     * Opens a cancelable progress dialog. Every branch of searchAndIntent dismisses it, so call
     * this just before that method.
     */
    public void creatDialog() {
        mpDialog = new CustomProgressDialog(getActivity(), "玩命加载中...", R.style.dialog);
        mpDialog.setCancelable(true);
        mpDialog.show();
    }

    public void searchAndIntent(final String search) {
        // Commas are removed because the history uses them as separators. For example, "a,b" is
        // searched and stored as "ab".
        final String searchcontent = search.replace(",", "");
        CommonUtil.hiddenKeyBord(mEtSearch, getActivity());
        if (!TextUtils.isEmpty(searchcontent)) {
            ObdarenApi.searchContent(searchcontent, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (null != mpDialog && mpDialog.isShowing()) {
                        mpDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "请求超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (null != mpDialog && mpDialog.isShowing()) {
                        mpDialog.dismiss();
                    }
                    JSONObject object = API.stringToJSONObject(responseString);
                    try {
                        // getInt throws JSONException if "count" is missing. That case only logs
                        // the stack trace and shows no toast.
                        if (object != null && object.getInt("count") != 0) {
                            // The text is stored only when it is not already in the history list
                            // loaded last. Prepending "dog" to "cat," gives "dog,cat,".
                            if (!mData.contains(searchcontent)) {
                                searchResult = searchcontent + "," + searchResult;
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("data", searchResult);
                                editor.commit();
                            }
                            // The whole reply JSON and the search text are passed to the result
                            // fragment. Its reply comes back in onFragmentResult.
                            startForResult(SearchShowFragment.newInstance(object.toString(),0, searchcontent),REQUEST_CODE);
                        } else {
                            Toast.makeText(getActivity(), "没有搜索到想要的结果", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "请输入正确的搜索内容", Toast.LENGTH_SHORT).show();
            if (null != mpDialog && mpDialog.isShowing()) {
                mpDialog.dismiss();
            }
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Reloading here makes a newly stored search show up in the list.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mEtSearch.setText("");
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause with the same page name, so the two calls
        // stay paired.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); // 统计页面
        MobclickAgent.onPause(getActivity());
    }
}
