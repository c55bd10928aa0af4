/*
 * Robolectric tests of the login screen and its WeChat sign-in. A tap on login sends an auth
 * intent to the WeChat package, and the test plays WeChat's reply by calling
 * WXEntryActivity.onResp with an error code and an auth code. The test server turns a code into a
 * user, so reusing a code logs the same user in again. The next screen depends on that user:
 * binding for a new user, main for one with a mobile. Cancel, denial and a failing server each end
 * in a toast, and a login broadcast from outside the app is ignored.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xg.jinka.R;
import com.xg.jinka.wxapi.WXEntryActivity;

import manager.XgManage;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import javabean.SaveBean;

import testsupport.AppTest;

import util.PrefUtils;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsTitleAndLoginButton() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Idling 2000 ms lets the launcher reach its final state before the visibility and alpha
        // values are read.
        idleFor(2000);
        View login = activity.findViewById(R.id.rl_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(1f, login.getAlpha(), 0.01f);
        assertEquals(1f, activity.findViewById(R.id.img_title).getAlpha(), 0.01f);
        assertTrue(XgManage.screenWidth > 0);
        // Showing the launcher must not write any SaveBean rows to the LitePal database.
        assertEquals(0, DataSupport.count(SaveBean.class));
    }

    /** WeChat answers the app's auth request as it does on a phone: WXEntryActivity.onResp. */
    private static void weChatAnswers(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("_mmessage_appPackage", "com.tencent.mm")).setup().get();
        // The auth code becomes the login code sent to the test server; the same code in a later
        // reply logs in the same user, which userWithMobileGoesToMainScreen relies on.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
    }

    private static LoginActivity tapLogin() {
        // WeChat is installed before the login screen is created, so the tap on login has an app
        // to send the auth request to.
        installWeChat(0x27000D00);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        click(activity, R.id.rl_login);
        return activity;
    }

    @Test
    public void newUserLogsInThroughWeChatAndBindsMobile() {
        LoginActivity activity = tapLogin();
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));

        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-new-user");
        // A code the server has not seen creates a new user, who has no mobile yet and is sent to
        // binding, with father_id stored as 0 and the login screen closed.
        Intent next = nextStarted();
        assertEquals(BindMobileActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrefUtils.getString(activity, "user_id", "").isEmpty());
        assertEquals("0", PrefUtils.getString(activity, "father_id", null));
        assertTrue(activity.isFinishing());
    }

    /** Another app broadcasting the login action with its own code logs nobody in. */
    @Test
    public void otherAppsLoginBroadcastIsNotHeard() {
        LoginActivity activity = tapLogin();
        // Consumes the auth intent to WeChat, so the null check below only sees what the broadcast
        // itself started.
        nextStarted();
        app().sendBroadcast(new Intent("action.login.success").putExtra("code", "wx-other-app"));
        // There is no result to wait for, so the test idles 1500 ms before checking that nothing
        // happened.
        idleAwhile(1500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(PrefUtils.getString(app(), "user_id", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void userWithMobileGoesToMainScreen() {
        loginAs("wx-with-mobile");
        // Binding here gives this WeChat code's user a mobile on the server, so the later login
        // with the same code skips binding.
        BindMobileActivityTest.bindMobile("13800000001");
        tapLogin();
        // Drops the auth intent to WeChat before reading the screen that follows the reply.
        nextStarted();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-with-mobile");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13800000001", PrefUtils.getString(app(), "mobile", null));
    }

    @Test
    public void cancelDeniedAndFailedLoginToast() {
        tapLogin();
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("取消了微信登录", lastToast());
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("拒绝授权微信登录", lastToast());

        // With the server failing, even an OK reply from WeChat leaves no user_id saved.
        server.setFailing(true);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-server-down");
        awaitToast("登录失败");
        assertEquals(null, PrefUtils.getString(app(), "user_id", null));
    }
}
