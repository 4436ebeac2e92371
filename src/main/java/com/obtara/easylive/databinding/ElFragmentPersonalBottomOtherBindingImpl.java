/*
 * Binds a scroll view holding three icon views and two InfoLayout rows to a PersonalPageViewModel
 * and a click listener. Setters and the userInfo LiveData callback set bits in mDirtyFlags and
 * request a rebind. executeBindings takes the bits and reads userInfo's angellist. For each of the
 * first three entries it picks a visibility and a LevelIconHelper drawable. Branch bits set during
 * the pass decide which list indexes are read, so a short or empty list is never indexed past its
 * size.
 */
package com.obtara.easylive.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;

import java.util.List;

public class ElFragmentPersonalBottomOtherBindingImpl extends ElFragmentPersonalBottomOtherBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Ids of views that carry no binding expression, mapped to slots 7 through 14 of the
        // bindings array.
        sViewsWithIds.put(2131297215, 7);
        sViewsWithIds.put(2131297199, 8);
        sViewsWithIds.put(2131297243, 9);
        sViewsWithIds.put(2131297241, 10);
        sViewsWithIds.put(2131297216, 11);
        sViewsWithIds.put(2131297217, 12);
        sViewsWithIds.put(2131297218, 13);
        sViewsWithIds.put(2131297221, 14);
    }
    private ClickDelegate clickDelegate;
    /**
     * Bits 0x1 to 0x8 are userInfo change, click listener, view model and full invalidation. Bits
     * 0x10 to 0x8000 live only inside one executeBindings pass, as pairs recording whether each
     * list entry exists.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollRoot;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.ImageView firstAngelIcon;
    @NonNull
    private final android.widget.ImageView thirdAngelIcon;

    public ElFragmentPersonalBottomOtherBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: 0 the scroll root, 1 the inner LinearLayout, 3 and 4 icons held here, 2,
        // 5 and 6 views passed to the base class, 7 to 14 the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ElFragmentPersonalBottomOtherBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, for the userInfo LiveData.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (com.obtara.easylive.ui.widget.InfoLayout) bindings[2]
            , (android.widget.Space) bindings[14]
            , (com.obtara.easylive.ui.widget.InfoLayout) bindings[6]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            );
        this.angelIcon2.setTag(null);
        this.infoLayout1.setTag(null);
        this.infoLayout2.setTag(null);
        this.scrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.firstAngelIcon = (android.widget.ImageView) bindings[3];
        this.firstAngelIcon.setTag(null);
        this.thirdAngelIcon = (android.widget.ImageView) bindings[4];
        this.thirdAngelIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone selects every block below, since the masks 0xd and 0xa and the 0x8 test
            // all include it.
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
                return onUserInfoChanged((androidx.lifecycle.MutableLiveData<com.obtara.easylive.model.SimpleUserInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onUserInfoChanged(androidx.lifecycle.MutableLiveData<com.obtara.easylive.model.SimpleUserInfo> object, int fieldId) {
        // Returning true tells the base class a rebind is needed; bit 0x1 makes the next pass
        // reread angellist.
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
        // The field is stored at once, but the rows get the listener only in executeBindings after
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
        // Taking and clearing the flags under the setters' lock means a change arriving mid-bind
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = this.onClickListener;
        com.obtara.easylive.pages.personal.model.PersonalPageViewModel viewModel = this.viewModel;
        LiveData<SimpleUserInfo> lvViewModelUserInfo = null;
        SimpleUserInfo userInfo = null;
        View.OnClickListener clickHandler = null;
        List<AnchorGuard> userInfoAngellist = null;
        int angellistSize = 0;
        boolean hasFirstAngel = false;
        boolean hasSecondAngel = false;
        boolean hasThirdAngel = false;
        int firstAngelVisibility = 0;
        int secondAngelVisibility = 0;
        int thirdAngelVisibility = 0;
        Drawable firstGuardDrawable = null;
        Drawable secondGuardDrawable = null;
        Drawable thirdGuardDrawable = null;
        Drawable firstAngelDrawable = null;
        Drawable secondAngelDrawable = null;
        Drawable thirdAngelDrawable = null;

        // clickHandler stays null for a null listener, so both rows lose their click handling.
        if ((dirtyFlags & 0xaL) != 0) {
            if (onClickListener != null) {
                if (this.clickDelegate == null) {
                    this.clickDelegate = new ClickDelegate();
                }
                clickHandler = this.clickDelegate.setListener(onClickListener);
            }
        }
        // 0xd covers userInfo change, view model change and full invalidation; a listener-only
        // change skips the list work.
        if ((dirtyFlags & 0xdL) != 0) {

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


                if (userInfo != null) {
                    // read viewModel.userInfo.getValue().angellist
                    userInfoAngellist = userInfo.getAngellist();
                }


                // A missing view model, LiveData, value or list leaves the size at 0, which hides
                // all three icons.
                if (userInfoAngellist != null) {
                    // read viewModel.userInfo.getValue().angellist.size()
                    angellistSize = userInfoAngellist.size();
                }

                // Example: a list of two gives hasFirstAngel and hasSecondAngel true and
                // hasThirdAngel false.
                hasFirstAngel = angellistSize > 0;
                hasThirdAngel = angellistSize > 2;
                hasSecondAngel = angellistSize > 1;
                // First entry: 0x80 and 0x2000 when present, 0x40 and 0x1000 when absent. Only
                // 0x2000 is read later, to gate get(0).
                if((dirtyFlags & 0xdL) != 0) {
                    if(hasFirstAngel) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Third entry: 0x200 and 0x8000 when present, 0x100 and 0x4000 when absent. Only
                // 0x200 is read later, to gate get(2).
                if((dirtyFlags & 0xdL) != 0) {
                    if(hasThirdAngel) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                // Second entry: 0x20 and 0x800 when present, 0x10 and 0x400 when absent. Only
                // 0x800 is read later, to gate get(1).
                if((dirtyFlags & 0xdL) != 0) {
                    if(hasSecondAngel) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x400L;
                    }
                }
                // GONE rather than INVISIBLE, so an absent entry takes no space in the layout.
                firstAngelVisibility = hasFirstAngel ? View.VISIBLE : View.GONE;
                thirdAngelVisibility = hasThirdAngel ? View.VISIBLE : View.GONE;
                secondAngelVisibility = hasSecondAngel ? View.VISIBLE : View.GONE;
        }
        // Continuing the two-entry example: 0x2000 and 0x800 are set and 0x200 is not, so get(0)
        // and get(1) run and get(2) is skipped.
        if ((dirtyFlags & 0x2000L) != 0) {
                AnchorGuard firstGuard = null;
                if (userInfoAngellist != null) {
                    // read viewModel.userInfo.getValue().angellist.get(0)
                    firstGuard = userInfoAngellist.get(0);
                }
                // A null element in the list is passed on as level 0.
                firstGuardDrawable = LevelIconHelper.getGuardDrawable(firstGuard != null ? firstGuard.angellevel : 0);
        }
        if ((dirtyFlags & 0x800L) != 0) {
                AnchorGuard secondGuard = null;
                if (userInfoAngellist != null) {
                    // read viewModel.userInfo.getValue().angellist.get(1)
                    secondGuard = userInfoAngellist.get(1);
                }
                secondGuardDrawable = LevelIconHelper.getGuardDrawable(secondGuard != null ? secondGuard.angellevel : 0);
        }
        // Set only when the list has more than two entries, so get(2) stays within bounds.
        if ((dirtyFlags & 0x200L) != 0) {
                AnchorGuard thirdGuard = null;
                if (userInfoAngellist != null) {
                    // read viewModel.userInfo.getValue().angellist.get(2)
                    thirdGuard = userInfoAngellist.get(2);
                }
                thirdGuardDrawable = LevelIconHelper.getGuardDrawable(thirdGuard != null ? thirdGuard.angellevel : 0);
        }
        // An absent entry gets a null drawable, clearing any icon left from an earlier bind.
        if ((dirtyFlags & 0xdL) != 0) {
                secondAngelDrawable = hasSecondAngel ? secondGuardDrawable : null;
                thirdAngelDrawable = hasThirdAngel ? thirdGuardDrawable : null;
                firstAngelDrawable = hasFirstAngel ? firstGuardDrawable : null;
        }
        // Views pair with entries as follows: angelIcon2 shows the third entry, firstAngelIcon the
        // first, thirdAngelIcon the second. Each view takes its drawable and visibility from the
        // same entry.
        if ((dirtyFlags & 0xdL) != 0) {
                ImageViewBindingAdapter.setImageDrawable(this.angelIcon2, thirdAngelDrawable);
                this.angelIcon2.setVisibility(thirdAngelVisibility);
                ImageViewBindingAdapter.setImageDrawable(this.firstAngelIcon, firstAngelDrawable);
                this.firstAngelIcon.setVisibility(firstAngelVisibility);
                ImageViewBindingAdapter.setImageDrawable(this.thirdAngelIcon, secondAngelDrawable);
                this.thirdAngelIcon.setVisibility(secondAngelVisibility);
        }
        // Only these two rows get the listener; the icons get none.
        if ((dirtyFlags & 0xaL) != 0) {
                this.infoLayout1.setOnClickListener(clickHandler);
                this.infoLayout2.setOnClickListener(clickHandler);
        }
        // Fixed row settings, applied on the first bind and after invalidateAll only.
        if ((dirtyFlags & 0x8L) != 0) {
                this.infoLayout1.setShowLine(4);
                this.infoLayout2.setShowLine(4);
        }
    }
    // Forwards clicks to the bound listener and reports them to analytics
    public static class ClickDelegate implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener delegate;
        public ClickDelegate setListener(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returning null for a null delegate lets the caller hand the result straight to the
            // rows instead of attaching a wrapper with nothing to forward to.
            return (delegate == null) ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) { this.delegate.onClick(arg0); 
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0); }
    }
}
