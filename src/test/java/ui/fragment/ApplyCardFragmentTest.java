/*
 * Robolectric tests of the apply-card tab, driven through the main screen that MainScreenTest sets
 * up and fed by the test server. The page is built from a banner, a container of recommendation
 * sections (a template grid and a three-image block) and a list of bank rows; each item opens a
 * web page when it has a link and records an event when it has an id. A bank row's bonus area
 * opens a dialog with reward figures, rules and a level image. Two helpers build section JSON and
 * pass it straight to showSuccessView, so tests can reload the sections with chosen contents.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xg.jinka.R;

import java.util.Arrays;

import javabean.ApplyCardBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.MainScreenTest;

public class ApplyCardFragmentTest extends MainScreenTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the bonus area of the bank row and returns the bonus dialog's views. */
    private static View bonus(RecyclerView list, int position) {
        // Returns the decor view of the latest dialog, so it must run before any other dialog
        // appears.
        click(row(list, position).findViewById(R.id.rl_bonus));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static int levelImage(View dialog) {
        // Reads the resource id the image's drawable was created from, so tests can compare it
        // with a mipmap constant.
        return shadowOf(((ImageView) dialog.findViewById(R.id.img_level)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void applyCardShowsSectionsBanksAndBonus() {
        ApplyCardFragment f = open(R.id.nav_btn_apply_card);
        RecyclerView list = loaded(f, 3);
        ViewGroup sections = v(f, R.id.ll_act_container);
        // The server's page gives two sections: the template grid comes first, then the
        // three-image block.
        assertEquals(2, sections.getChildCount());
        View grid = sections.getChildAt(0), three = sections.getChildAt(1);
        assertEquals("主题推荐", text(grid, R.id.tv_recommend));
        assertEquals("精选活动", text(three, R.id.tv_recommend));
        RecyclerView templates = grid.findViewById(R.id.recommend_one_type_recyclerview);
        assertEquals(4, templates.getAdapter().getItemCount());

        tapBanner(f, 0);
        assertEquals(web("apply_activity1"), page());
        tap(templates, 1);
        assertEquals(web("tpl_car"), page());
        click(three.findViewById(R.id.img_type_three_right_top));
        assertEquals(web("act_right_top"), page());
        View bank = tap(list, 1);
        assertEquals(web("bank_cmb"), page());
        assertEquals("总奖金 ¥120", text(bank, R.id.tv_bonus));
        // One event for opening the tab, then one per tap on an item that has an id, in tap order.
        assertEquals(Arrays.asList("101/2000", "2001/31", "2002/42", "2002/52", "2003/101"), events());

        View dialog = bonus(list, 1);
        String figures = "";
        // Each value is followed by a space, which the expected string keeps at its end.
        for (int id : new int[]{R.id.tv_zhuanyuan_price_normal, R.id.tv_zhuanyuan_price, R.id.tv_manager_price, R.id.tv_boss_price, R.id.tv_job}) {
            figures += text(dialog, id) + " ";
        }
        assertEquals("60 80 100 120 实习生 ", figures);
        assertEquals("1. 新户核卡后发放奖金\n2. 首刷满 100 元再奖 20 元", text(dialog, R.id.tv_contents));
        assertEquals(R.mipmap.img_level1, levelImage(dialog));
    }

    @Test
    public void emptyFieldsHideBonusAndSkipEvents() {
        ApplyCardFragment f = open(R.id.nav_btn_apply_card);
        RecyclerView list = loaded(f, 3);
        tapBanner(f, 1);
        assertEquals(web("apply_activity2"), page());
        tap(((ViewGroup) v(f, R.id.ll_act_container)).getChildAt(0).findViewById(R.id.recommend_one_type_recyclerview), 3);
        assertEquals(web("tpl_movie"), page());
        // Row 2's dialog shows a different level image, and row 3 has no bonus at all, so its
        // bonus area is hidden.
        assertEquals(R.mipmap.img_level3, levelImage(bonus(list, 2)));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.rl_bonus).getVisibility());
        // None of the taps in this test recorded an event; only opening the tab did.
        assertEquals(Arrays.asList("101/2000"), events());
    }

    /** A three-image section of show_model 2 with these template ids; its links are web pages of the same names. */
    private static String threeImage(String... ids) {
        // A comma goes before every entry but the first. Example: threeImage("a0") gives
        // {show_model:2,template:[{id:'a0',url:...}]} with the url from web("a0"); fastjson
        // accepts the unquoted keys and single quotes.
        String templates = "";
        for (String id : ids) {
            templates += (templates.isEmpty() ? "" : ",") + "{id:'" + id + "',url:'" + web(id) + "'}";
        }
        return "{show_model:2,template:[" + templates + "]}";
    }

    private static void show(ApplyCardFragment f, String... sections) {
        // Passes an empty bank list so only the recommendation container changes; the sections are
        // joined in the order given.
        f.showSuccessView(JSON.parseObject("{bank:[],recommend:[" + String.join(",", sections) + "]}", ApplyCardBean.ResultBean.class));
    }

    private static View image(ApplyCardFragment f, int section, int id) {
        return ((ViewGroup) v(f, R.id.ll_act_container)).getChildAt(section).findViewById(id);
    }

    /** Each three-image section opens its own links; images that a later load leaves empty open nothing. */
    @Test
    public void threeImageSectionsOpenTheirOwnLinks() {
        ApplyCardFragment f = open(R.id.nav_btn_apply_card);
        loaded(f, 3);
        show(f, threeImage("a0", "a1", "a2"), threeImage("b0", "b1", "b2"));
        // Template index 0 sits on the left image and index 2 on the bottom-right one, and each
        // event carries the template's id.
        click(image(f, 0, R.id.img_type_three_left));
        assertEquals(web("a0"), page());
        click(image(f, 1, R.id.img_type_three_right_bottom));
        assertEquals(web("b2"), page());
        assertEquals(Arrays.asList("101/2000", "2002/a0", "2002/b2"), events());

        // Reloading with shorter sections must drop the earlier links: the first section now has
        // only index 0 and the second has no templates.
        show(f, threeImage("c0"), "{show_model:2}");
        click(image(f, 0, R.id.img_type_three_right_top));
        click(image(f, 1, R.id.img_type_three_left));
        // Neither the empty right-top image of section 0 nor the left image of section 1 opened a
        // page.
        noPage();
        click(image(f, 0, R.id.img_type_three_left));
        assertEquals(web("c0"), page());
    }

    @Test
    public void failedLoadShowsErrorPanelAndReloadKeepsOneCopyOfSections() throws Exception {
        ApplyCardFragment f = open(R.id.nav_btn_apply_card);
        loaded(f, 3);
        failedPullShowsErrorAndReloads(f, 3);
        // After the failed load and the reload, the container holds the two sections once, not a
        // second copy.
        assertEquals(2, ((ViewGroup) v(f, R.id.ll_act_container)).getChildCount());
    }
}
