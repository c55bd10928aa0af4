/*
 * Checks the VIP centre tab of the main screen against the backend `server`. After a login it
 * checks the figures shown, the four-tile grid and the loaded avatar. It then checks which page
 * each tile or row opens and which events those actions record. A second test checks that a pull
 * reloads the figures, that a failed reload leaves them in place, and that a later reload shows a
 * new fan.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xg.jinka.R;

import java.util.Arrays;
import java.util.HashMap;

import javabean.UserInfoBean;

import network.ApiStores;
import network.AppClient;

import org.junit.Test;

import testsupport.MainScreenTest;

import ui.activity.SettingActivity;

import util.PrefUtils;

public class VIPCenterFragmentTest extends MainScreenTest {

    /**
     * Joins the texts of the given views with single spaces. The trim drops only the outer spaces,
     * so an empty text between two others shows as two spaces in a row.
     */
    private static String text(VIPCenterFragment f, int... ids) {
        String shown = "";
        for (int id : ids) shown += ((TextView) v(f, id)).getText() + " ";
        return shown.trim();
    }

    @Test
    public void vipCentreShowsTheUserAndOpensItsPages() {
        UserInfoBean.ResultBean user = loginAs("wx-vip-centre").getResult();
        VIPCenterFragment f = open(R.id.nav_btn_vip_center);
        // The nickname is the sign that the logged-in user's data has reached the fragment; the
        // assertion below reads the other labels in one joined string.
        idleUntil(() -> text(f, R.id.tv_user_name).equals(user.getNick()));
        // A new user's figures are all zero here, so the nine labels, in the order listed, join to
        // this single line.
        assertEquals("编号：" + user.getUser_id() + " 职务:实习生 0.00 0.00 0.00 0 0 0 0.00", text(f, R.id.tv_user_num, R.id.tv_user_prof,
                R.id.tv_money_total, R.id.tv_money_get_number, R.id.tv_money_deal_number, R.id.tv_card_num, R.id.tv_present_num,
                R.id.tv_fans_num, R.id.tv_count_money));
        RecyclerView grid = v(f, R.id.recyclerview_vip_center);
        idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        ImageView avatar = v(f, R.id.img_avator);
        // The avatar must be a drawable other than the default placeholder, so this waits until an
        // image has been set in its place.
        idleUntil(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.mipmap.brand_goods_default);

        tap(grid, 0);
        assertEquals(web("vip_order"), page());
        tap(grid, 3);
        assertEquals(web("vip_faq"), page());
        // The user page behind `rl_right` is asserted only after the "w_url" preference has been
        // stored.
        idleUntil(() -> PrefUtils.getString(main, "w_url", null) != null);
        click(v(f, R.id.rl_right));
        assertEquals(web("user"), page());
        for (int id : new int[]{R.id.rl_totals, R.id.rl_money_get, R.id.rl_money_deal}) {
            click(v(f, id));
            assertEquals(web("wallet"), page());
        }
        click(v(f, R.id.rl_share));
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // There are eight actions above but only seven events, so at least one action records
        // none; order follows the actions.
        assertEquals(Arrays.asList("101/4000", "4100/71", "4002/", "4003/", "4004/", "4005/", "4001/"), events());
    }

    @Test
    public void pullReloadsTheFiguresAndAFailedLoadKeepsThem() throws Exception {
        UserInfoBean.ResultBean fan = loginAs("wx-vip-fan").getResult();
        // The second login leaves the star user logged in. The fan's own user_id and token are
        // still used for the invite below.
        UserInfoBean.ResultBean user = loginAs("wx-vip-star").getResult();
        VIPCenterFragment f = open(R.id.nav_btn_vip_center);
        idleUntil(() -> text(f, R.id.tv_user_name).equals(user.getNick()));
        server.setFailing(true);
        pull(f);
        // The failing backend gives no new data, so after this wait the name and the zero fan
        // count from the first load must still show.
        idleFor(500);
        assertEquals(user.getNick() + " 0", text(f, R.id.tv_user_name, R.id.tv_fans_num));
        server.setFailing(false);

        HashMap<String, String> invite = AppClient.getFixedMapParams();
        invite.put("user_id", fan.getUser_id());
        invite.put("token", fan.getToken());
        invite.put("father_id", user.getUser_id());
        // The sign is computed last, over every other field. The server removes `sign` and
        // recomputes it from the rest, so any field added after this would be refused.
        invite.put("sign", AppClient.getDefaultSign(invite));
        // `blockingFirst` waits for the invite's answer, so the next pull already counts the fan.
        AppClient.retrofit().create(ApiStores.class).inviteFriend(invite).blockingFirst();
        pull(f);
        idleUntil(() -> text(f, R.id.tv_fans_num).equals("1"));
    }
}
