/*
 * Robolectric tests of the home tab through the main screen that MainScreenTest sets up. The page
 * from the test server has a banner, a hot-bank list, a theme list and a card list. A tap opens
 * the item's web page when it has a url and records an event when it has an id, and either can
 * happen without the other. Scrolling the card list fades in the title bar's background, and a
 * repayment entry appears only once the repay link is stored. A failed pull shows an error panel,
 * and the reload must not register the scroll listener again.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xg.jinka.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import testsupport.MainScreenTest;

import util.PrefUtils;

public class HomeFragmentTest extends MainScreenTest {

    private static int titleBarAlpha(HomeFragment f) {
        // The title bar's background is a ColorDrawable, so its colour's alpha channel gives the
        // fade, from 0 to 255.
        return Color.alpha(((ColorDrawable) v(f, R.id.rl_head).getBackground()).getColor());
    }

    @Test
    public void homeShowsTheServersPageAndTapsOpenPages() {
        HomeFragment f = open(R.id.nav_btn_homepage);
        RecyclerView list = loaded(f, 3);
        RecyclerView hot = v(f, R.id.hot_recyclerview);
        RecyclerView themes = v(f, R.id.theme_recyclerview);
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals(2, themes.getAdapter().getItemCount());
        assertEquals("招商银行", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString());

        tapBanner(f, 0);
        assertEquals(web("activity1"), page());
        tap(hot, 1);
        assertEquals(web("bank_cgb"), page());
        tap(themes, 0);
        assertEquals(web("theme_travel"), page());
        View card = tap(list, 2);
        assertEquals(web("card_zhenqing"), page());
        assertEquals("广发真情卡", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("101/1000", "1001/11", "1002/102", "1003/21", "1004/202"), events());

        // Back at the top the bar is fully transparent; 24 pixels of scroll gives alpha 127, about
        // half of 255, and a further 400 pixels caps it at 255, while the title text stays fully
        // opaque.
        list.scrollToPosition(0);
        idleFor(100);
        assertEquals(0, titleBarAlpha(f));
        list.scrollBy(0, 24);
        assertEquals(127, titleBarAlpha(f));
        assertEquals(1f, v(f, R.id.tv_title).getAlpha(), 0f);
        list.scrollBy(0, 400);
        assertEquals(255, titleBarAlpha(f));

        click(main, R.id.nav_btn_apply_card);
        // Switching to another tab makes the home fragment report itself hidden.
        assertTrue(f.homeFragmentIsHidden());
    }

    @Test
    public void itemsWithoutUrlOpenNothingAndWithoutIdRecordNothing() {
        HomeFragment f = open(R.id.nav_btn_homepage);
        RecyclerView list = loaded(f, 3);
        // Banner 1 has a url but no id, so it opens one page and records no event.
        click(tapBanner(f, 1));
        assertEquals(web("activity2"), page());
        noPage();
        // Hot item 2 and card 3 have ids but no url: they open nothing, yet still record events.
        tap(v(f, R.id.hot_recyclerview), 2);
        noPage();
        tap(list, 3);
        noPage();
        assertEquals(Arrays.asList("101/1000", "1002/103", "1004/203"), events());
    }

    @Test
    public void repaymentEntryOpensRepayUrlAndHidesWithoutIt() {
        HomeFragment f = open(R.id.nav_btn_homepage);
        // Before common data stores repay_url the entry is hidden, so the fragment is opened again
        // after the link is stored.
        assertEquals(View.GONE, v(f, R.id.rl_to_repayment).getVisibility());
        idleUntil(() -> PrefUtils.getString(main, "repay_url", null) != null);
        f = open(R.id.nav_btn_homepage);
        click(v(f, R.id.rl_to_repayment));
        assertEquals(web("repay"), page());
    }

    @Test
    public void failedLoadShowsErrorPanelAndReloadRecovers() throws Exception {
        HomeFragment f = open(R.id.nav_btn_homepage);
        loaded(f, 3);
        failedPullShowsErrorAndReloads(f, 3);
        // mScrollListeners is a private field of RecyclerView, read by reflection to count the
        // card list's listeners after the reload; a second title-bar listener would make the count
        // 2.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        assertEquals("the title bar's scroll listener, once", 1, ((List<?>) listeners.get(v(f, R.id.recyclerview))).size());
    }
}
