/*
 * Binds a column of four InfoLayout rows to a PersonalPageViewModel and a click listener. Setters
 * and the userInfo LiveData callback only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes those bits and reads the view model's coins text and user info. It
 * then pushes text, colors and listeners onto the rows, touching only the blocks whose bits are
 * set. Clicks on all four rows go through one reused ClickDelegate.
 */
package com.obtara.easylive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;

public class ElFragmentPersonalBottomMyBindingImpl extends ElFragmentPersonalBottomMyBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slot in the bindings array; the
     * guard recycler view lands in slot 5, which the constructor casts and passes up.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guard_recycler_view, 5);
    }
    /**
     * Created on the first bind with a non-null listener and reused afterwards, so a rebind swaps
     * the wrapped listener instead of allocating a new wrapper.
     */
    private ClickDelegate clickDelegate;
    /**
     * Bits: 0x1 userInfo value changed, 0x2 click listener set, 0x4 view model set, 0x8 full
     * invalidation. The all-ones start value is replaced by 0x8 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ElFragmentPersonalBottomMyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: index 0 is the root LinearLayout, 1 to 4 the InfoLayout rows, 5 the recycler
        // view from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ElFragmentPersonalBottomMyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields; its only slot, 0, is the userInfo LiveData
        // registered in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.obtara.easylive.ui.widget.InfoLayout) bindings[3]
            , (com.obtara.easylive.ui.widget.InfoLayout) bindings[1]
            , (com.obtara.easylive.ui.widget.InfoLayout) bindings[2]
            , (com.obtara.easylive.ui.widget.InfoLayout) bindings[4]
            );
        // mapBindings has already located these views through their tags, so the tags are cleared
        // once the views are captured.
        this.infoLayout1.setTag(null);
        this.infoLayout2.setTag(null);
        this.infoLayout3.setTag(null);
        this.infoLayout4.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Bit 0x8 falls inside every mask tested in executeBindings, so the first bind sets every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing because 0x8 alone already selects every block: the masks
            // 0xd, 0xc and 0xa all include it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any setter, LiveData change or invalidation still waits for
            // executeBindings to clear the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 20 selects the click listener, 31 the view model
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id returns false, telling the caller this binding did not take the variable.
        if (20 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        }
        else {
            if (31 != variableId) {
                return false;
            }
            setViewModel((PersonalPageViewModel) variable);
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so every other slot falls through to
                // false.
                return onUserInfoChanged((androidx.lifecycle.MutableLiveData<com.obtara.easylive.model.SimpleUserInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onUserInfoChanged(androidx.lifecycle.MutableLiveData<com.obtara.easylive.model.SimpleUserInfo> object, int fieldId) {
        // Returning true tells the base class a rebind is needed; bit 0x1 makes the next pass
        // reread userInfo without rereading the coins text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        // The field is stored at once, but the views change only in executeBindings after
        // requestRebind schedules it.
        this.onClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.obtara.easylive.pages.personal.model.PersonalPageViewModel ViewModel) {
        // Bit 0x4 reruns both the coins-text block and the userInfo block, since both read from
        // the view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock the setters use means a change arriving
        // mid-bind sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = this.onClickListener;
        String lvViewModelMyCoinsRightText = null;
        com.obtara.easylive.pages.personal.model.PersonalPageViewModel viewModel = this.viewModel;
        LiveData<SimpleUserInfo> lvViewModelUserInfo = null;
        boolean firstRechargeShown = false;
        View.OnClickListener clickHandler = null;
        int userInfoFirstRechargeIsShow = 0;
        int userInfoPopularcount = 0;
        com.obtara.easylive.model.SimpleUserInfo userInfo = null;
        com.obtara.easylive.model.SimpleUserInfo.FirstRecharge userInfoFirstRecharge = null;
        String popularcountText = null;
        int coinsRightTextColor = 0;

        // 0xd covers userInfo change, view model change and full invalidation; a listener-only
        // change (0x2) skips this whole block.
        if ((dirtyFlags & 0xdL) != 0) {
            // The coins text depends only on the view model, so a userInfo-only change (0x1)
            // leaves it unread.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.myCoinsRightText
                        lvViewModelMyCoinsRightText = viewModel.getMyCoinsRightText();
                    }

            }

                if (viewModel != null) {
                    // read viewModel.userInfo
                    lvViewModelUserInfo = viewModel.getUserInfo();
                }
                // Runs even with a null LiveData, so slot 0 always follows the current view
                // model's userInfo.
                updateLiveDataRegistration(0, lvViewModelUserInfo);


                if (lvViewModelUserInfo != null) {
                    // read viewModel.userInfo.getValue()
                    userInfo = lvViewModelUserInfo.getValue();
                }


                // With no view model, LiveData or value, the count stays 0 and the recharge flag
                // stays 0.
                if (userInfo != null) {
                    // read viewModel.userInfo.getValue().firstRecharge
                    userInfoFirstRecharge = userInfo.getFirstRecharge();
                    // read viewModel.userInfo.getValue().popularcount
                    userInfoPopularcount = userInfo.getPopularcount();
                }


                // Only isShow equal to 1 counts as shown below; 0 or any other number picks the
                // gray color.
                if (userInfoFirstRecharge != null) {
                    // read viewModel.userInfo.getValue().firstRecharge.isShow
                    userInfoFirstRechargeIsShow = userInfoFirstRecharge.isShow;
                }


                    // read viewModel.userInfo.getValue().firstRecharge.isShow == 1
                    firstRechargeShown = userInfoFirstRechargeIsShow == 1;
                if((dirtyFlags & 0xdL) != 0) {
                    if(firstRechargeShown) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // A missing user still formats the string with 0, so the row gets fresh text on
                // every pass through this block.
                popularcountText = infoLayout3.getResources().getString(R.string.el_personal_popular_count, Integer.valueOf(userInfoPopularcount));


                // highlight the coins text while the first recharge offer is shown
                coinsRightTextColor = ((firstRechargeShown) ? (ViewDataBinding.getColorFromResource(infoLayout2, R.color.el_color_ff5046)) : (ViewDataBinding.getColorFromResource(infoLayout2, R.color.el_base_txt_gray4)));
        }
        // clickHandler stays null when the listener is null, so the rows below receive null and
        // stop handling clicks.
        if ((dirtyFlags & 0xaL) != 0) {
            if (onClickListener != null) {
                if (this.clickDelegate == null) {
                    this.clickDelegate = new ClickDelegate();
                }
                clickHandler = this.clickDelegate.setListener(onClickListener);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.infoLayout1.setOnClickListener(clickHandler);
            this.infoLayout2.setOnClickListener(clickHandler);
            this.infoLayout3.setOnClickListener(clickHandler);
            this.infoLayout4.setOnClickListener(clickHandler);
        }
        // Only a full invalidation reaches this block, so these fixed settings are applied on the
        // first bind and after invalidateAll, not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.infoLayout1.setShowLine(4);
            this.infoLayout2.setShowLine(4);
            // The third row's right-text color is fixed here, while its text follows the
            // popularity count below.
            this.infoLayout3.setInfoRightTextColor(ViewDataBinding.getColorFromResource(infoLayout3, R.color.el_base_txt_gray4));
            this.infoLayout3.setShowLine(4);
            this.infoLayout4.setShowLine(4);
        }
        // Guarded by 0xc to match the block that read the coins text; on a userInfo-only pass the
        // local is still null and would otherwise blank the row.
        if ((dirtyFlags & 0xcL) != 0) {
            this.infoLayout2.setInfoRightText(lvViewModelMyCoinsRightText);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.infoLayout2.setInfoRightTextColor(coinsRightTextColor);
            this.infoLayout3.setInfoRightText(popularcountText);
        }
    }
    // Forwards clicks to the bound listener and reports them to analytics
    public static class ClickDelegate implements android.view.View.OnClickListener{
        /**
         * The listener that onClick forwards to, replaced on every setListener call.
         */
        private android.view.View.OnClickListener delegate;
        public ClickDelegate setListener(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returning null for a null delegate lets the caller hand the result straight to
            // setOnClickListener instead of attaching a wrapper with nothing to forward to.
            return (delegate == null) ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) { this.delegate.onClick(arg0); 
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0); }
    }
}
