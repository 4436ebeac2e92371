/*
 * Shows a bottom sheet listing PK friends fetched from the PK service and passes the user's choice
 * to a PkFriendListener. The first valid show() builds the binding, list, adapter and dialog.
 * Every show() then reloads the list and shows that same dialog, while refresh() only reloads. The
 * adapter holds the listener, so rows report a selection directly; the close button dismisses the
 * sheet and then calls onDismissed. Binding and adapter are created inside show(), so refresh()
 * must only be called after show() has run once.
 */
package com.obtara.easylive.live.pk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.databinding.ElPkModeFriendDialogBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.pk.adapter.PkFriendAdapter;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration.HorizontalDividerBuilder;
import com.obtara.easylive.model.PKFriend;
import com.obtara.easylive.model.PKFriendResponse;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.utils.DisplayUtil;

import io.reactivex.annotations.NonNull;

public class PkFriendDialog {

    public interface PkFriendListener {
        void onFriendSelected(PKFriend pkFriend);

        void onDismissed();
    }

    /**
     * Taken from the fragment at construction; show() returns early while ActivityChecker rejects
     * it.
     */
    private final Activity activity;
    private final ELBaseFragment fragment;
    private final PkFriendListener listener;
    /**
     * Binding, adapter and dialog stay null until the first show() and are reused after it.
     */
    private ElPkModeFriendDialogBinding binding;
    private PkFriendAdapter adapter;
    private Dialog dialog;

    public PkFriendDialog(ELBaseFragment fragment, @NonNull PkFriendListener listener) {
        activity = fragment.getActivity();
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Requests the invitation list with the request bound to the fragment's lifecycle; a response
     * replaces the adapter's whole list and sets the empty-state flag.
     */
    private void loadFriends() {
        ApiFactory.getInstance().getPKService()
                .fetchPkInvitationList()
                .compose(ApiTransformers.bindToFragment(fragment))
                .subscribe(new ResultObserver<PKFriendResponse>() {
                    @Override
                    public void onSuccess(PKFriendResponse response) {
                        adapter.setFriends(response.list);
                        // The empty state shows only for a successful zero-length list; e.g. 0
                        // friends sets it true and 3 friends set it false.
                        binding.setIsEmpty(response.list.size() == 0);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        super.handleError(e);
                        // A failed load hides the empty view instead of showing it and leaves
                        // whatever rows the adapter already held.
                        binding.setIsEmpty(false);
                    }
                });
    }

    private void setupList() {
        // Inflated with no parent because the root becomes the sheet's content view through
        // DialogHelper.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.el_pk_mode_friend_dialog, null, false);
        binding.elPkModeFriendList.setLayoutManager(new LinearLayoutManager(activity));

        RecyclerView recyclerView = binding.elPkModeFriendList;
        HorizontalDividerBuilder builder = new HorizontalDividerBuilder(activity);
        builder.color(activity.getResources().getColor(R.color.el_divider_all_color));
        builder.sizeResId(R.dimen.divider_all_height);
        builder.margin(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10));
        RecyclerView.ItemDecoration itemDecoration = builder.build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new PkFriendAdapter(activity, listener);
        binding.elPkModeFriendList.setAdapter(adapter);

        binding.setListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The close button both hides the sheet and tells the listener; the public
                // dismiss() hides it without calling onDismissed.
                dialog.dismiss();
                listener.onDismissed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Starts with the empty view hidden, so nothing shows as empty before the first response
        // arrives.
        binding.setIsEmpty(false);
    }

    private void resizeWindow() {
        Window dialogWindow = dialog.getWindow();
        if (null == dialogWindow) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixes the sheet at 320dp tall; this needs the dialog to exist, which show() ensures by
        // calling it right after creation.
        lp.height = DisplayUtil.dpToPx(320);

        // Pushes the changed params to the window so the new height takes effect.
        dialog.onWindowAttributesChanged(lp);
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public void refresh() {
        loadFriends();
    }

    @SuppressLint("InflateParams")
    public void show() {
        if (!ActivityChecker.isValid(activity)) {
            return;
        }

        // Only the first call builds the views and dialog; later calls reuse them.
        if (null == dialog) {
            setupList();

            dialog = DialogHelper.createActionSheetDialog(activity, binding.getRoot());
            resizeWindow();
        }
        // Reloads on every show, so reopening the sheet presents a fresh list.
        loadFriends();
        dialog.show();
    }
}
