/*
 * ListDialogBuilder collects a title, cancel text, items and a listener, and build() creates the
 * ActionDialog, lays out its rows in code and shows it. Rows come from row(): an optional gray
 * title, one black row per item, then a cancel row, stacked in a white vertical LinearLayout. The
 * window is stretched to full width at the bottom of the screen. An item tap reports the item's
 * index; the cancel row and taps outside cancel the dialog.
 */
package com.obtara.easylive.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet listing items (with an optional title) above a cancel row; a tap on an item
 * dismisses the sheet and tells the listener the item's position.
 */
public class ActionDialog extends Dialog {

    public interface ActionSheetListener {
        void onItemClick(ActionDialog dialog, int position);
    }

    public static ListDialogBuilder createListBuilder(Context context) {
        return new ListDialogBuilder(context);
    }

    public ActionDialog(Context context) {
        super(context);
    }

    public static class ListDialogBuilder {
        private final Context context;
        private String title;
        private String cancelText;
        private String[] items = new String[0];
        private ActionSheetListener listener;

        ListDialogBuilder(Context context) {
            this.context = context;
            // The default cancel text is read from the string resources when the builder is made;
            // setCancelText only overrides it.
            this.cancelText = context.getString(com.tortavio.R.string.cancel);
        }

        public ListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public ListDialogBuilder setItems(String[] items) {
            // A null array becomes empty so build() can loop over it; the sheet then holds only
            // the title and the cancel row.
            this.items = items == null ? new String[0] : items;
            return this;
        }

        public ListDialogBuilder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the sheet and shows it.
         */
        public ActionDialog build() {
            final ActionDialog dialog = new ActionDialog(context);
            // The feature request must come before setContentView below, because Android rejects
            // window features once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            if (!TextUtils.isEmpty(title)) {
                // The title row gets no listener, so taps on it do nothing, and it takes no
                // position.
                TextView titleView = row(title, Color.GRAY);
                root.addView(titleView);
            }
            for (int i = 0; i < items.length; i++) {
                // The position is the index in items, not the row index. With a title and items
                // {"Share", "Report"}, tapping Report reports 1.
                final int position = i;
                TextView item = row(items[i], Color.BLACK);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismiss() runs before the listener, so the listener may open another
                        // dialog while this one goes away.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemClick(dialog, position);
                        }
                    }
                });
                root.addView(item);
            }
            TextView cancel = row(cancelText, Color.BLACK);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() rather than dismiss(), so a cancel listener set on the dialog runs
                    // here just as it does for a tap outside.
                    dialog.cancel();
                }
            });
            root.addView(cancel);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background drops the default dialog frame, so the white
                // rows reach the screen edges.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.show();
            return dialog;
        }

        private TextView row(String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            // 50dp converted to pixels for the screen; at density 3 each row is 150px tall.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return view;
        }
    }
}
