/*
 * Logs in, opens MainActivity and waits for it to show an UpdateVersionDialog fragment, then
 * checks that the dialog has notes and that its update button starts a view intent for an .apk.
 * After each test the login singleton and main-screen flag are reset so nothing leaks into later
 * tests in the JVM.
 */
package cn.belbelor.browser_chat;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.dialog.UpdateVersionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen asks the server for the latest version and offers the newer one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Clears LoginManager and Constant.MAIN_EXIST after each test.
     */
    @After
    public void signOut() {
        StartTestSupport.signOut();
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        StartTestSupport.logIn("13800000042");
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is created, so any storage permission check it makes passes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the stand-in serves versionCode 292 with its notes; the manifest's is 291
        TradeTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialog") != null
                && main.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialog").getView() != null);
        // The wait above needs both the fragment and its view, since the view is read here and
        // would be null before the dialog is created.
        UpdateVersionDialog dialog = (UpdateVersionDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateVersionDialog");
        TextView notes = (TextView) dialog.getView().findViewById(R.id.tv_content);
        assertFalse(notes.getText().toString().isEmpty());
        // Drops intents queued earlier so the next one read is the one the update button starts.
        shadowOf(app).clearNextStartedActivities();
        dialog.getView().findViewById(R.id.tv_update).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith(".apk"));
    }
}
