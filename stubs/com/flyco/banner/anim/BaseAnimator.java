// Stand-in for FlycoBanner's BaseAnimator: the small base the banner needs to run a select animation
// on an indicator dot (playOn when it becomes selected, reverseOn when it stops being selected).
package com.flyco.banner.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.View;

public abstract class BaseAnimator {
    protected long mDuration = 200;

    /** Animators taking the view from its normal look to its selected look. */
    protected abstract Animator[] createAnimators(View view);

    public void playOn(View view) {
        run(view, null);
    }

    /** Runs the same animators backwards, back to the normal look. */
    public void reverseOn(View view) {
        run(view, new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return 1f - input;
            }
        });
    }

    private void run(View view, TimeInterpolator interpolator) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createAnimators(view));
        set.setDuration(mDuration);
        if (interpolator != null) set.setInterpolator(interpolator);
        set.start();
    }
}
