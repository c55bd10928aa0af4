package widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab of the main screen: its icon over its label, and the fragment class it shows. The icon
 * selector follows the selected state.
 */
public class NavigationButton extends TextView {

    private Fragment mFragment;
    private Class<?> mClx;

    public NavigationButton(Context context) {
        super(context);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSource(int drawableRes, int stringRes, Class<?> clx) {
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        setText(stringRes);
        mClx = clx;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public Class<?> getClx() {
        return mClx;
    }

    /**
     * The tag of the tab's fragment in the fragment manager.
     */
    @Override
    public String getTag() {
        return mClx.getName();
    }
}
