/*
 * Checks the tip line that CouponLiveCore fills on the home tab. Server messages appear there, and
 * moving to another tab clears the timer and hides the tip. Direct updates with an empty message,
 * or while home is hidden, leave the tip as it was.
 */
package listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.xg.jinka.R;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import testsupport.MainScreenTest;

public class CouponLiveCoreTest extends MainScreenTest {

    /** The timer runs on real time and shows its first message about 6 s after the start. */
    private static void awaitTimer(BooleanSupplier shown) {
        // Up to four rounds of idleUntil, each failing after 5 s, give the first message about 20
        // s of real time. A timeout just starts the next round.
        for (int i = 0; i < 4 && !shown.getAsBoolean(); i++) {
            try {
                idleUntil(shown);
            } catch (AssertionError notYet) {
                // idleUntil waits 5 s a call
            }
        }
        assertTrue(shown.getAsBoolean());
    }

    private TextView tips() {
        return main.findViewById(R.id.tv_tips);
    }

    @Test
    public void homeTabShowsTheServersMessagesUntilAnotherTab() {
        open(R.id.nav_btn_homepage);
        awaitTimer(() -> tips().getText().length() > 0);
        assertTrue(Arrays.asList("138****5678 刚刚申请了招商银行信用卡", "186****2233 获得办卡奖金 ¥120",
                "159****8800 成功升级为经理").contains(tips().getText().toString()));
        click(main, R.id.nav_btn_apply_card);
        idleFor(400);
        // Leaving the home tab must set the static timer to null and hide the tip.
        assertNull(CouponLiveCore.mLiveTimer);
        assertEquals(View.GONE, tips().getVisibility());
    }

    @Test
    public void emptyMessagesAndHiddenHomeLeaveTheTip() {
        open(R.id.nav_btn_homepage);
        idleFor(400); // the timer starts 300 ms after the tab, with a new request
        idleUntil(() -> CouponLiveCore.mList.size() == 4);
        // The timer is stopped so only the direct updateNewCouponLiveData calls below change the
        // tip.
        CouponLiveCore.stop(false);
        idleFor(100);
        CouponLiveCore.updateNewCouponLiveData(CouponLiveCore.mList.get(1), main);
        assertEquals(View.VISIBLE, tips().getVisibility());
        CouponLiveCore.updateNewCouponLiveData(CouponLiveCore.mList.get(2), main);
        click(main, R.id.nav_btn_query_card);
        idleFor(400);
        CouponLiveCore.updateNewCouponLiveData(CouponLiveCore.mList.get(0), main);
        // As the test's name holds, neither the index 2 update nor the update after leaving home
        // changes the tip, so this text is the one set earlier.
        assertEquals("186****2233 获得办卡奖金 ¥120", tips().getText().toString());
        assertEquals(View.GONE, tips().getVisibility());
    }
}
