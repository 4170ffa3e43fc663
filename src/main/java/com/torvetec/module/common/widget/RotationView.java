/*
 * Spins an image view for as long as it is attached to a window. Attaching builds and starts a
 * repeating rotation animator kept in a public field, and detaching cancels that same animator.
 */
package com.torvetec.module.common.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RotationView extends AppCompatImageView {

    /**
     * Replaced by a new animator on every attach.
     */
    public ObjectAnimator animator;

    public RotationView(Context context) {
        super(context);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Spins while attached: one 360 degree turn each 500 ms, repeated without end.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        rotateInfinity();
    }

    /**
     * Cancelling ends the repeating turn.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }


    private void rotateInfinity() {
        // Starts from the current angle, so after a cancel the next attach turns on from wherever
        // the view stopped. The default accelerate-decelerate interpolator eases each turn in and
        // out.
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, getRotation(), getRotation() + 360);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.start();
    }
}
