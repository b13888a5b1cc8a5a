package io.ellefen.amaretto.ui._custom.fonts.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose text fades in when show() is called. setDuration also retimes a fade in
 * progress, so callers may set it right after show().
 */
public class SecretTextView extends TextView {

    private int duration = 2000;
    private ObjectAnimator animator;

    public SecretTextView(Context context) {
        super(context);
    }

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecretTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        animator.setDuration(duration);
        animator.start();
    }

    public void setDuration(int duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }
}
