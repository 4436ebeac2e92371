/*
 * Builds an alert dialog in code: a title, a horizontal row of won gifts, and an OK button.
 * newInstance stores the award list in the fragment arguments, and onCreateDialog reads it back
 * and converts each award into a GiftReminderItem for TurntableGiftAdapter. Because the list lives
 * in the arguments, a recreated fragment rebuilds the same row.
 */
package com.obtara.easylive.activities.turntable;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gifts a turntable draw won.
 */
public class TurntableGiftReminderLuckyDialog extends DialogFragment {
    private static final String KEY_AWARDS = "awards";

    public static TurntableGiftReminderLuckyDialog newInstance(ArrayList<TurnTableDrawInfo.AwardlistItem> awards) {
        TurntableGiftReminderLuckyDialog dialog = new TurntableGiftReminderLuckyDialog();
        Bundle args = new Bundle();
        // Stored as a Serializable; the unchecked cast in onCreateDialog relies on this key
        // holding exactly that list type.
        args.putSerializable(KEY_AWARDS, awards);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<GiftReminderItem> items = new ArrayList<>();
        // Missing arguments or a missing key give a null list, which shows an empty gift row
        // instead of failing.
        ArrayList<TurnTableDrawInfo.AwardlistItem> awards = getArguments() == null ? null
                : (ArrayList<TurnTableDrawInfo.AwardlistItem>) getArguments().getSerializable(KEY_AWARDS);
        if (awards != null) {
            for (TurnTableDrawInfo.AwardlistItem award : awards) {
                // A null award name becomes an empty string; image, count and price pass through
                // unchanged.
                items.add(new GiftReminderItem(award.image, award.name == null ? "" : award.name, award.count, award.price));
            }
        }
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(requireContext());
        title.setText(R.string.el_turntable_lucky_title);
        layout.addView(title);
        RecyclerView list = new RecyclerView(requireContext());
        // Horizontal with reverseLayout false lays the gifts out left to right in award order.
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(new TurntableGiftAdapter(items));
        layout.addView(list);
        Button ok = new Button(requireContext());
        ok.setText(R.string.ok);
        // dismissAllowingStateLoss lets the button close the dialog even after the host has saved
        // its state, where a plain dismiss would throw.
        ok.setOnClickListener(v -> dismissAllowingStateLoss());
        layout.addView(ok);
        return new AlertDialog.Builder(requireContext()).setView(layout).create();
    }
}
