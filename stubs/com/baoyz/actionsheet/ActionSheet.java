// Stand-in for com.baoyz.actionsheet.ActionSheet (library "ActionSheetForAndroid"): a sheet of
// buttons that slides over the bottom of the screen, a fragment laid over the activity's content
// (android.R.id.content) under the Builder's tag. It shows the "other" buttons and, apart, a cancel
// button. A click on another button calls onOtherButtonClick(sheet, index), then the sheet removes
// itself and calls onDismiss(sheet, false); the cancel button, and a tap on the dimmed area when the
// Builder allows it, remove it with onDismiss(sheet, true). Views are built in code.
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheet extends Fragment {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_on_touch_outside";

    /** Not kept when the activity is recreated; a restored sheet then only closes. */
    private ActionSheetListener listener;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        Bundle args = getArguments();

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x88000000);
        final boolean cancelableOnTouchOutside = args.getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE);
        // Clickable in any case, so taps on the dimmed area do not reach the screen below.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelableOnTouchOutside) {
                    dismiss(true);
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFE8E8E8);
        panel.setPadding(dp(8), dp(8), dp(8), dp(8));
        panel.setClickable(true);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView button = addButton(panel, titles[i], i == 0 ? 0 : dp(1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss(false);
                }
            });
        }
        TextView cancel = addButton(panel, args.getString(ARG_CANCEL_TITLE), dp(8));
        cancel.setTypeface(Typeface.DEFAULT_BOLD);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private TextView addButton(LinearLayout panel, String title, int marginTop) {
        TextView button = new TextView(panel.getContext());
        button.setText(title);
        button.setTextSize(16);
        button.setTextColor(0xFF1E88E5);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setPadding(0, dp(14), 0, dp(14));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = marginTop;
        panel.addView(button, params);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void dismiss(boolean isCancel) {
        getFragmentManager().beginTransaction().remove(this).commit();
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private String tag;
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /** The fragment's tag; ActionSheet.getTag() gives it back. */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString(ARG_CANCEL_TITLE, title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray(ARG_OTHER_TITLES, titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            fragmentManager.beginTransaction().add(android.R.id.content, sheet, tag).commit();
            return sheet;
        }
    }
}
