// Stand-in for com.bigkoo.alertview.AlertView (library "AlertView"): an alert dialog with an
// optional title and message, an added view ("ext view") and a column of buttons, destructive ones
// (red) first, then the "others". A click on a button calls the OnItemClickListener with the button's
// position and then dismisses the dialog. Built in code as an android.app.Dialog on the context given
// to the Builder, which must be an Activity (a dialog needs its window).
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    /** Only the centred alert is used. */
    public enum Style { Alert }

    private final Builder builder;
    private boolean cancelable;
    private View extView;

    private AlertView(Builder builder) {
        this.builder = builder;
    }

    /** Whether a tap outside the dialog or Back dismisses it, without a click. */
    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The view shown between the message and the buttons. */
    public AlertView addExtView(View view) {
        extView = view;
        return this;
    }

    public void show() {
        Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad / 2);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            content.addView(title);
        }
        if (builder.message != null) {
            TextView message = new TextView(context);
            message.setText(builder.message);
            message.setPadding(0, pad / 2, 0, pad / 2);
            content.addView(message);
        }
        if (extView != null) {
            content.addView(extView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int position = addButtons(content, dialog, builder.destructive, 0, Color.RED);
        addButtons(content, dialog, builder.others, position, 0);
        dialog.setContentView(content);
        dialog.show();
    }

    /** Adds a button per title, numbered on from position; returns the next position. color 0 keeps the theme's. */
    private int addButtons(LinearLayout content, final Dialog dialog, String[] titles, int position, int color) {
        if (titles == null) {
            return position;
        }
        for (String title : titles) {
            final int itemPosition = position++;
            Button button = new Button(content.getContext(), null, android.R.attr.borderlessButtonStyle);
            button.setText(title);
            if (color != 0) {
                button.setTextColor(color);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.onItemClick(AlertView.this, itemPosition);
                    }
                    dialog.dismiss();
                }
            });
            content.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return position;
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener listener;

        /** Must be an Activity. */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDestructive(String[] destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
