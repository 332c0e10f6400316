package com.renrimex.Common;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A dialog showing a progress spinner while a request runs. */
public class CustomLoader extends Dialog {
    public CustomLoader(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
