package ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.xg.jinka.R;

import manager.XgManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsTitleAndLoginButton() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        View login = activity.findViewById(R.id.rl_login);
        assertNotNull(login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(1f, login.getAlpha(), 0.01f);
        assertEquals(1f, activity.findViewById(R.id.img_title).getAlpha(), 0.01f);
        assertEquals(true, XgManage.screenWidth > 0);
    }
}
