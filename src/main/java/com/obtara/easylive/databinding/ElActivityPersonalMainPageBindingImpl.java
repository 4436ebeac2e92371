/*
 * Binds a personal page view model and a click listener to the profile views through a dirty-bit
 * scheme. Setters and LiveData change callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes a snapshot of those bits and clears them. Only the sections whose
 * mask hits the snapshot recompute values and push them to views: user info, follow state,
 * view-model-dependent visibility, listeners, and static setup. A reusable wrapper forwards clicks
 * to the current listener and reports each click to an analytics helper.
 */
package com.obtara.easylive.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.ChatSpanHelper;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.utils.AppUtil;

public class ElActivityPersonalMainPageBindingImpl extends ElActivityPersonalMainPageBinding {
  /**
   * No included sub-layouts, so mapBindings gets null here.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that carry an id but no binding expression, each given a fixed slot in the bindings
   * array so the constructor can reach them.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 23 to 31 follow the bound views at 0 to 22; all must stay below the array size of 32
    // passed to mapBindings.
    sViewsWithIds.put(R.id.nested_view, 23);
    sViewsWithIds.put(R.id.user_base_info, 24);
    sViewsWithIds.put(R.id.back, 25);
    sViewsWithIds.put(R.id.et_personal_info, 26);
    sViewsWithIds.put(R.id.follow_layout, 27);
    sViewsWithIds.put(R.id.sep_line_1, 28);
    sViewsWithIds.put(R.id.sep_line_2, 29);
    sViewsWithIds.put(R.id.fan_num_layout, 30);
    sViewsWithIds.put(R.id.ll_base, 31);
  }
  // views
  @NonNull
  private final CoordinatorLayout mboundView0;
  /**
   * Root-level container; its top padding is set to the status bar height on a full bind.
   */
  @NonNull
  private final ConstraintLayout mboundView1;
  @NonNull
  private final ImageView mboundView20;
  /**
   * Label inside the follow button whose text toggles between the two follow-state strings.
   */
  @NonNull
  private final TextView mboundView21;
  /**
   * Shown and hidden together with the vName icon and text, using the same visibility value.
   */
  @NonNull
  private final ImageView mboundView3;
  // variables
  private ElActivityPersonalMainPageBindingImpl.OnClickListenerWrapper mOnClickListenerWrapper;
  // dirty bits: 0x1 userInfo, 0x2 isFollow, 0x4 onClickListener, 0x8 viewModel, 0x10 everything
  private long mDirtyFlags = -1L;

  public ElActivityPersonalMainPageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree and fills a 32-entry array, placing tagged views by
    // their tag index and id-only views by the sViewsWithIds slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
  }
  private ElActivityPersonalMainPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 declares two observed local fields: index 0 for the user-info LiveData and index 1 for
    // the follow-state LiveData.
    super(bindingComponent, root, 2
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[24]
        , (androidx.core.widget.NestedScrollView) bindings[31]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.ImageView) bindings[6]
        , (com.obtara.easylive.live.view.ELCommonHeadView) bindings[2]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[16]
        , (android.view.View) bindings[27]
        , (android.view.View) bindings[28]
        , (android.widget.TextView) bindings[15]
        , (com.obtara.easylive.ui.widget.MyTitleBar) bindings[30]
        , (androidx.appcompat.widget.Toolbar) bindings[29]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.ImageView) bindings[9]
        , (com.google.android.material.appbar.AppBarLayout) bindings[23]
        );
    // Clears the binding tags that mapBindings used to locate views, so the tag slot is free for
    // other use.
    this.levelIcon.setTag(null);
    this.vNameIcon.setTag(null);
    this.vNameText.setTag(null);
    this.editButton.setTag(null);
    this.followButton.setTag(null);
    this.genderIcon.setTag(null);
    this.headPhotoView.setTag(null);
    this.editText.setTag(null);
    this.fanNumText.setTag(null);
    this.followNumText.setTag(null);
    this.signatureText.setTag(null);
    this.vipBadge.setTag(null);
    this.idText.setTag(null);
    this.nicknameText.setTag(null);
    this.vipLevelIcon.setTag(null);
    this.pkLevelIcon.setTag(null);
    this.fansLayout.setTag(null);
    this.userLevelIcon.setTag(null);
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView20 = (android.widget.ImageView) bindings[20];
    this.mboundView20.setTag(null);
    this.mboundView21 = (android.widget.TextView) bindings[21];
    this.mboundView21.setTag(null);
    this.mboundView3 = (android.widget.ImageView) bindings[3];
    this.mboundView3.setTag(null);
    // Links the root view to this binding so the binding can later be found from the view.
    setRootTag(root);
    // Schedules the first full bind; without it no view would be filled until a variable changed.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is part of every mask tested in executeBindings, so this one bit forces every section
      // to run, including the static setup at the end.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the branch bits executeBindings adds locally, is never stored back,
      // so only real pending changes count here.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for variable ids this layout does not declare, so a generic caller can tell
    // the variable was ignored.
    boolean variableSet = true;
    // 20: onClickListener, 31: viewModel
    if (20 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else if (31 == variableId) {
      setViewModel((com.obtara.easylive.pages.personal.model.PersonalPageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.obtara.easylive.pages.personal.model.PersonalPageViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // The viewModel bit is in the user-info, follow and visibility masks, so a new view model
      // re-reads and re-registers both LiveData sources on the next bind.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(31);
    super.requestRebind();
  }
  @Override
  public void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener) {
    this.mOnClickListener = onClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field id matches the index passed to updateLiveDataRegistration; returning true
    // makes the base class schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelUserInfo((androidx.lifecycle.MutableLiveData<com.obtara.easylive.model.SimpleUserInfo>) object, fieldId);
      case 1 :
        return onChangeViewModelIsFollow((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelUserInfo(androidx.lifecycle.MutableLiveData<com.obtara.easylive.model.SimpleUserInfo> ViewModelUserInfo, int fieldId) {
    // Only a change reported with field id 0, the whole value, marks user info dirty; any other id
    // is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelIsFollow(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFollow, int fieldId) {
    // Same rule as for user info, but sets the follow-state bit 0x2.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The snapshot and reset happen under the lock, so a change arriving mid-bind sets fresh bits
    // and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener onClickListener = mOnClickListener;
    PersonalPageViewModel viewModel = mViewModel;
    OnClickListenerWrapper onClickListenerWrapper = null;
    // 0x14 covers a new listener or a full bind; the wrapper is reused across binds so the views
    // keep the same listener object while its target changes.
    if ((dirtyFlags & 0x14L) != 0 && onClickListener != null) {
      OnClickListenerWrapper wrapper = mOnClickListenerWrapper;
      if (wrapper == null) {
        wrapper = new OnClickListenerWrapper();
        mOnClickListenerWrapper = wrapper;
      }
      onClickListenerWrapper = wrapper.setValue(onClickListener);
    }
    String nickName = null;
    String genderDescription = null;
    int editButtonVisibility = 0;
    boolean viewModelIsNull = false;
    Drawable vipLevelDrawable = null;
    String headPhoto = null;
    Drawable genderDrawable = null;
    String signature = null;
    Drawable userLevelDrawable = null;
    int headPhotoBorder = 0;
    Drawable followButtonBackground = null;
    String vName = null;
    boolean vipUser = false;
    Drawable anchorLevelDrawable = null;
    int pkLevelVisibility = 0;
    Drawable followIconDrawable = null;
    int vipBadgeVisibility = 0;
    String fanNumString = null;
    int vipLevelVisibility = 0;
    int vNameVisibility = 0;
    String followText = null;
    int idTextColor = 0;
    SimpleUserInfo userInfo = null;
    boolean isCurrentUser = false;
    Drawable pkLevelDrawable = null;
    String followNumString = null;

    // 0x1b is any of user info, follow state, view model or full bind; the three inner blocks then
    // narrow it down.
    if ((dirtyFlags & 0x1bL) != 0) {
      if ((dirtyFlags & 0x19L) != 0) {
        LiveData viewModelUserInfo = viewModel != null ? viewModel.getUserInfo() : null;
        // Moves the observer from any earlier LiveData to this one, so later user-info updates
        // arrive through onFieldChange with local field 0.
        updateLiveDataRegistration(0, viewModelUserInfo);
        userInfo = viewModelUserInfo != null ? (SimpleUserInfo) viewModelUserInfo.getValue() : null;
        int followNum = 0;
        int anchorLevel = 0;
        long pkExperience = 0L;
        int vipid = 0;
        int fanNum = 0;
        int pkLevel = 0;
        int userLevel = 0;
        int gender = 0;
        // With no user info all values keep their defaults, so both counts format with 0, the VIP
        // branch is not taken and pk experience 0 hides the pk icon.
        if (userInfo != null) {
          followNum = userInfo.getFollowNum();
          anchorLevel = userInfo.getAnchorLevel();
          vName = userInfo.vName;
          signature = userInfo.getSignature();
          pkExperience = userInfo.getPKExperience();
          nickName = userInfo.getNickName();
          gender = userInfo.getGender();
          vipid = userInfo.getVipid();
          fanNum = userInfo.getFanNum();
          headPhoto = userInfo.getHeadPhoto();
          vipUser = userInfo.isVipUser();
          headPhotoBorder = userInfo.getHeadphotoborder();
          pkLevel = userInfo.getPKLevel();
          userLevel = userInfo.getUserLevel();
        }
        // Records the VIP branch in local bits; 0x1000000 and 0x800000 later decide whether the
        // vnumber or the user id string is built.
        if (vipUser) {
          dirtyFlags |= 0x100L | 0x40000L | 0x1000000L;
        } else {
          dirtyFlags |= 0x80L | 0x20000L | 0x800000L;
        }
        followNumString = this.followNumText.getResources().getString(R.string.el_personal_main_follow_num, Integer.valueOf(followNum));
        int anchorLevelIconRes = LevelIconHelper.getAnchorLevelIcon(anchorLevel);
        boolean vNameEmpty = ValidateUtils.isBlank(vName);
        // A pk level icon is shown only when pk experience is above zero, whatever the pk level
        // value is.
        boolean hasPkExperience = pkExperience > 0L;
        // Only gender 1 counts as male for the content description; 0 or any other value gets the
        // female string.
        boolean isMale = gender == 1;
        int genderIconRes = ChatSpanHelper.getGenderIcon(gender);
        boolean hasVipid = vipid > 0;
        int nobleIconRes = ChatSpanHelper.getNobleIcon(vipid);
        fanNumString = this.fanNumText.getResources().getString(R.string.el_personal_main_fans_num, Integer.valueOf(fanNum));
        // Visibility values are View.VISIBLE (0) and View.GONE (8); the badge shows only for VIP
        // users.
        vipBadgeVisibility = vipUser ? 0 : 8;
        if (vipUser) {
          // VIP users get their id text colored from a numeric color resource; others get
          // el_white.
          idTextColor = getColorFromResource(this.idText, 2131099881);
        } else {
          idTextColor = getColorFromResource(this.idText, R.color.el_white);
        }
        int pkLevelIconRes = LevelIconHelper.getPkLevelIcon(pkLevel);
        int userLevelIconRes = LevelIconHelper.getUserLevelIcon(userLevel);
        // Each line records in local bits which branch a condition took, alongside the visibility
        // value derived from the same condition.
        dirtyFlags |= vNameEmpty ? 0x400L : 0x200L;
        dirtyFlags |= hasPkExperience ? 0x100000L : 0x80000L;
        dirtyFlags |= isMale ? 0x40L : 0x20L;
        dirtyFlags |= hasVipid ? 0x1000L : 0x800L;
        anchorLevelDrawable = AppResources.getDrawable(anchorLevelIconRes);
        vNameVisibility = vNameEmpty ? 8 : 0;
        pkLevelVisibility = hasPkExperience ? 0 : 8;
        if (isMale) {
          genderDescription = this.genderIcon.getResources().getString(R.string.el_personal_gender_male);
        } else {
          genderDescription = this.genderIcon.getResources().getString(R.string.el_personal_gender_female);
        }
        genderDrawable = AppResources.getDrawable(genderIconRes);
        vipLevelVisibility = hasVipid ? 0 : 8;
        vipLevelDrawable = AppResources.getDrawable(nobleIconRes);
        pkLevelDrawable = AppResources.getDrawable(pkLevelIconRes);
        userLevelDrawable = AppResources.getDrawable(userLevelIconRes);
      }
      if ((dirtyFlags & 0x18L) != 0) {
        viewModelIsNull = viewModel == null;
        dirtyFlags |= viewModelIsNull ? 0x10000000L : 0x8000000L;
        // With no view model the user id passed is 0; the later block overrides the result to true
        // in that case anyway.
        isCurrentUser = UserSession.isCurrentUser(viewModel != null ? viewModel.getUserId() : 0);
        dirtyFlags |= isCurrentUser ? 0x4000L : 0x2000L;
        // The edit button shows only when the page belongs to the signed-in user.
        editButtonVisibility = isCurrentUser ? 0 : 8;
      }
      if ((dirtyFlags & 0x1aL) != 0) {
        LiveData viewModelIsFollow = viewModel != null ? viewModel.isFollow() : null;
        // Re-registers the follow-state observer at local field 1 so follow changes trigger
        // onFieldChange.
        updateLiveDataRegistration(1, viewModelIsFollow);
        // safeUnbox turns a missing LiveData or a null value into false, so an unknown state is
        // shown as not followed.
        boolean notFollowing = !safeUnbox(viewModelIsFollow != null ? (Boolean) viewModelIsFollow.getValue() : null);
        if (notFollowing) {
          dirtyFlags |= 0x10000L | 0x400000L | 0x40000000L;
        } else {
          dirtyFlags |= 0x8000L | 0x200000L | 0x20000000L;
        }
        if (notFollowing) {
          followText = this.mboundView21.getResources().getString(com.tortavio.R.string.el_relation_follow_none);
        } else {
          followText = this.mboundView21.getResources().getString(com.tortavio.R.string.el_relation_follow_already);
        }
        // Icon and background each pick one of two drawable resources by follow state, resolved
        // through AppCompatResources against the target view's context.
        followIconDrawable = AppCompatResources.getDrawable(this.mboundView20.getContext(), notFollowing ? 2131231537 : 2131231539);
        followButtonBackground = AppCompatResources.getDrawable(this.followButton.getContext(), notFollowing ? 2131231538 : 2131231540);
      }
    }
    // Built only when the user is not VIP; with no user info it becomes "0".
    String userIdString = (dirtyFlags & 0x800000L) != 0 ? String.valueOf(userInfo != null ? userInfo.getUserId() : 0) : null;
    String vNumberString = null;
    // Built only on the VIP branch, which needs non-null user info.
    if ((dirtyFlags & 0x1000000L) != 0) {
      vNumberString = String.valueOf(userInfo != null ? userInfo.vnumber : null);
    }
    int followButtonVisibility = 0;
    if ((dirtyFlags & 0x18L) != 0) {
      // without a view model the follow controls are hidden like on the own page
      if (viewModelIsNull) {
        isCurrentUser = true;
      }
      // Followed with isCurrentUser true, the follow button and fans layout get GONE (8);
      // otherwise they get VISIBLE (0).
      dirtyFlags |= isCurrentUser ? 0x4000000L : 0x2000000L;
      followButtonVisibility = isCurrentUser ? 8 : 0;
    }
    String idString = null;
    if ((dirtyFlags & 0x19L) != 0) {
      // Example: a VIP user shows their vnumber as a string, a non-VIP user shows their user id,
      // and with no user info the id text reads "0".
      idString = vipUser ? vNumberString : userIdString;
    }

    if ((dirtyFlags & 0x19L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.levelIcon, anchorLevelDrawable);
      this.vNameIcon.setVisibility(vNameVisibility);
      TextViewBindingAdapter.setText(this.vNameText, vName);
      this.vNameText.setVisibility(vNameVisibility);
      ImageViewBindingAdapter.setImageDrawable(this.genderIcon, genderDrawable);
      // The head photo view gets the photo, the border value and a suffix string together in one
      // call.
      this.headPhotoView.setHeadPhotoWithBorder(headPhoto, headPhotoBorder, this.headPhotoView.getResources().getString(R.string.el_personal_head_photo_suffix));
      TextViewBindingAdapter.setText(this.fanNumText, fanNumString);
      TextViewBindingAdapter.setText(this.followNumText, followNumString);
      TextViewBindingAdapter.setText(this.signatureText, signature);
      this.vipBadge.setVisibility(vipBadgeVisibility);
      TextViewBindingAdapter.setText(this.idText, idString);
      this.idText.setTextColor(idTextColor);
      TextViewBindingAdapter.setText(this.nicknameText, nickName);
      ImageViewBindingAdapter.setImageDrawable(this.vipLevelIcon, vipLevelDrawable);
      this.vipLevelIcon.setVisibility(vipLevelVisibility);
      ImageViewBindingAdapter.setImageDrawable(this.pkLevelIcon, pkLevelDrawable);
      this.pkLevelIcon.setVisibility(pkLevelVisibility);
      ImageViewBindingAdapter.setImageDrawable(this.userLevelIcon, userLevelDrawable);
      this.mboundView3.setVisibility(vNameVisibility);
      // Sets the gender content description only at SDK level 4 or higher.
      if (ViewDataBinding.getBuildSdkInt() >= 4) {
          this.genderIcon.setContentDescription(genderDescription);
      }
    }
    // A null listener leaves onClickListenerWrapper null, so all seven views lose their click
    // listener.
    if ((dirtyFlags & 0x14L) != 0) {
      this.editButton.setOnClickListener(onClickListenerWrapper);
      this.followButton.setOnClickListener(onClickListenerWrapper);
      this.headPhotoView.setOnClickListener(onClickListenerWrapper);
      this.editText.setOnClickListener(onClickListenerWrapper);
      this.fanNumText.setOnClickListener(onClickListenerWrapper);
      this.followNumText.setOnClickListener(onClickListenerWrapper);
      this.fansLayout.setOnClickListener(onClickListenerWrapper);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      // The follow button and fans layout share one visibility value, so both hide together on the
      // user's own page or with no view model.
      this.editButton.setVisibility(editButtonVisibility);
      this.followButton.setVisibility(followButtonVisibility);
      this.fansLayout.setVisibility(followButtonVisibility);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      ViewBindingAdapter.setBackground(this.followButton, followButtonBackground);
      ImageViewBindingAdapter.setImageDrawable(this.mboundView20, followIconDrawable);
      TextViewBindingAdapter.setText(this.mboundView21, followText);
    }
    // Runs only on a full bind: the edit label text and the status-bar top padding do not depend
    // on any variable.
    if ((dirtyFlags & 0x10L) != 0) {
      TextViewBindingAdapter.setText(this.editText, this.editText.getResources().getString(R.string.el_personal_edit_profile));
      ViewBindingAdapter.setPaddingTop(this.mboundView1, AppUtil.getStatusBarHeight(AppUtils2.getAppContext()));
    }
  }

  /**
   * Adapter that lets views keep one listener instance while the binding swaps the actual target
   * on rebinds.
   */
  public static class OnClickListenerWrapper implements View.OnClickListener {
    private View.OnClickListener value;

    public OnClickListenerWrapper setValue(View.OnClickListener value) {
      this.value = value;
      // Returns null for a null target, so a caller can pass the result straight to
      // setOnClickListener and clear it.
      return value == null ? null : this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
      // Forwards first, then reports the click to the analytics helper, so tracking runs only if
      // the target's onClick returns without throwing.
      this.value.onClick(view);
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
  }
}
