package cn.belbelor.browser_chat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; the normal test run skips it): launches the app the way
 * Android does, from the manifest's MAIN/LAUNCHER activity, under Robolectric with the server
 * stand-in running, follows the start chain (splash, guide on first run, the main tabs), prints the
 * texts each screen shows and saves a screenshot of each into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        LocalServer.ensureStarted();
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        show("1-splash", splash);

        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        Activity guide = open(shadowOf(app).getNextStartedActivity());
        show("2-guide", guide);

        guide.findViewById(R.id.tv_just_look).performClick();
        MainActivity main = (MainActivity) open(shadowOf(app).getNextStartedActivity());
        // the dialogs over the main screen on first run (the home guide, the server's notice)
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                show("3-main-dialog-" + (++n) + " (" + dialog.getClass().getSimpleName() + ")", dialog.getWindow().getDecorView());
                dialog.dismiss();
            }
        }
        String[] tabs = {"home", "tools", "accountbook", "me"};
        Runnable[] tabClicks = {() -> main.onClickSeft(null), () -> main.onClickComment(null),
                () -> main.onClickMainPage(null), () -> main.onClickHots(null)};
        for (int i = 0; i < tabs.length; i++) {
            if (i > 0) {
                tabClicks[i].run();
            }
            show("4-main-" + i + "-" + tabs[i], main);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private void show(String name, Activity activity) throws Exception {
        show(name + " (" + activity.getClass().getSimpleName() + ")", activity.getWindow().getDecorView());
    }

    /** Lets the calls that went out to the server stand-in come back and their results show. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void show(String name, View root) throws Exception {
        settle();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + ":" + texts);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name.replaceAll("[^A-Za-z0-9-]+", "_").replaceAll("_$", "") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // only what lies on the screen: not hidden, not on another page of a pager
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
