/*
 * Robolectric tests of the settings screen against the test server. They cover the version label,
 * the invite row (hidden for a user who already has a father_id), the customer-service link taken
 * from stored common data, the two-button log-out dialog and the version row's update check. The
 * update check depends on the latest version the server reports, which a test may change and the
 * @After method resets.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.xg.jinka.R;

import manager.ConfigData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

import update.MyIntentService;

import util.PrefUtils;

public class SettingActivityTest extends AppTest {

    @After
    public void catalogueVersion() {
        // Resets the server's reported latest version after each test, so a change made by the
        // update test does not carry into later tests.
        server.setLatestVersion(9, 1);
    }

    @Test
    public void settingsShowVersionInviteKefuAndLogOut() {
        loginAs("wx-settings");
        // The kefu link comes from the stored common data, so it is fetched and awaited before the
        // activity is created.
        ConfigData.getCommonData(app());
        idleUntil(() -> PrefUtils.getString(app(), "common_data", null) != null);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("v1.2.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        click(activity, R.id.rl_invite);
        Intent invite = nextStarted();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // The type extra set to setting is what hides the skip link on the invite screen.
        assertEquals("setting", invite.getStringExtra("type"));
        click(activity, R.id.rl_attach_kefu);
        assertEquals(server.baseUrl() + "web/kefu.html", nextStarted().getStringExtra("url"));

        click(activity, R.id.tv_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // tv_un_know cancels: the dialog closes and the screen stays, so a fresh dialog is opened
        // for tv_know.
        click(dialog.findViewById(R.id.tv_un_know));
        assertFalse(dialog.isShowing() || activity.isFinishing());
        click(activity, R.id.tv_login_out);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_know));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Logging out removes all six user keys, leaving each one unset rather than empty.
        for (String key : new String[]{"user_id", "token", "nick", "mobile", "father_id", "head_ico"}) {
            assertNull(key, PrefUtils.getString(app(), key, null));
        }
    }

    @Test
    public void invitedUserHasNoInviteRowAndBackCloses() {
        // A stored inviter id makes the invite row hidden, since the user has nobody left to
        // enter.
        PrefUtils.putString(app(), "father_id", "10001");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_invite).getVisibility());
        click(activity, R.id.rl_bakc);
        assertTrue(activity.isFinishing());
    }

    /** Status 2 forces the update: only 确定, which downloads; no newer version toasts the server's message. */
    @Test
    public void versionRowOffersForcedUpdateOrToastsNoUpdate() {
        // Both permissions are granted before setup, so the screen already holds them when the
        // update is offered.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Changed after setup, so only the tap on the version row sees version 10 with status 2.
        server.setLatestVersion(10, 2);
        click(activity, R.id.rl_version);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update offers no way out: the negative button is gone.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), download.getComponent().getClassName());
        // The download service gets the server's apk URL and a target path at the root of external
        // storage.
        assertEquals(server.baseUrl() + "apk/jinka.apk", download.getStringExtra("url"));
        assertEquals(Environment.getExternalStorageDirectory() + "/jinka.apk", download.getStringExtra("apk_path"));

        // A version that is not newer makes the check end in the server's toast instead of a
        // dialog.
        server.setLatestVersion(8, 1);
        click(activity, R.id.rl_version);
        awaitToast("已是最新版本");
    }
}
