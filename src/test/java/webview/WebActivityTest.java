/*
 * Checks that the VIP upgrade tab does not switch fragments but opens WebActivity for a result
 * with the upgrade page's URL. Pressing back there finishes the page, and once its result returns
 * the tab shown before is still selected.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.xg.jinka.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import testsupport.MainScreenTest;

import util.PrefUtils;

import widget.NavigationButton;

public class WebActivityTest extends MainScreenTest {

    @Test
    public void upgradePageLoadsItsUrlAndReturnsToTheTabBefore() {
        open(R.id.nav_btn_query_card);
        // The query tab is known to have loaded once "receive_url" is stored; the upgrade tap
        // comes only after that.
        idleUntil(() -> PrefUtils.getString(main, "receive_url", null) != null);
        click(main, R.id.nav_btn_vip_upgrade);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(web("upgrade"), started.intent.getStringExtra("url"));
        // One event for each of the two tab taps, in order.
        assertEquals(Arrays.asList("101/3000", "101/5000"), events());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
        // The page's WebView is taken as the first child of the activity's content view.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(web("upgrade"), shadowOf(view).getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // The result is handed back to MainActivity by hand, with the result code the finished
        // page set.
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), null);
        idleFor(100);
        NavigationButton query = main.findViewById(R.id.nav_btn_query_card);
        assertTrue(query.isSelected() && query.getFragment().isVisible());
        // The upgrade tab's fragment stays hidden, so its tap never replaced the visible tab.
        assertTrue(((NavigationButton) main.findViewById(R.id.nav_btn_vip_upgrade)).getFragment().isHidden());
    }
}
