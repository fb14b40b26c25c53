/*
 * Drives the app's launch as Android would, building each activity from the exact intent the
 * previous one started and read from the shadow application. The first test follows splash, guide
 * and main screen, checks the four tabs and which click selects which page, then relaunches and
 * expects the guide to be skipped. The second test stores a custom channel order and a hidden
 * channel under the user's uid, runs the splash with RxJava's io scheduler made immediate, and
 * checks that the stored order is unchanged.
 */
package cn.belbelor.browser_chat;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.community.CommunityTestSupport;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.home.NewsFragment;
import cn.belbelor.browser_chat.util.SPUtil;

import com.google.gson.Gson;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.account.MyAccountBookFragment;
import com.obdaren.app.api.RetrofitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher activity leads through the guide (first run only) to the four main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void launcherShowsGuideOnceThenTheMainTabs() throws Exception {
        StartTestSupport.startSignedOut();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the manifest's launcher entry, so this pins SplashActivity
        // as the start of the chain.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Advances the main looper clock by 800 ms so the splash's delayed work up to then runs
        // and it starts its next activity.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // the categories the splash fetched from the server are kept for the home feed
        TradeTestSupport.waitFor(() -> !SPUtil.getString("category_", "").isEmpty());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // The click must start MainActivity, which the next started intent is checked against.
        guideActivity.findViewById(R.id.tv_just_look).performClick();
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        // setup runs create, start and resume; the tab fragments may only be added by posted work,
        // hence the wait below.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        MyViewPager pager = (MyViewPager) main.get().findViewById(R.id.tabpager);
        List<Fragment> tabs = main.get().getSupportFragmentManager().getFragments();
        TradeTestSupport.waitFor(() -> !tabs.isEmpty());
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(tabs.get(0) instanceof NewsFragment);
        // The click methods do not follow their names' order: onClickComment selects page 1,
        // onClickMainPage page 2, onClickHots page 3.
        main.get().onClickComment(null);
        assertEquals(1, pager.getCurrentItem());
        main.get().onClickMainPage(null);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((MainActivity.MyPageAdapter) pager.getAdapter()).getItem(2) instanceof MyAccountBookFragment);
        main.get().onClickHots(null);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((MainActivity.MyPageAdapter) pager.getAdapter()).getItem(3) instanceof SelfFragment);
        // Ends the first main screen before the second launch.
        main.pause().stop().destroy();

        // a second launch skips the guide
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Same launch intent and same 800 ms; this time the next started activity must be
        // MainActivity, with no guide between.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new start keeps the channel order the user set while the server sends the same channels, one of them hidden. */
    @Test
    public void launcherKeepsTheUsersChannelOrder() throws Exception {
        UserInfoBean user = StartTestSupport.logIn(CommunityTestSupport.newPhone());
        // Fetches the same channel list the splash will receive, blocking until it arrives.
        List<HomeCategoryBean> channels = RetrofitHelper.getInstance().getHomeApi().getHomeCategory().toBlocking().first().getData();
        // the last channel moved to the front, another one taken out
        List<HomeCategoryBean> shown = new ArrayList<>(channels);
        // With channels [A,B,C,D]: the rotation gives [D,A,B,C], then removing index 2 leaves
        // shown [D,A,C] and hidden [B]; fewer than three channels would throw here.
        shown.add(0, shown.remove(shown.size() - 1));
        List<HomeCategoryBean> hidden = Collections.singletonList(shown.remove(2));
        // The Gson string written here is the exact value compared at the end.
        String order = new Gson().toJson(shown);
        SPUtil.SaveOrUpdate("category_" + user.getUid(), order);
        SPUtil.SaveOrUpdate("category_del_" + user.getUid(), new Gson().toJson(hidden));

        // the splash's requests answer at once, so what it stores is there once it has started
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
        } finally {
            // Restores the real io scheduler for later tests even if setup throws.
            RxJavaHooks.setOnIOScheduler(null);
        }
        // If the splash had stored the server's order instead, this string would differ.
        assertEquals(order, SPUtil.getString("category_" + user.getUid(), ""));
    }
}
