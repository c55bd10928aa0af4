/*
 * Robolectric tests of the invite screen, where a logged-in user enters the id of the user who
 * invited them. An accepted id leads to the main screen, the user's own id is refused with a
 * toast, and an empty id starts nothing. The skip link shows on the normal path but is hidden when
 * the screen is opened with the type extra set to setting, as the settings screen does.
 */
package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.xg.jinka.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class InviteActivityTest extends AppTest {

    private static InviteActivity enter(Intent intent, String fatherId) {
        // Built with the caller's intent so tests can pass extras; the id is typed and confirm
        // tapped, and the caller checks what follows.
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_input_id)).setText(fatherId);
        click(activity, R.id.tv_certain);
        return activity;
    }

    /** Enters the inviter's id for the saved user and waits for the main screen. */
    static void enterInviter(String fatherId) {
        // Needs a user saved by loginAs; BindMobileActivityTest uses this to give a user an
        // inviter before binding.
        enter(new Intent(), fatherId);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void acceptedInviterOpensMainScreen() {
        String inviter = loginAs("wx-invite-a").getResult().getUser_id();
        loginAs("wx-invite-b");
        enterInviter(inviter);
    }

    @Test
    public void refusedAndEmptyIdsStay() {
        String self = loginAs("wx-invite-self").getResult().getUser_id();
        InviteActivity activity = enter(new Intent(), self);
        // A user's own id is refused as an inviter, and the screen stays open for another try.
        awaitToast("邀请人不存在");
        assertFalse(activity.isFinishing());

        enter(new Intent(), "");
        // An empty id gives no toast to wait for, so the test idles a fixed 500 ms before checking
        // that no activity was started.
        idleFor(500);
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void skipOpensMainScreenUnlessOpenedFromSettings() {
        InviteActivity activity = Robolectric.setupActivity(InviteActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());
        click(activity, R.id.tv_skip);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        InviteActivity fromSettings = Robolectric.buildActivity(InviteActivity.class,
                new Intent().putExtra("type", "setting")).setup().get();
        assertEquals(View.GONE, fromSettings.findViewById(R.id.tv_skip).getVisibility());
    }
}
