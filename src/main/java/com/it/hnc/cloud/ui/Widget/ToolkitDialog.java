/*
 * Collects dialog parts in Builder fields and, in createDialog, lays them out top to bottom in a
 * padded vertical LinearLayout, skipping any part left null. The buttons sit in a horizontal row
 * with equal weights, negative first, and makeButton wires each to its listener or, without one,
 * to dismiss. The window has no system title bar, so the title is a TextView inside the content.
 */
package com.it.hnc.cloud.ui.Widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Dialog made by its Builder: a title, then any of a message, a list (from an adapter) and a
 * custom view, then the negative and positive buttons (ids android.R.id.button2 and button1).
 * A button calls the listener it was given with this dialog and BUTTON_POSITIVE/BUTTON_NEGATIVE;
 * the listener decides whether to dismiss, so it can keep the dialog open on bad input.
 */
public class ToolkitDialog extends Dialog {

    public ToolkitDialog(Context context) {
        super(context);
        // Called in the constructor, before any content is set, because a window feature can't be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The setters only store values; nothing is built until createDialog, and each call to it
     * makes a new dialog with new views, though a custom view can sit in only one parent.
     */
    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private BaseAdapter adapter;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource-id overloads look up the string at once through the builder's context.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * The label is resolved now; a null listener makes the button simply dismiss.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(text);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(text);
            this.negativeListener = listener;
            return this;
        }

        public ToolkitDialog createDialog() {
            final ToolkitDialog dialog = new ToolkitDialog(context);
            // 16 dp in pixels, used in full for the top and sides and halved for the bottom and
            // the message's vertical padding; at density 2 that is 32 px and 16 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);

            if (title != null) {
                TextView titleView = new TextView(context);
                // Framework ids let callers find the parts with findViewById on the dialog.
                titleView.setId(android.R.id.title);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                root.addView(titleView, matchWrap());
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setId(android.R.id.message);
                messageView.setText(message);
                messageView.setPadding(0, pad / 2, 0, pad / 2);
                root.addView(messageView, matchWrap());
            }
            if (adapter != null) {
                ListView listView = new ListView(context);
                listView.setId(android.R.id.list);
                listView.setAdapter(adapter);
                root.addView(listView, matchWrap());
            }
            if (contentView != null) {
                root.addView(contentView, matchWrap());
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Width 0 with weight 1 means one button fills the row and two share it evenly.
            if (negativeText != null) {
                buttons.addView(makeButton(dialog, android.R.id.button2, negativeText, negativeListener,
                        DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            if (positiveText != null) {
                buttons.addView(makeButton(dialog, android.R.id.button1, positiveText, positiveListener,
                        DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            root.addView(buttons, matchWrap());

            dialog.setContentView(root);
            return dialog;
        }

        private Button makeButton(final ToolkitDialog dialog, int id, String text,
                                  final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setId(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can tell the
                    // two buttons apart.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        /**
         * A new params object for each call: full width, natural height, used for every row of the
         * body.
         */
        private static LinearLayout.LayoutParams matchWrap() {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
