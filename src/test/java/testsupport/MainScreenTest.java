package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xg.jinka.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import javabean.SaveBean;

import listener.CouponLiveCore;

import org.junit.After;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import ui.activity.MainActivity;

import webview.WebActivity;

import widget.NavigationButton;

/** The main screen as the user reaches it after login, with the helpers its tabs' tests share. */
public abstract class MainScreenTest extends AppTest {

    protected MainActivity main;

    /** The permission request that MainActivity makes at start, still unanswered. */
    protected Intent startRequest;

    @After
    public void stopMarquee() {
        CouponLiveCore.stop(true);
    }

    /** Starts MainActivity, taps the tab and returns the tab's fragment. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F open(int tab) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, tab);
        startRequest = shadowOf(app()).getNextStartedActivity();
        return (F) ((NavigationButton) main.findViewById(tab)).getFragment();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V v(Fragment f, int id) {
        return (V) f.getView().findViewById(id);
    }

    /** Waits until the fragment's list holds the header and this many items. */
    protected static RecyclerView loaded(Fragment f, int items) {
        RecyclerView list = v(f, R.id.recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() == items + 1);
        return list;
    }

    /** Scrolls the list to the adapter position and returns its row. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at the adapter position. */
    protected static View tap(RecyclerView list, int position) {
        View row = row(list, position);
        click(row);
        return row;
    }

    /** Taps banner page i, once the banner has its pages (300 ms after the data), and returns the page. */
    protected static View tapBanner(Fragment f, int i) {
        idleFor(400);
        View page = ((ViewGroup) ((ViewGroup) v(f, R.id.banner)).getChildAt(0)).getChildAt(i);
        click(page);
        return page;
    }

    /** The url of the web page that the app opened. */
    protected static String page() {
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    protected static void noPage() {
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    protected static String web(String name) {
        return server.baseUrl() + "web/" + name + ".html";
    }

    /** The recorded statistics events as "key/id". */
    protected static List<String> events() {
        return DataSupport.findAll(SaveBean.class).stream().map(b -> JSON.parseObject(b.getSaveValue()))
                .map((JSONObject o) -> o.getString("key") + "/" + o.getString("id")).collect(Collectors.toList());
    }

    /** A pull on the list: the refresh layout hands it to its listener. */
    protected static void pull(Fragment f) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(v(f, R.id.swipe_refresh))).onRefresh();
    }

    /** A pull while the server is down shows the error panel; tv_reload then loads the page again. */
    protected static void failedPullShowsErrorAndReloads(Fragment f, int items) throws ReflectiveOperationException {
        View error = v(f, R.id.rl_error);
        RecyclerView list = v(f, R.id.recyclerview);
        server.setFailing(true);
        pull(f);
        awaitToast("网络有问题!!!");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, v(f, R.id.swipe_refresh).getVisibility());
        server.setFailing(false);
        click(v(f, R.id.tv_reload));
        idleUntil(() -> error.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, v(f, R.id.swipe_refresh).getVisibility());
        assertEquals(items + 1, list.getAdapter().getItemCount());
    }
}
