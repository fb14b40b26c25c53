package cn.belbelor.browser_chat.topicdetail;

import android.widget.EditText;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.topiclist.TopicListActivity;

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
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.settle;
import static org.junit.Assert.assertNotNull;

/** J08: a topic from the topic list, its posts, and a comment inside the topic. */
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
        settle();
        rowOf(list.findViewById(R.id.recycler), "你的第一笔理财是什么").performClick();
        TopicDetailActivity topic = openNext(TopicDetailActivity.class);
        assertNotNull(findText(topic.findViewById(R.id.tv_topic_title), "#你的第一笔理财是什么#"));

        findText(topic.findViewById(R.id.recycler), title).performClick();
        PostDetailActivity detail = openNext(PostDetailActivity.class);
        detail.findViewById(R.id.tv_reply).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("我的第一笔是货币基金");
        detail.findViewById(R.id.tv_send).performClick();
        settle();
        assertNotNull(findText(detail.findViewById(R.id.rv_comment), "我的第一笔是货币基金"));

        // the comment went in as a topic comment: the topic is now among the reader's topics
        TopicListActivity mine = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        settle();
        mine.findViewById(R.id.rb_my_topic).performClick();
        settle();
        assertNotNull(findText(mine.findViewById(R.id.container), "你的第一笔理财是什么"));
    }
}
