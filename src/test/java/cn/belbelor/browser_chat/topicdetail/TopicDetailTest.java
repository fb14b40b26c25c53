package cn.belbelor.browser_chat.topicdetail;

import android.widget.EditText;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.topiclist.TopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.certify;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.logIn;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.newPhone;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.post;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static com.obdaren.app.TradeTestSupport.waitFor;

/** A topic from the topic list, its posts, and a comment inside the topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    @Test
    public void topicDetailShowsItsPostsAndTakesAComment() throws Exception {
        logIn(newPhone());
        String title = "第一笔理财买的是国债 " + System.nanoTime() % 1000;
        post(title, "<p>第一笔理财是三年期国债，稳妥。</p>", "p2p", 1, null);
        String reader = newPhone();
        logIn(reader);
        certify(reader);

        TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        waitFor(() -> findText(list.findViewById(R.id.recycler), "你的第一笔理财是什么") != null);
        rowOf(list.findViewById(R.id.recycler), "你的第一笔理财是什么").performClick();
        TopicDetailActivity topic = openNext(TopicDetailActivity.class);
        waitFor(() -> findText(topic.findViewById(R.id.tv_topic_title), "#你的第一笔理财是什么#") != null);

        waitFor(() -> findText(topic.findViewById(R.id.recycler), title) != null);
        findText(topic.findViewById(R.id.recycler), title).performClick();
        PostDetailActivity detail = openNext(PostDetailActivity.class);
        // the comment goes out with the post's id and topic, which come with the post
        waitFor(() -> findText(detail.findViewById(R.id.tv_post_title), title) != null);
        detail.findViewById(R.id.tv_reply).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("我的第一笔是货币基金");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor(() -> findText(detail.findViewById(R.id.rv_comment), "我的第一笔是货币基金") != null);

        // the comment went in as a topic comment: the topic is now among the reader's topics
        TopicListActivity mine = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        mine.findViewById(R.id.rb_my_topic).performClick();
        // the all-topics list is hidden and the reader's list added (a fragment transaction), then it loads
        ShadowLooper.idleMainLooper();
        waitFor(() -> findText(mine.findViewById(R.id.container), "你的第一笔理财是什么") != null);
    }
}
