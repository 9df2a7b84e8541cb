/*
 * Slides an ImageView down out of view and back up using a fast-out interpolator. animateOut moves
 * the view down by its own height and hides it when done. animateIn makes it visible and returns
 * it to its laid-out position. The interpolator and the running flag are static, so every view
 * animated through this class shares them.
 */
package com.dorvafen.android.commonlib.view;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.View;
import android.widget.ImageView;

public class FabScrollBehavior {
    public static FastOutLinearInInterpolator interpolator = new FastOutLinearInInterpolator();
    /**
     * Set only by the listener in animateOut: true from its start until it ends or is canceled,
     * for whichever view is sliding.
     */
    public static boolean isAnimatingOut = false;

    @SuppressLint("RestrictedApi")
    public static void animateIn(ImageView v) {
        v.setVisibility(View.VISIBLE);
        // setListener(null) drops the slide-out listener from this view's animator, so ending this
        // animation does not set the view GONE.
        ViewCompat.animate(v).translationY(0)
                .setInterpolator(interpolator).setListener(null)
                .start();
    }

    public static void animateOut(final ImageView v) {
        // Moving by its own height places the view fully below its slot. Before layout the height
        // is 0, so the view does not move.
        ViewCompat.animate(v).translationY(v.getHeight())
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        isAnimatingOut = true;
                        super.onAnimationStart(view);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isAnimatingOut = false;
                        super.onAnimationCancel(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        // The view is hidden only at the end, so a canceled slide leaves it
                        // visible where it stopped.
                        view.setVisibility(View.GONE);
                        isAnimatingOut = false;
                        super.onAnimationEnd(view);
                    }
                }).start();
    }

}
