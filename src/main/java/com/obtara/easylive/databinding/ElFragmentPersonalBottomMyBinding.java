/*
 * Declares the binding contract for the bottom section of the personal page on the user's own
 * profile: four InfoLayout rows and a RecyclerView. It has the same two bindable variables as the
 * main page binding, a page view model and a click listener. A concrete subclass passes the
 * resolved views to the constructor and implements the setters.
 */
package com.obtara.easylive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;
import com.obtara.easylive.ui.widget.InfoLayout;

public abstract class ElFragmentPersonalBottomMyBinding extends ViewDataBinding {
  @NonNull
  public final InfoLayout infoLayout1;

  @NonNull
  public final InfoLayout infoLayout2;

  @NonNull
  public final InfoLayout infoLayout3;

  @NonNull
  public final InfoLayout infoLayout4;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected PersonalPageViewModel viewModel;

  @Bindable
  protected View.OnClickListener onClickListener;

  /**
   * Stores the five view references; _localFieldCount goes to the base class to size its table of
   * observed fields.
   */
  protected ElFragmentPersonalBottomMyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, InfoLayout infoLayout1,
      InfoLayout infoLayout2, InfoLayout infoLayout3, InfoLayout infoLayout4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.infoLayout1 = infoLayout1;
    this.infoLayout2 = infoLayout2;
    this.infoLayout3 = infoLayout3;
    this.infoLayout4 = infoLayout4;
  }

  public abstract void setOnClickListener(@Nullable android.view.View.OnClickListener onClickListener);

  public abstract void setViewModel(@Nullable PersonalPageViewModel viewModel);
}
