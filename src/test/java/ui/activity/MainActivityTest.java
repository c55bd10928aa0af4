/*
 * Robolectric tests of the main screen's bottom navigation, run on the activity that
 * MainScreenTest provides as main. Each of the five tab buttons carries a label, a top icon and,
 * once clicked, the fragment it shows. Switching hides the previous fragment rather than replacing
 * it, and each shown tab records one event. Back must be pressed twice to leave, and a second test
 * waits for the common data request to store the server's five web links in preferences.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.xg.jinka.R;

import java.util.Arrays;

import org.junit.Test;

import testsupport.MainScreenTest;

import ui.fragment.ApplyCardFragment;
import ui.fragment.HomeFragment;
import ui.fragment.QueryCardFragment;
import ui.fragment.VIPCenterFragment;

import util.PrefUtils;

import widget.NavigationButton;

public class MainActivityTest extends MainScreenTest {

    /**
     * Index order matches the labels checked below; tab(i) reads TABS[i] from the main activity.
     */
    private static final int[] TABS = {R.id.nav_btn_homepage, R.id.nav_btn_apply_card, R.id.nav_btn_query_card,
            R.id.nav_btn_vip_center, R.id.nav_btn_vip_upgrade};

    private NavigationButton tab(int i) {
        return main.findViewById(TABS[i]);
    }

    @Test
    public void tabsShowTheirFragmentsAndBackTwiceLeaves() {
        Fragment home = open(R.id.nav_btn_homepage);
        String[] labels = {"首页", "办卡", "查询", "会员中心", "升级"};
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], tab(i).getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab must have an icon
            // above its label.
            assertNotNull(tab(i).getCompoundDrawables()[1]);
        }
        assertTrue(home instanceof HomeFragment && home.isVisible() && tab(0).isSelected());
        Class<?>[] shown = {HomeFragment.class, ApplyCardFragment.class, QueryCardFragment.class, VIPCenterFragment.class};
        // Visits tabs 1, 2, 3 and back to 0, so the upgrade tab at index 4 is never clicked; for i
        // = 0 the tab selected before is 3, hence the special case below.
        for (int i : new int[]{1, 2, 3, 0}) {
            click(tab(i));
            Fragment f = tab(i).getFragment();
            assertTrue(shown[i].isInstance(f) && f.isVisible() && tab(i).isSelected());
            assertFalse(tab(i == 0 ? 3 : i - 1).isSelected());
        }
        // Returning home reuses the first HomeFragment instance, and the tabs left behind are
        // hidden, not removed.
        assertSame(home, tab(0).getFragment());
        assertTrue(tab(1).getFragment().isHidden() && tab(3).getFragment().isHidden());
        // One event per shown tab, starting with the home tab opened at the start, so the home
        // event appears first and last.
        assertEquals(Arrays.asList("101/1000", "101/2000", "101/3000", "101/4000", "101/1000"), events());

        // The first back press only toasts and keeps the screen; the second, right after, finishes
        // it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void commonDataStoresTheServersLinks() {
        String[] keys = {"common_data", "receive_url", "repay_url", "u_url", "w_url"};
        String[] pages = {"kefu", "upgrade", "repay", "user", "wallet"};
        open(R.id.nav_btn_homepage);
        // Only w_url is waited on before all five keys are read, so all five must be stored by the
        // time w_url is.
        idleUntil(() -> PrefUtils.getString(main, "w_url", null) != null);
        for (int i = 0; i < 5; i++) {
            assertEquals(web(pages[i]), PrefUtils.getString(main, keys[i], null));
        }
    }
}
