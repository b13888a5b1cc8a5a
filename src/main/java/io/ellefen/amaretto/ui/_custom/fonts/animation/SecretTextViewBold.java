package io.ellefen.amaretto.ui._custom.fonts.animation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * SecretTextView in the bold typeface.
 */
public class SecretTextViewBold extends SecretTextView {

    public SecretTextViewBold(Context context) {
        super(context);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public SecretTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
