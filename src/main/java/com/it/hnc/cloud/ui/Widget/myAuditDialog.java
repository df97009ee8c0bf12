/*
 * Builds an audit prompt entirely in code: a vertical layout holding a message line above a row of
 * three equal-width buttons. The caller fills the text with setMeesage and registers a handler
 * with setCallback, both before the user clicks. Every button shares one click path that reports
 * which button it is and the message as currently shown. With no handler registered, a click only
 * closes the dialog.
 */
package com.it.hnc.cloud.ui.Widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Audit dialog: a message and three buttons, pass (POSITIVE, android.R.id.button1), reject
 * (NEGATIVE, button2) and cancel (CANCEL, button3). Each button hands its choice and the message
 * to the callback, which dismisses the dialog itself.
 */
public class myAuditDialog extends Dialog {

    public enum ClickedButton {
        POSITIVE, NEGATIVE, CANCEL
    }

    public interface YesOrNoDialogCallback {
        void onClickButton(ClickedButton button, String message);
    }

    private final TextView mMessageView;
    private YesOrNoDialogCallback mCallback;

    public myAuditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Padding is 16 dp turned into pixels: at density 2.0 this gives 32 px on three sides and
        // 16 px at the bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);

        mMessageView = new TextView(context);
        mMessageView.setId(android.R.id.message);
        mMessageView.setPadding(0, 0, 0, pad);
        // Full width lets a long message wrap across the dialog instead of widening it.
        root.addView(mMessageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        // The order of these addView calls sets the left-to-right order: pass, reject, cancel.
        buttons.addView(makeButton(context, android.R.id.button1, "通过", ClickedButton.POSITIVE), weighted());
        buttons.addView(makeButton(context, android.R.id.button2, "驳回", ClickedButton.NEGATIVE), weighted());
        buttons.addView(makeButton(context, android.R.id.button3, "取消", ClickedButton.CANCEL), weighted());
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * The text set here is read back from the view on each click, so the callback receives exactly
     * what is displayed.
     */
    public void setMeesage(String message) {
        mMessageView.setText(message);
    }

    public void setCallback(YesOrNoDialogCallback callback) {
        mCallback = callback;
    }

    private Button makeButton(Context context, int id, String text, final ClickedButton which) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a callback is set, the dialog stays open unless the callback dismisses it.
                if (mCallback != null) {
                    mCallback.onClickButton(which, mMessageView.getText().toString());
                } else {
                    dismiss();
                }
            }
        });
        return button;
    }

    /**
     * Width 0 with weight 1 splits the row evenly, so each of the three buttons gets a third. A
     * new params object is built for each call because every child needs its own.
     */
    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }
}
