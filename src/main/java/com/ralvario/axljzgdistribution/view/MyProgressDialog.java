package com.ralvario.axljzgdistribution.view;

import android.app.Dialog;
import android.content.Context;

import com.ralvario.axljzgdistribution.R;

/**
 * A dialog that shows a spinning progress bar while a request runs.
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.my_progress_dialog);
    }
}
