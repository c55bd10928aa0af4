/*
 * Checks when StatisticsUtil uploads the events it keeps in the SaveBean table. Twenty home-tab
 * taps are uploaded and the table is emptied. Below twenty rows nothing is sent, and a refused
 * upload keeps its rows until the next event uploads them all.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.xg.jinka.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javabean.SaveBean;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import testsupport.AppTest;

import ui.activity.MainActivity;

public class StatisticsUtilTest extends AppTest {

    @After
    public void ioOnItsThreads() {
        // The second test replaces the io scheduler with a trampoline; resetting it here keeps
        // that from reaching later tests.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    /** The events that the server received since it had received this many. */
    private static List<JSONObject> uploadedSince(int before) {
        // `uploadedEvents` returns a copy, so this sublist does not change as the server receives
        // more.
        List<JSONObject> all = server.uploadedEvents();
        return all.subList(before, all.size());
    }

    @Test
    public void twentiethTapUploadsTheEventsAndEmptiesTheTable() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The server's event list may already hold events sent before this test, so only those
        // after this count are checked.
        int before = server.uploadedEvents().size();
        for (int i = 0; i < 20; i++) {
            click(main, R.id.nav_btn_homepage);
        }
        // The table is empty only after an upload has succeeded and its rows were deleted.
        idleUntil(() -> DataSupport.count(SaveBean.class) == 0);
        List<JSONObject> sent = uploadedSince(before);
        assertEquals(20, sent.size());
        for (JSONObject event : sent) {
            assertEquals("101", event.getString("key"));
            assertEquals("1000", event.getString("id"));
        }
    }

    /** Requests run in the caller's thread here, so what the app sends (or not) is settled after each event. */
    @Test
    public void uploadWaitsForTwentyRowsAndARefusedUploadKeepsThem() {
        // With the trampoline, io work runs at once in the calling thread, so each `addEvent` is
        // settled before its assertions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        int before = server.uploadedEvents().size();
        for (int i = 1; i <= 21; i++) {
            // Only the 20th event meets a failing backend. At i = 20 the table holds 20 rows and
            // nothing is uploaded. At i = 21 all 21 rows are sent and the table is emptied.
            server.setFailing(i == 20);
            StatisticsUtil.addEvent("1001", String.valueOf(i), "", StatisticsUtil.getCurrentData(), "");
            // Runs whatever the app posted to the main thread before the counts are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i < 21 ? i : 0, DataSupport.count(SaveBean.class));
            assertEquals(i < 21 ? 0 : 21, uploadedSince(before).size());
        }
        // Index 20 is the 21st upload, the last event added.
        assertEquals("21", uploadedSince(before).get(20).getString("id"));
    }
}
