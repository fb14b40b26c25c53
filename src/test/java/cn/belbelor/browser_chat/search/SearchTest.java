/*
 * Checks the home screen's search against LocalServer. A newly logged-in user publishes a post,
 * opens search from MainActivity, types a word from the post's title and presses Enter. The test
 * then polls until the results list shows that title.
 */
package cn.belbelor.browser_chat.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.logIn;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.newPhone;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.post;
import static com.obdaren.app.TradeTestSupport.waitFor;

/** The search of the home screen shows what matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchShowsResults() throws Exception {
        logIn(newPhone());
        post("可转债打新的一点经验", "<p>中签率不高，但胜在稳。</p>", "fund", 0, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_search).performClick();
        SearchActivity search = openNext(SearchActivity.class);
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText("可转债");
        // Only a key-down of Enter is dispatched. The field's text is set just before, so the
        // query sent is "可转债".
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        // the result page opens when the server's answer comes
        waitFor(() -> {
            // The results view is looked up again on each poll because it may not exist until the
            // answer arrives. A null view makes the lambda return false, so waitFor keeps polling
            // instead of throwing.
            View results = search.findViewById(R.id.search_show_listview);
            return results != null && findText(results, "可转债打新的一点经验") != null;
        });
    }
}
