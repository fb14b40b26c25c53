package cn.belbelor.browser_chat.postdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.certify;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.logIn;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.newPhone;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.post;
import static com.obdaren.app.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reading a post, commenting under it, voting in its poll. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    private PostDetailActivity open(String postId) throws Exception {
        // the feed, the topic lists and the deep links all open a post this way
        PostDetailActivity.actionActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get(), postId);
        return openNext(PostDetailActivity.class);
    }

    @Test
    public void detailShowsAndACommentShowsUpUnderIt() throws Exception {
        logIn(newPhone());
        String id = post("第一次买基金的经历", "<p>定投了三个月，收益还算稳定。</p>", "fund", 0, null);
        String reader = newPhone();
        logIn(reader);
        certify(reader);

        // a link to the post, or the post just published, opens it as f_<id>
        PostDetailActivity detail = open("f_" + id);
        // the comments load after the post
        waitFor(() -> detail.findViewById(R.id.tv_comment_empty).getVisibility() == View.VISIBLE);
        assertEquals("第一次买基金的经历", ((TextView) detail.findViewById(R.id.tv_post_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_post_content)).getText().toString().contains("定投了三个月"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_comment_empty).getVisibility());

        detail.findViewById(R.id.tv_reply).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("写得很实在，收藏了");
        detail.findViewById(R.id.tv_send).performClick();

        waitFor(() -> findText(detail.findViewById(R.id.rv_comment), "写得很实在，收藏了") != null);
        assertEquals("评论 (1)", ((TextView) detail.findViewById(R.id.tv_comment_title)).getText().toString());
    }

    @Test
    public void aVoteIsCountedOnce() throws Exception {
        logIn(newPhone());
        String id = post("年底理财怎么选", "<p>大家更看好哪一类？</p>", "p2p", 0,
                "{\"option\":[\"货币基金\",\"定期存款\"],\"vote_sort\":\"0\",\"vote_show_way\":\"1\",\"vote_time\":\"2099-01-01\"}");
        logIn(newPhone());

        PostDetailActivity detail = open(id);
        waitFor(() -> findText(detail.findViewById(R.id.rv_vote), "定期存款") != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_go_vote).getVisibility());
        findText(detail.findViewById(R.id.rv_vote), "定期存款").performClick();
        detail.findViewById(R.id.tv_go_vote).performClick();
        // the form gives way to the result, with this vote in it
        waitFor(() -> findText(detail.findViewById(R.id.ll_vote_result), "定期存款  1票") != null);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_go_vote).getVisibility());

        // opened again, the post offers this user no second vote and counts the first one once
        PostDetailActivity again = open(id);
        waitFor(() -> findText(again.findViewById(R.id.ll_vote_result), "定期存款  1票") != null);
        assertEquals(View.GONE, again.findViewById(R.id.tv_go_vote).getVisibility());
        assertNotNull(findText(again.findViewById(R.id.ll_vote_result), "货币基金  0票"));
    }
}
