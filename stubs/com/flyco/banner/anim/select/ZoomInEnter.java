// Stand-in for FlycoBanner's ZoomInEnter select animation: scales the selected indicator dot up.
package com.flyco.banner.anim.select;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class ZoomInEnter extends BaseAnimator {
    @Override
    protected Animator[] createAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.5f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.5f)};
    }
}
