package com.torvetec.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RotationView extends AppCompatImageView {


    public RotationView(Context context) {
        super(context);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Spins while attached: each 500 ms, 360 degree turn starts the next one from its end action.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        rotateInfinity();
    }

    /**
     * Cancelling ends the chain, because end actions do not run on cancel.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animate().cancel();
    }


    private void rotateInfinity() {
        animate().rotationBy(360)
                .withEndAction(()->rotateInfinity())
                .setDuration(500)
                .start();
    }
}
