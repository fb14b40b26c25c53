package cn.belbelor.browser_chat.postdetail;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.dialog.VerifiedDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.certify;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.logIn;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.newPhone;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.post;
import static com.obdaren.app.TradeTestSupport.answerLate;
import static com.obdaren.app.TradeTestSupport.idleFor;
import static com.obdaren.app.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** A reader who is not certified yet types a comment under a new post; the screen stays in the caller's hands. */
    private static ActivityController<PostDetailActivity> commentUncertified(String reader) throws Exception {
        logIn(newPhone());
        String id = post("定投多久合适", "<p>大家一般定投多久？</p>", "fund", 0, null);
        logIn(reader);
        PostDetailActivity.actionActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get(), id);
        ActivityController<PostDetailActivity> screen = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        PostDetailActivity detail = screen.get();
        waitFor(() -> detail.findViewById(R.id.tv_comment_empty).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_reply).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("想了解一下");
        return screen;
    }

    /** Sending opens the phone dialog; it is filled with the reader's phone and the picture code it shows. */
    private static VerifiedDialogFragment verifiedDialog(PostDetailActivity detail, String reader) throws Exception {
        tap(detail.findViewById(R.id.tv_send));
        waitFor(() -> dialog(detail, "VerifiedDialogFragment") != null
                && ((ImageView) dialog(detail, "VerifiedDialogFragment").getView().findViewById(R.id.iv_get_image)).getDrawable() != null);
        View view = dialog(detail, "VerifiedDialogFragment").getView();
        ((EditText) view.findViewById(R.id.et_bind_phone)).setText(reader);
        ((EditText) view.findViewById(R.id.et_image)).setText(LocalServer.lastImageCode(MyApplication.getInstance().getRegistrationID()));
        return (VerifiedDialogFragment) dialog(detail, "VerifiedDialogFragment");
    }

    /** Taps the view as a person does, seconds after the last tap (the app takes no second tap within two seconds). */
    private static void tap(View view) {
        ReflectionHelpers.setStaticField(CommonUtil.class, "lastClickTime", 0L);
        view.performClick();
    }

    private static Fragment dialog(PostDetailActivity detail, String tag) {
        return detail.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void codeAnswersAfterTheDialogsCloseAreDropped() throws Exception {
        String reader = newPhone();
        PostDetailActivity detail = commentUncertified(reader).get();
        tap(verifiedDialog(detail, reader).getView().findViewById(R.id.tv_get_verified));
        waitFor(() -> dialog(detail, "PasswordDialogFragment") != null);
        View password = dialog(detail, "PasswordDialogFragment").getView();
        idleFor(60000);

        // a new code is asked for, and both dialogs close before it is sent
        assertEquals("[]", answerLate(() -> {
            tap(password.findViewById(R.id.tv_retry_verify));
            tap(password.findViewById(R.id.iv_close));
        }).toString());
        // the picture code is checked, and the dialog closes before the answer: nothing opens after it
        View verified = verifiedDialog(detail, reader).getView();
        assertEquals("[]", answerLate(() -> {
            tap(verified.findViewById(R.id.tv_get_verified));
            tap(verified.findViewById(R.id.iv_close));
        }).toString());
        assertNull(dialog(detail, "PasswordDialogFragment"));
    }

    @Test
    public void resendCountdownsRunOnInTheBackground() throws Exception {
        String reader = newPhone();
        ActivityController<PostDetailActivity> screen = commentUncertified(reader);
        PostDetailActivity detail = screen.get();
        TextView getCode = (TextView) verifiedDialog(detail, reader).getView().findViewById(R.id.tv_get_verified);
        tap(getCode);
        waitFor(() -> dialog(detail, "PasswordDialogFragment") != null);
        View password = dialog(detail, "PasswordDialogFragment").getView();
        ShadowLooper.idleMainLooper();
        screen.pause().stop().restart().resume();
        idleFor(61000);
        assertTrue(password.findViewById(R.id.tv_retry_verify).isEnabled());

        // a new code is asked for, and back hands the rest of the count to the phone dialog
        tap(password.findViewById(R.id.tv_retry_verify));
        ShadowLooper.idleMainLooper();
        password.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(getCode.getText().toString().startsWith("重新发送"));
        screen.pause().stop().restart().resume();
        idleFor(61000);
        assertTrue(getCode.isEnabled());
        assertEquals(detail.getString(R.string.get_verify), getCode.getText().toString());
    }
}
