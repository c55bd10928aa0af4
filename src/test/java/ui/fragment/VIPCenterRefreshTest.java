/*
 * Checks that the VIP centre already on screen shows a different user after a logout and a new
 * WeChat login. It keeps the first user's name and number label views and waits for those same
 * views to change, which fails if the running fragment never reloads.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xg.jinka.R;
import com.xg.jinka.wxapi.WXEntryActivity;

import javabean.UserInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

import ui.activity.LoginActivity;
import ui.activity.MainActivity;
import ui.activity.SettingActivity;

import util.PrefUtils;

import widget.NavigationButton;

public class VIPCenterRefreshTest extends AppTest {

    @Test
    public void newLoginAfterLogoutReloadsTheRunningVipCentre() {
        UserInfoBean.ResultBean a = loginAs("wx-vip-refresh-a").getResult();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.nav_btn_vip_center);
        // The fragment is reached through its NavigationButton. Its views are held from here on
        // rather than looked up again after the new login.
        View vip = ((NavigationButton) main.findViewById(R.id.nav_btn_vip_center)).getFragment().getView();
        TextView name = vip.findViewById(R.id.tv_user_name);
        TextView number = vip.findViewById(R.id.tv_user_num);
        idleUntil(() -> ("编号：" + a.getUser_id()).equals(number.getText().toString()));
        assertEquals(a.getNick(), name.getText().toString());

        // Logging out goes through the share row, which opens SettingActivity. There the logout
        // text is tapped and the dialog's `tv_know` confirms, which starts LoginActivity.
        click(vip.findViewById(R.id.rl_share));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        click(settings, R.id.tv_login_out);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_know));
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        installWeChat(0x27000D00);
        click(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get(), R.id.rl_login);
        // The WeChat authorisation answer is built by hand and given straight to WXEntryActivity.
        // The new code makes the server create and log in a second user.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-vip-refresh-b";
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_mmessage_appPackage", "com.tencent.mm"))
                .setup().get().onResp(resp);

        // The new user_id is read only once it has been stored, then the held number label must
        // come to show it.
        idleUntil(() -> PrefUtils.getString(app(), "user_id", null) != null);
        String b = PrefUtils.getString(app(), "user_id", null);
        idleUntil(() -> ("编号：" + b).equals(number.getText().toString()));
        assertEquals(PrefUtils.getString(app(), "nick", null), name.getText().toString());
    }
}
