/*
 * A spinner dialog whose layout and text view are found by name at runtime. setMessage may be
 * called before or after onCreate: the text is kept in a field and applied once the view exists.
 * In progress mode, the first text is the progress number, and a percent sign is added on display.
 */
package com.meltavio.sdk.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meltavio.sdk.library.utils.ResourceUtil;

/**
 * 等待框：转圈加一行文字；showProgress 时文字显示为百分比
 */
public class ProgressDialog extends Dialog {

    private final boolean showProgress;
    private String message;
    private TextView messageView;

    public ProgressDialog(Context context, int progress, boolean showProgress) {
        this(context, progress, showProgress, 0);
    }

    public ProgressDialog(Context context, int progress, boolean showProgress, int theme) {
        // A theme of 0 selects the style named hand_WaitProgressDialog. If that style is also
        // missing, the resource lookup gives 0 and Dialog falls back to its default theme.
        super(context, theme != 0 ? theme : ResourceUtil.getResourceId("hand_WaitProgressDialog", "style", context.getPackageName(), context));
        this.showProgress = showProgress;
        // Outside progress mode no text is set, and the layout's own text stays until setMessage
        // is called. In progress mode, progress 40 shows "40%".
        this.message = showProgress ? String.valueOf(progress) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId("hand_dialog_progress", "layout", getContext().getPackageName(), getContext()));
        messageView = findViewById(ResourceUtil.getResourceId("id_dialog_progress_tv", "id", getContext().getPackageName(), getContext()));
        // Applies any text set before the view existed.
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        // A null message is stored, but the text on screen stays as it was.
        if (messageView != null && message != null) {
            messageView.setText(showProgress ? message + "%" : message);
        }
    }
}
