/*
 * Robolectric tests of the query-card tab through the main screen. The page shows a three-column
 * grid of banks, a banner and customer-service details. Taps on banks open pages and record
 * events, and the copy button puts the WeChat service id on the clipboard. Dialling the service
 * number needs runtime permissions: the test answers each request intent itself, as the system
 * dialog would, and only a grant that includes CALL_PHONE leads to an ACTION_CALL intent.
 */
package ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.xg.jinka.R;

import java.util.Arrays;

import org.junit.Test;

import testsupport.MainScreenTest;

public class QueryCardFragmentTest extends MainScreenTest {

    private static String text(QueryCardFragment f, int id) {
        return ((TextView) v(f, id)).getText().toString();
    }

    @Test
    public void queryCardShowsBanksAndCustomerService() {
        QueryCardFragment f = open(R.id.nav_btn_query_card);
        RecyclerView list = loaded(f, 4);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("4008001234 jinka_kefu 金卡客服小美", String.join(" ", text(f, R.id.tv_kefu_number),
                text(f, R.id.tv_wechat_kefu_number), text(f, R.id.tv_bottom)));
        tapBanner(f, 1);
        assertEquals(web("query_activity2"), page());
        tap(list, 1);
        assertEquals(web("query_cmb"), page());
        // Bank 4 opens no page, yet its id is still recorded as an event.
        tap(list, 4);
        noPage();
        assertEquals(Arrays.asList("101/3000", "3001/101", "3001/104"), events());

        click(v(f, R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the WeChat service id shown on the page, not the phone number, on the
        // clipboard.
        assertEquals("jinka_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", lastToast());
    }

    /** Answers the permission request as the system's dialog does: CALL_PHONE with callResult, the others with result. */
    private void answer(Intent request, int result, int callResult) {
        // The names come from the request intent itself, so the answer covers exactly the
        // permissions that were asked for.
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // 0 is PackageManager.PERMISSION_GRANTED and -1 PERMISSION_DENIED; granted ones are
            // also granted on the shadow app so later permission checks see them.
            results[i] = names[i].equals(Manifest.permission.CALL_PHONE) ? callResult : result;
            if (results[i] == 0) shadowOf(app()).grantPermissions(names[i]);
        }
        // Delivers the answer as an activity result to the main activity, with names and results
        // in matching order.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void kefuNumberDialsOnceTheCallPermissionsAreGranted() {
        QueryCardFragment f = open(R.id.nav_btn_query_card);
        loaded(f, 4);
        // The request held in startRequest is denied first, so no permission is granted before the
        // first tap.
        answer(startRequest, -1, -1);
        click(v(f, R.id.tv_kefu_number));
        Intent request = nextStarted();
        assertTrue(Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")).contains("android.permission.CALL_PHONE"));
        // Denying everything, and then granting all but CALL_PHONE, both leave the number
        // undialled.
        answer(request, -1, -1);
        noPage();
        click(v(f, R.id.tv_kefu_number));
        answer(nextStarted(), 0, -1);
        noPage();
        click(v(f, R.id.tv_kefu_number));
        // Only once CALL_PHONE is granted as well is the call started, to the shown service
        // number.
        answer(nextStarted(), 0, 0);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        // With the permissions held, a further tap dials straight away with no new request.
        click(v(f, R.id.tv_kefu_number));
        assertEquals("tel:4008001234", nextStarted().getDataString());
    }

    @Test
    public void failedLoadShowsErrorPanelAndReloadRecovers() throws Exception {
        QueryCardFragment f = open(R.id.nav_btn_query_card);
        loaded(f, 4);
        failedPullShowsErrorAndReloads(f, 4);
    }
}
