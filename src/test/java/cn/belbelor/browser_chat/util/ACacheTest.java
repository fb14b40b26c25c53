/*
 * Checks that a cache entry stored with a lifetime disappears once that lifetime has passed, while
 * an entry stored without one stays readable.
 */
package cn.belbelor.browser_chat.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void keepsAnEntryUntilItsTimeRunsOut() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // The third argument is the lifetime: 1 here, which the 1100 ms sleep below outlasts.
        cache.put("platformType", "{\"a\":1}", 1);
        cache.put("draft_info", "草稿");

        assertEquals("{\"a\":1}", cache.getAsString("platformType"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("platformType"));
        assertEquals("草稿", cache.getAsString("draft_info"));
    }
}
