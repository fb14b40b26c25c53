/*
 * Robolectric tests for the planner conversation screen. Each case logs in with its own phone
 * number and opens ConversationActivity through openChat, which takes the same route as the app
 * (PlannerManager starts the activity). It then acts through a plugin module registered with
 * RongIM, a dialog or a popup, and checks what follows: the last message stored for the planner's
 * private conversation, a request counted by LocalServer, or the text in the input box. The
 * planner id is read from SPUtil under API.PLANNERID, so it is read only after the chat has
 * opened. The last case swaps the RxJava IO scheduler for a TestScheduler to hold network replies
 * back, and restores it in finally.
 */
package com.obdaren.app.planner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.community.CommunityTestSupport;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.planner.activity.ConversationActivity;
import com.obdaren.app.planner.activity.MySelectedActivity;
import com.obdaren.app.planner.plugin.QuickPlugin;
import com.obdaren.app.planner.plugin.SelfSelectPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import localserver.LocalServer;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The planner chat opens, the 自选 plugin sends a followed fund to the planner, 快捷提问 fills the input box, and leaving asks for a rating. */
@RunWith(RobolectricTestRunner.class)
public class PlannerChatTest {

    @Test
    public void chatOpensAndAFollowedFundIsSent() throws Exception {
        TradeTestSupport.logIn("13800003801");
        TradeTestSupport.seedCatalogues();
        // This gives the selected list a row for "101", which is the cid that the sent card is
        // later checked for.
        DBManager.getInstance().changePlatformFollow(8, "101", 1);

        ConversationActivity chat = openChat();
        String planner = SPUtil.getString(API.PLANNERID, "");
        // An empty id would make the getMessages lookup below query a conversation with no target.
        assertTrue(planner.length() > 0);

        // The loop keeps the last SelfSelectPlugin among the registered modules. If none is
        // registered, plugin stays null and onClick throws, which fails the test.
        SelfSelectPlugin plugin = null;
        for (IPluginModule module : RongIM.getInstance().getPluginModules()) {
            if (module instanceof SelfSelectPlugin) {
                plugin = (SelfSelectPlugin) module;
            }
        }
        plugin.onClick(chat.getSupportFragmentManager().findFragmentById(R.id.conversation), null);
        // Robolectric only records the activity that was started for result, so the test builds
        // MySelectedActivity from that intent itself.
        ShadowActivity.IntentForResult toSelected = shadowOf(chat).getNextStartedActivityForResult();
        MySelectedActivity selected = Robolectric.buildActivity(MySelectedActivity.class, toSelected.intent).setup().get();
        TradeTestSupport.settle();
        ListView list = (ListView) selected.findViewById(R.id.selectedlistview);
        // populateItems makes the ListView create its rows, so getChildAt(0) is not null; row 0 is
        // the followed fund seeded above.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.send).performClick();
        // This hands the selected screen's result code and intent back to the chat as
        // onActivityResult would. It passes the recorded request intent so that the request code
        // matches.
        shadowOf(chat).receiveResult(toSelected.intent, shadowOf(selected).getResultCode(), shadowOf(selected).getResultIntent());

        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, planner);
        // The newest message for the planner must be the card; its content's toString is checked
        // for the leading line and the cid 101 link.
        String card = sent.get(sent.size() - 1).getContent().toString();
        assertTrue(card, card.startsWith("我的自选\n") && card.contains("Fundcom/index/cid/101"));
    }

    @Test
    public void leavingAsksForARatingThatReachesTheServer() throws Exception {
        TradeTestSupport.logIn("13800003802");
        Robolectric.buildActivity(MainActivity.class).setup();   // the main screen sends the rating
        ConversationActivity chat = openChat();

        // The back button shows the dialog and cancel keeps the chat open. The hardware back below
        // must show the dialog again, which proves the first cancel neither closed nor disabled
        // it.
        chat.findViewById(R.id.back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();   // 继续聊天
        chat.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();   // 满意
        // waitFor polls until LocalServer has counted at least one evaluate request. Only after
        // that is the chat required to be finishing.
        TradeTestSupport.waitFor(() -> LocalServer.requests("Exh/AppApi/user_evaluate") > 0);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aQuickQuestionFillsTheInputBox() throws Exception {
        TradeTestSupport.logIn("13800003803");
        ConversationActivity chat = openChat();

        View screen = chat.getWindow().getDecorView();
        // tap finds the entry and the popup row by their visible text, not by view ids.
        CommunityTestSupport.tap(screen, "快捷提问");
        CommunityTestSupport.tap(TradeTestSupport.latestPopup().getContentView(), "如何配置家庭保险？");
        assertEquals("如何配置家庭保险？", CommunityTestSupport.firstEditText(screen).getText().toString());
    }

    @Test
    public void aChatOpenedFromAPushShowsItsMessages() throws Exception {
        TradeTestSupport.logIn("13800003804");
        openChat();
        String planner = SPUtil.getString(API.PLANNERID, "");
        // This message is stored before the second chat is opened, so the push-opened screen can
        // only show it by loading the existing conversation.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, planner,
                new RichContentMessage("我的自选", "网贷平台怎么选？", ""), "", "", null, null);

        // the push notification opens the chat with the same planner, who is still online
        Uri push = Uri.parse("rong://" + RuntimeEnvironment.getApplication().getPackageName()).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", planner).appendQueryParameter("push", "true").build();
        // The ACTION_VIEW intent carries nothing but the URI, with the target id and push=true as
        // query parameters.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW, push)).setup().get();
        TradeTestSupport.settle();
        // The failure message is every text on screen, so a failed find shows what was rendered.
        assertNotNull(CommunityTestSupport.texts(chat.getWindow().getDecorView()),
                CommunityTestSupport.findText(chat.getWindow().getDecorView(), "网贷平台怎么选？"));
    }

    @Test
    public void quickQuestionsOpenBeforeTheyHaveArrived() throws Exception {
        TradeTestSupport.logIn("13800003805");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        PlannerManager.getInstance().startConversationActivity(main, null);
        TradeTestSupport.settle();
        Intent toChat = shadowOf(main).getNextStartedActivity();
        // the chat's first requests are still on their way when 快捷提问 is tapped
        TestScheduler network = new TestScheduler();
        // The hook is installed after the launcher step, so only work scheduled on Schedulers.io()
        // from here on, such as the chat's first requests, waits for triggerActions.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        try {
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, toChat).setup().get();
            QuickPlugin plugin = null;
            for (IPluginModule module : RongIM.getInstance().getPluginModules()) {
                if (module instanceof QuickPlugin) {
                    plugin = (QuickPlugin) module;
                }
            }
            View screen = chat.getWindow().getDecorView();
            // The plugin's click needs the RongExtension, which is taken as the parent of the
            // first EditText on screen.
            RongExtension extension = (RongExtension) CommunityTestSupport.firstEditText(screen).getParent();
            plugin.onClick(chat.getSupportFragmentManager().findFragmentById(R.id.conversation), extension);
            // With every reply still held, the popup must open anyway.
            assertTrue(TradeTestSupport.latestPopup().isShowing());

            // once they have arrived, the next tap lists them
            TradeTestSupport.latestPopup().dismiss();
            // triggerActions runs every action queued at the scheduler's current time, which
            // releases the held replies.
            network.triggerActions();
            TradeTestSupport.settle();
            plugin.onClick(chat.getSupportFragmentManager().findFragmentById(R.id.conversation), extension);
            TradeTestSupport.settle();
            CommunityTestSupport.tap(TradeTestSupport.latestPopup().getContentView(), "如何配置家庭保险？");
            assertEquals("如何配置家庭保险？", CommunityTestSupport.firstEditText(screen).getText().toString());
        } finally {
            // Putting this in finally removes the hook even when an assertion fails, so later
            // cases get the real IO scheduler.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    /** The planner chat as the app opens it: PlannerManager starts ConversationActivity. */
    private static ConversationActivity openChat() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        PlannerManager.getInstance().startConversationActivity(main, null);
        TradeTestSupport.settle();
        Intent toChat = shadowOf(main).getNextStartedActivity();
        // This guards that the manager started ConversationActivity and not another screen before
        // that intent is used to build it.
        assertEquals(ConversationActivity.class.getName(), toChat.getComponent().getClassName());
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, toChat).setup().get();
        TradeTestSupport.settle();
        return chat;
    }
}
