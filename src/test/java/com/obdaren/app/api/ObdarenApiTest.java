/*
 * Sends a search through ObdarenApi.searchContent to the local test server and checks that the
 * first companyinfo entry in the JSON reply has the searched name. This shows that the type and
 * page appended to the keyword arrive as separate form keys.
 */
package com.obdaren.app.api;

import android.os.Looper;

import cn.belbelor.browser_chat.util.API;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObdarenApiTest {

    @Test
    public void searchGoesOutThroughLoopjWithTypeAndPageAsFormKeys() throws Exception {
        LocalServer.ensureStarted();
        final String[] body = new String[1];
        // as SearchShowFragment builds it
        ObdarenApi.searchContent("稳盈贷&type=companyinfo&page=0", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                body[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                body[0] = "failed: " + throwable;
            }
        });
        // The handler's callbacks run on the main looper, so the loop idles it every 20 ms, for at
        // most 500 rounds, until either callback fills body.
        for (int i = 0; i < 500 && body[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        JSONObject result = API.stringToJSONObject(body[0]);
        // The raw reply, or the failure text, serves as the assertion message.
        assertEquals(body[0], "稳盈贷", result.getJSONObject("companyinfo").getJSONArray("data").getJSONObject(0).getString("name"));
    }
}
