/*
 * A TextView that shows a short message, fades it from full to one-tenth opacity over three
 * seconds and then hides itself.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class PopTipsView extends TextView {
    private static final int SHOW_TIME=3000;

    public PopTipsView(Context context) {
        super(context);
    }

    public PopTipsView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public PopTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Visibility is set on this view but the text and animation go to the view passed in, so
     * callers normally pass the same instance.
     */
    public void showTips(PopTipsView textView, String tips){
        setVisibility(View.VISIBLE); //设置控件可见
        textView.setText(tips);
        startAlphaAnimation(textView);
    }

    // 开启弹出动画
    public void startAlphaAnimation(TextView textView) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f); // 透明度变化
        alphaAnimation.setDuration(SHOW_TIME);
        textView.startAnimation(alphaAnimation);
        // The listener is attached right after the animation starts; it still fires because the
        // end comes three seconds later.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation paramAnimation) { }
            public void onAnimationRepeat(Animation paramAnimation) { }
            public void onAnimationEnd(Animation paramAnimation) {
                //动画结束时让控件隐藏
                setVisibility(View.GONE);
            }
        });
    }
}
