/*
 * Tests WeChat sharing from the main screen. WeChat is registered as installed with a given SDK
 * value, a tab's share dialog is tapped, and WXEntryActivity is run with the intent that the tap
 * starts. The intent the app then sends to WeChat is checked, and finally a WeChat response is fed
 * to onResp to check the toast.
 */
package com.xg.jinka.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.xg.jinka.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

import ui.activity.MainActivity;

import widget.NavigationButton;

public class WXEntryActivityTest extends AppTest {

    /** Taps the share dialog's target on the tab's page and runs the WXEntryActivity that it starts. */
    private static void share(MainActivity main, int tab, int target) {
        click(main, tab);
        // The page's view is reached through the NavigationButton, which holds the fragment shown
        // for that tab.
        click(((NavigationButton) main.findViewById(tab)).getFragment().getView().findViewById(R.id.rl_share));
        click(ShadowDialog.getLatestDialog().findViewById(target));
        Robolectric.buildActivity(WXEntryActivity.class, next()).setup();
    }

    /** The next started activity, past the permission requests. */
    private static Intent next() {
        Intent intent;
        while ((intent = nextStarted()).getComponent() == null) ;
        return intent;
    }

    private static void weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // The intent carries WeChat's package name under the SDK's app-package key. onResp is then
        // called directly with the prepared response.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_mmessage_appPackage", "com.tencent.mm"))
                .setup().get().onResp(resp);
    }

    @Test
    public void homeShareToFriendSendsServerPageToWeChat() throws Exception {
        installWeChat(0x27000D00);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        share(main, R.id.nav_btn_homepage, R.id.rl_friend);
        Intent toWeChat = next();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        Bundle req = toWeChat.getExtras();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("金卡：信用卡申请一站搞定", req.getString("_wxobject_title"));
        assertEquals("热门银行信用卡快速申请，额度高、下卡快", req.getString("_wxobject_description"));
        // The shared link is built from the server's base URL, so it follows whatever address the
        // test server got.
        assertEquals(server.baseUrl() + "web/share_home.html", req.getString("_wxwebpageobject_webpageUrl"));
        byte[] thumbData = req.getByteArray("_wxobject_thumbdata");
        // The thumbnail must fit in 32 × 1024 = 32768 bytes and be 150 pixels wide. Its centre
        // pixel (75, 75) must match the top-left pixel of the server's share image.
        assertTrue(thumbData.length <= 32 * 1024);
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(thumbData));
        assertEquals(150, thumb.getWidth());
        assertEquals(ImageIO.read(new URL(server.baseUrl() + "img/share_home.png")).getRGB(0, 0), thumb.getRGB(75, 75));

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("微信分享成功", lastToast());
    }

    @Test
    public void timelineNeedsNewerWeChatAndCancelToasts() {
        installWeChat(0x21020001);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        share(main, R.id.nav_btn_apply_card, R.id.rl_circle);
        Bundle req = next().getExtras();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals("办卡推荐，奖金拿不停", req.getString("_wxobject_title"));

        // 0x21020001 lets the timeline share go out. 0x21020000, one lower, makes the app show the
        // not-supported toast instead.
        installWeChat(0x21020000);
        share(main, R.id.nav_btn_query_card, R.id.rl_circle);
        assertEquals(app().getString(R.string.str_wx_not_support_circle), lastToast());

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("取消了微信分享", lastToast());
    }
}
