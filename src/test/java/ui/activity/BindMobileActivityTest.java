/*
 * Robolectric tests of the mobile-binding screen. A saved user types a phone number, requests an
 * SMS code from the test server, then types that code and binds. What follows depends on earlier
 * state: a user with no inviter moves on to the invite screen, while one who already entered an
 * inviter goes to the main screen. Input checks run in a fixed order before anything is sent, and
 * a wrong code is refused by the server without saving the number. bindMobile is shared with other
 * test classes, which call it after loginAs.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xg.jinka.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

import util.PrefUtils;

public class BindMobileActivityTest extends AppTest {

    /**
     * Overwrites both fields on each call, so passing an empty code clears whatever was typed
     * there before.
     */
    private static void type(BindMobileActivity activity, String phone, String code) {
        ((EditText) activity.findViewById(R.id.edittext_input_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edittext_input_code_message)).setText(code);
    }

    /** Binds the saved user to the mobile as a user does: SMS code, then bind; returns the next screen. */
    static Intent bindMobile(String mobile) {
        // Needs a user already saved by loginAs, since binding attaches the number to that user.
        BindMobileActivity activity = Robolectric.setupActivity(BindMobileActivity.class);
        // The code field is left empty here because only the phone number is needed to request a
        // code.
        type(activity, mobile, "");
        click(activity, R.id.textview_message);
        // The code request completes asynchronously, so the server has no code for this number
        // until it has been handled.
        idleUntil(() -> server.smsCode(mobile) != null);
        type(activity, mobile, server.smsCode(mobile));
        click(activity, R.id.tv_bind_phone_num);
        return nextStarted();
    }

    @Test
    public void codeRequestCountsDownAndBindingOpensInvite() {
        loginAs("wx-bind");
        BindMobileActivity activity = Robolectric.setupActivity(BindMobileActivity.class);
        TextView codeButton = activity.findViewById(R.id.textview_message);
        type(activity, "13900000002", "");
        click(codeButton);
        awaitToast("验证码已发送");
        assertFalse(codeButton.isEnabled());
        // While counting down, the button is disabled and shows a label followed by the seconds
        // left and s, which the pattern checks without fixing the number.
        assertTrue(codeButton.getText().toString().matches("剩余\\d+s"));

        // awaitToast above already waited for the send to finish, so the server holds the code and
        // no idleUntil is needed here.
        type(activity, "13900000002", server.smsCode("13900000002"));
        click(activity, R.id.tv_bind_phone_num);
        assertEquals(InviteActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13900000002", PrefUtils.getString(activity, "mobile", null));
    }

    @Test
    public void invitedUserGoesToMainScreen() {
        String inviter = loginAs("wx-inviter").getResult().getUser_id();
        loginAs("wx-invitee");
        InviteActivityTest.enterInviter(inviter);
        // With an inviter entered first, binding skips the invite screen and the inviter's id
        // stays stored as father_id.
        assertEquals(MainActivity.class.getName(), bindMobile("13900000003").getComponent().getClassName());
        assertEquals(inviter, PrefUtils.getString(app(), "father_id", null));
    }

    @Test
    public void badInputAndWrongCodeAreRefused() {
        loginAs("wx-refused");
        BindMobileActivity activity = Robolectric.setupActivity(BindMobileActivity.class);
        // The checks run in a fixed order: empty phone, malformed phone (five digits here), then
        // empty code; the toast names the first check that fails.
        type(activity, "", "1234");
        click(activity, R.id.tv_bind_phone_num);
        assertEquals("请输入手机号", lastToast());
        type(activity, "12345", "1234");
        click(activity, R.id.tv_bind_phone_num);
        assertEquals("请输入正确手机号", lastToast());
        // The code request applies the same phone check and, when it fails, does not start the
        // countdown, so the button stays enabled.
        click(activity, R.id.textview_message);
        assertEquals("请输入正确手机号", lastToast());
        assertTrue(activity.findViewById(R.id.textview_message).isEnabled());
        type(activity, "13900000004", "");
        click(activity, R.id.tv_bind_phone_num);
        assertEquals("验证码不能为空", lastToast());

        // A well-formed but wrong code reaches the server, which refuses it: the screen stays open
        // and the saved mobile stays empty rather than taking the typed number.
        type(activity, "13900000004", "000000");
        click(activity, R.id.tv_bind_phone_num);
        awaitToast("验证码错误");
        assertFalse(activity.isFinishing());
        assertEquals("", PrefUtils.getString(activity, "mobile", null));
    }
}
