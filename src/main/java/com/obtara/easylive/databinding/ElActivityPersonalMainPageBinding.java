/*
 * Declares the data-binding contract for the personal main page: public final references to the
 * page's views, plus two bindable variables, a page view model and a shared click listener. A
 * concrete subclass finds the views in the inflated layout and passes them to the protected
 * constructor. It also implements both setters, so that setting a variable marks it dirty and
 * schedules a rebind. Callers set the view model and listener through those setters and read the
 * view model back through the getter.
 */
package com.obtara.easylive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;
import com.obtara.easylive.ui.widget.MyTitleBar;

/**
 * Abstract so that view lookup and binding logic live in the implementation; the view fields are
 * fixed once construction finishes.
 */
public abstract class ElActivityPersonalMainPageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView fanNumText;

  @NonNull
  public final LinearLayout fansLayout;

  @NonNull
  public final TextView followNumText;

  @NonNull
  public final ELCommonHeadView headPhotoView;

  @NonNull
  public final TextView idText;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final ImageView pkLevelIcon;

  @NonNull
  public final TextView signatureText;

  @NonNull
  public final MyTitleBar titleBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView userLevelIcon;

  @NonNull
  public final ImageView vNameIcon;

  @NonNull
  public final TextView vNameText;

  @NonNull
  public final ImageView vipBadge;

  @NonNull
  public final ImageView vipLevelIcon;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayout followButton;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final ImageView editButton;

  /**
   * Read back by getViewModel and written by the subclass's setter, which also flags it dirty;
   * assigning the field directly would not refresh any view.
   */
  @Bindable
  protected PersonalPageViewModel mViewModel;

  /**
   * One listener that the implementation attaches, through a wrapper, to several clickable views;
   * the View passed to onClick tells which one was tapped.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Only stores view references; _localFieldCount goes to the base class and sizes its table of
   * observed fields, which the implementation sets to 2 for its two LiveData sources.
   */
  protected ElActivityPersonalMainPageBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView levelIcon, ImageView vNameIcon, TextView vNameText,
      CollapsingToolbarLayout collapsingToolbar, NestedScrollView nestedView,
      ImageView editButton, LinearLayout followButton, ImageView genderIcon,
      ELCommonHeadView headPhotoView, ImageView followIcon, TextView editText,
      TextView fanNumText, TextView followNumText, View divider1, View divider2,
      TextView signatureText, MyTitleBar titleBar, Toolbar toolbar, ImageView vipBadge,
      TextView userId, TextView idText, TextView nicknameText, ImageView vipLevelIcon,
      ImageView pkLevelIcon, LinearLayout fansLayout, ImageView userLevelIcon,
      AppBarLayout appBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.levelIcon = levelIcon;
    this.vNameIcon = vNameIcon;
    this.vNameText = vNameText;
    this.collapsingToolbar = collapsingToolbar;
    this.editButton = editButton;
    this.followButton = followButton;
    this.genderIcon = genderIcon;
    this.headPhotoView = headPhotoView;
    this.editText = editText;
    this.fanNumText = fanNumText;
    this.followNumText = followNumText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.signatureText = signatureText;
    this.titleBar = titleBar;
    this.toolbar = toolbar;
    this.vipBadge = vipBadge;
    this.idText = idText;
    this.nicknameText = nicknameText;
    this.vipLevelIcon = vipLevelIcon;
    this.pkLevelIcon = pkLevelIcon;
    this.fansLayout = fansLayout;
    this.userLevelIcon = userLevelIcon;
    this.appBarLayout = appBarLayout;
  }

  /**
   * The subclass stores the listener, marks it dirty and requests a rebind; with null, the next
   * bind sets a null click listener on every clickable view.
   */
  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  @Nullable
  public PersonalPageViewModel getViewModel() {
    // Returns the stored reference as is, without running or waiting for a pending bind.
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable PersonalPageViewModel viewModel);
}
