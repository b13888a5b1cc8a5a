package io.ellefen.amaretto.ui._base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A plain dialog without a title bar; subclasses set their own content view.
 */
public class ParentDialog extends Dialog {

    public ParentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
