package com.obdaren.app.post;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.ait.AitUserSelectorActivity;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.xrich.XCRichEditor;

import com.example.localalbum.ui.LocalAlbum;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.certify;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.firstEditText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.logIn;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.newPhone;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.returnResult;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.tap;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.texts;
import static com.obdaren.app.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing and publishing a post, its drafts, and the share of the investment portfolio. */
@RunWith(RobolectricTestRunner.class)
public class PostMessageTest {

    private static PostMessageActivity compose(String title, String text) {
        PostMessageActivity composer = Robolectric.buildActivity(PostMessageActivity.class).setup().get();
        ((EditText) composer.findViewById(R.id.et_title)).setText(title);
        EditText body = firstEditText(composer.findViewById(R.id.xc_rich_content));
        body.setText(text);
        // the cursor stays after the typed text, where pictures go in
        body.setSelection(text.length());
        return composer;
    }

    /** Two pictures picked in the album (LocalAlbum) go in at the cursor once uploaded; returns the editor. */
    private static XCRichEditor addPictures(PostMessageActivity composer) throws Exception {
        for (String name : new String[]{"bill1.png", "bill2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        composer.findViewById(R.id.iv_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic_lib).performClick();
        LocalAlbum album = openNext(LocalAlbum.class);
        GridView pictures = (GridView) album.findViewById(R.id.album_grid);
        waitFor(() -> pictures.getAdapter().getCount() >= 2);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        album.findViewById(R.id.album_finish).performClick();
        returnResult(composer, album);
        XCRichEditor editor = (XCRichEditor) composer.findViewById(R.id.xc_rich_content);
        waitFor(() -> editor.getRichText().contains("<img"));
        return editor;
    }

    /** Next → the section picker → publish (into the P2P sub-section named, or P2P itself); returns the section's posts on the server. */
    private static String publish(PostMessageActivity composer, String subSection) throws Exception {
        composer.findViewById(R.id.tv_next).performClick();
        FromPlatform2Activity where = openNext(FromPlatform2Activity.class);
        // the first section (P2P) is chosen and opened when the list opens; a sub-section row publishes at once
        String row = subSection == null ? "选择平台更容易上热门" : subSection;
        waitFor(() -> findText(where.findViewById(R.id.recycler), row) != null);
        View choice = subSection == null ? where.findViewById(R.id.tv_submit) : rowOf(where.findViewById(R.id.recycler), subSection);
        // the app takes no tap on submit within 2 s of the last one it took (the share's send): tap until the screen closes
        waitFor(() -> {
            if (!where.isFinishing()) {
                choice.performClick();
            }
            return where.isFinishing();
        });
        returnResult(composer, where);
        // the composer closes once the server took the post
        waitFor(composer::isFinishing);
        StringBuilder feed = new StringBuilder();
        for (HomeItemDataBean item : RetrofitHelper.getInstance().getHomeApi().getHomeData("p2p").toBlocking().first().getData().getFeedList()) {
            feed.append(item.getTitle()).append('|').append(item.getContent()).append('|').append(item.getImg()).append('\n');
        }
        return feed.toString();
    }

    /** Saves the composer as a draft, then taps the draft's edit button in the drafts box of a new composer, which starts a composer by the draft's id. */
    private static void saveAndEditDraft(PostMessageActivity composer, String title) throws Exception {
        composer.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        PostMessageActivity again = Robolectric.buildActivity(PostMessageActivity.class).setup().get();
        again.findViewById(R.id.tv_add_draft).performClick();
        DraftsActivity box = openNext(DraftsActivity.class);
        rowOf(((ViewGroup) box.findViewById(R.id.content)).getChildAt(0), title).findViewById(R.id.item_edit).performClick();
    }

    @Test
    public void aPostWithTitleAndTextIsPublished() throws Exception {
        String phone = newPhone();
        logIn(phone);
        certify(phone);
        PostMessageActivity composer = compose("我的记账习惯", "每天睡前花五分钟，把当天的每一笔开销记下来。");

        String feed = publish(composer, "平台点评");

        assertTrue(feed, feed.contains("我的记账习惯|每天睡前花五分钟，把当天的每一笔开销记下来。"));
    }

    @Test
    public void aDraftIsRestored() throws Exception {
        logIn(newPhone());
        PostMessageActivity composer = compose("还没写完的帖子", "先记下提纲：预算、记账、复盘，回头再补。");
        // the draft ends in a picture
        addPictures(composer);
        composer.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("保存", ((TextView) ask.findViewById(R.id.dialog_button_ok)).getText().toString());
        ask.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(composer.isFinishing());

        PostMessageActivity again = Robolectric.buildActivity(PostMessageActivity.class).setup().get();
        TextView drafts = (TextView) again.findViewById(R.id.tv_add_draft);
        assertEquals("草稿(1)", drafts.getText().toString());
        drafts.performClick();
        DraftsActivity box = openNext(DraftsActivity.class);
        rowOf(((ViewGroup) box.findViewById(R.id.content)).getChildAt(0), "还没写完的帖子").performClick();
        returnResult(again, box);

        assertEquals("还没写完的帖子", ((EditText) again.findViewById(R.id.et_title)).getText().toString());
        assertTrue(((XCRichEditor) again.findViewById(R.id.xc_rich_content)).getRichText().contains("先记下提纲：预算、记账、复盘，回头再补。"));
        // the restored text counts, the empty line after the last picture does not: Next goes on to the section picker without typing
        again.findViewById(R.id.tv_next).performClick();
        openNext(FromPlatform2Activity.class);
    }

    @Test
    public void theInvestmentPortfolioIsSharedAsAPost() throws Exception {
        String phone = newPhone();
        logIn(phone);
        certify(phone);
        PostMessageActivity composer = compose("晒一晒我的投资组合", "稳健为主：货币基金、银行理财和少量股票。");
        composer.findViewById(R.id.iv_add_invest_combination).performClick();
        ShareInvestActivity share = openNext(ShareInvestActivity.class);

        // the chart page (echart/test.html) hands each pie chart back through the JS bridge as a data URL
        Bitmap pie = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pie.eraseColor(0xFF4587FA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pie.compress(Bitmap.CompressFormat.PNG, 100, png);
        String chart = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // each chart is handed on to the main thread
        share.getConnectedDataURLJava(1, chart.length(), 0, chart, 1);
        ShadowLooper.idleMainLooper();
        share.getConnectedDataURLJava(1, chart.length(), 0, chart, 2);
        ShadowLooper.idleMainLooper();
        View send = share.findViewById(R.id.send);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // the charts are uploaded and their paths handed back
        waitFor(share::isFinishing);
        returnResult(composer, share);
        // one image a drawn chart, each under the server root, after the text (moving its empty rest is no edit: Next goes on)
        String rich = ((XCRichEditor) composer.findViewById(R.id.xc_rich_content)).getRichText();
        assertEquals(rich, 2, rich.split("<img", -1).length - 1);
        assertEquals(rich, 2, rich.split("<img src=\"" + LoginManager.getInstance().getRoot_Url() + "Uploads/", -1).length - 1);

        String feed = publish(composer, null);

        assertTrue(feed, feed.contains("晒一晒我的投资组合|稳健为主") && feed.contains("Uploads/"));
    }

    @Test
    public void picturesFromTheAlbumGoInAtTheirServerPaths() throws Exception {
        logIn(newPhone());
        PostMessageActivity composer = compose("两张账单截图", "这个月的开销都在图里。");

        // both pictures are uploaded and go into the text at the paths the server gave them
        String rich = addPictures(composer).getRichText();
        assertEquals(rich, 2, rich.split("<img src=\"/Uploads/", -1).length - 1);
    }

    @Test
    public void aBlankVoteOptionIsNotSent() throws Exception {
        logIn(newPhone());
        PostMessageActivity composer = compose("周末去哪儿", "大家周末一般怎么安排？投个票看看再决定。");
        composer.findViewById(R.id.iv_add_vote).performClick();
        VoteActivity vote = openNext(VoteActivity.class);
        ListView options = (ListView) vote.findViewById(R.id.activity_vote_listview);
        // a third option is added and left blank
        tap(vote.getWindow().getDecorView(), "+ 添加选项");
        waitFor(() -> options.getChildCount() == 3);
        ((EditText) options.getChildAt(0).findViewById(R.id.item_vote_edit)).setText("爬山");
        ((EditText) options.getChildAt(1).findViewById(R.id.item_vote_edit)).setText("看电影");
        tap(vote.findViewById(R.id.toolbar), "完成");
        assertTrue(vote.isFinishing());
        returnResult(composer, vote);

        // the vote under the text offers the two options typed, and no empty one
        ListView shown = (ListView) composer.findViewById(R.id.lv_vote);
        assertEquals(2, shown.getAdapter().getCount());
        waitFor(() -> shown.getChildCount() == 2);
        assertTrue(texts(shown), findText(shown, "爬山") != null && findText(shown, "看电影") != null);
    }

    @Test
    public void anOpenedDraftKeepsItsEditsAfterTheVoteScreen() throws Exception {
        // the drafts box lives in the app's cache, which the cases of this class share: start it empty
        ACache.get(RuntimeEnvironment.getApplication()).remove(PostMessageActivity.DRAFT_INFO);
        logIn(newPhone());
        PostMessageActivity composer = compose("周末的开销", "周六买菜一百二，周日看电影八十，合计两百。");

        // the drafts box's edit button opens the draft in a composer of its own, by its draft id
        saveAndEditDraft(composer, "周末的开销");
        ActivityController<PostMessageActivity> draft = Robolectric.buildActivity(PostMessageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        EditText title = (EditText) draft.get().findViewById(R.id.et_title);
        assertEquals("周末的开销", title.getText().toString());
        title.setText("周末的开销（已核对）");
        EditText body = firstEditText(draft.get().findViewById(R.id.xc_rich_content));
        body.append("下周少看一场电影。");

        // the vote screen covers the composer; the writer leaves it without a vote and the composer comes back
        draft.get().findViewById(R.id.iv_add_vote).performClick();
        draft.pause().stop();
        VoteActivity vote = openNext(VoteActivity.class);
        tap(vote.findViewById(R.id.toolbar), "返回");
        returnResult(draft.get(), vote);
        draft.restart().resume();
        ACache.get(RuntimeEnvironment.getApplication()).remove(PostMessageActivity.DRAFT_INFO);

        assertEquals("周末的开销（已核对）", title.getText().toString());
        String rich = ((XCRichEditor) draft.get().findViewById(R.id.xc_rich_content)).getRichText();
        assertTrue(rich, rich.contains("合计两百。下周少看一场电影。"));
    }

    @Test
    public void aDraftOpenedByItsIdSendsItsMentions() throws Exception {
        // the drafts box lives in the app's cache, which the cases of this class share: start it empty
        ACache.get(RuntimeEnvironment.getApplication()).remove(PostMessageActivity.DRAFT_INFO);
        String friendPhone = newPhone();
        UserInfoBean friend = logIn(friendPhone);
        String phone = newPhone();
        logIn(phone);
        certify(phone);
        // the writer follows the friend, so the friend is offered for @
        RetrofitHelper.getInstance().getHomeApi().focus(String.valueOf(friend.getUid())).toBlocking().first();
        PostMessageActivity composer = compose("一起记账吧", "下个月开始每天记账，坚持一个月的请吃饭，");
        composer.findViewById(R.id.iv_add_ait_user).performClick();
        AitUserSelectorActivity selector = openNext(AitUserSelectorActivity.class);
        RecyclerView people = (RecyclerView) selector.findViewById(R.id.recycler);
        waitFor(() -> findText(people, friend.getUsername()) != null);
        rowOf(people, friend.getUsername()).performClick();
        returnResult(composer, selector);

        // opened from the drafts box's edit button (by its draft id) and published
        saveAndEditDraft(composer, "一起记账吧");
        PostMessageActivity draft = openNext(PostMessageActivity.class);
        String feed = publish(draft, "平台点评");
        ACache.get(RuntimeEnvironment.getApplication()).remove(PostMessageActivity.DRAFT_INFO);
        assertTrue(feed, feed.contains("一起记账吧|下个月开始每天记账，坚持一个月的请吃饭，@" + friend.getUsername()));

        // the friend is told of the mention (the count behind the red dot on Me)
        logIn(friendPhone);
        AtomicReference<String> answer = new AtomicReference<>();
        ObdarenApi.getUserInfo(String.valueOf(friend.getUid()), "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String result) {
                answer.set(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String result, Throwable error) {
                answer.set(String.valueOf(error));
            }
        });
        waitFor(() -> answer.get() != null);
        assertEquals(answer.get(), 1, new JsonParser().parse(answer.get()).getAsJsonObject().getAsJsonObject("data").get("newscount").getAsInt());
    }
}
