/*
 * Abstract data-binding base for a personal-page bottom section. It holds final references to the
 * section's child views, each set once by the constructor, plus two bindable variables: a click
 * listener and the page view model. Concrete subclasses store those variables through the abstract
 * setters.
 */
package com.obtara.easylive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obtara.easylive.pages.personal.model.PersonalPageViewModel;
import com.obtara.easylive.ui.widget.InfoLayout;

/**
 * Instances come from a subclass, because the setters and the binding logic live there; the view
 * fields are never reassigned after construction.
 */
public abstract class ElFragmentPersonalBottomOtherBinding extends ViewDataBinding {
  @NonNull
  public final View elPersonalGallery;

  @NonNull
  public final View elPersonalLive;

  @NonNull
  public final ImageView elPersonalMiddleAngel1;

  @NonNull
  public final ImageView elPersonalMiddleAngel2;

  @NonNull
  public final ImageView elPersonalMiddleAngel3;

  @NonNull
  public final ImageView angelIcon2;

  @NonNull
  public final InfoLayout infoLayout1;

  @NonNull
  public final Space elPersonalMiddleSpace;

  @NonNull
  public final InfoLayout infoLayout2;

  @NonNull
  public final View elPersonalPlayback;

  @NonNull
  public final View elPersonalShortVideo;

  @Bindable
  protected View.OnClickListener onClickListener;

  @Bindable
  protected PersonalPageViewModel viewModel;

  /**
   * The view arguments are taken in the same order as the fields. Swapping two of the same type
   * would still compile but would bind the wrong view.
   */
  protected ElFragmentPersonalBottomOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View elPersonalGallery, View elPersonalLive, ImageView elPersonalMiddleAngel1,
      ImageView elPersonalMiddleAngel2, ImageView elPersonalMiddleAngel3, ImageView angelIcon2,
      InfoLayout infoLayout1, Space elPersonalMiddleSpace, InfoLayout infoLayout2, View elPersonalPlayback,
      View elPersonalShortVideo) {
    // The base must be built first, with the binding component, root view and tracked-field count,
    // before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.elPersonalGallery = elPersonalGallery;
    this.elPersonalLive = elPersonalLive;
    this.elPersonalMiddleAngel1 = elPersonalMiddleAngel1;
    this.elPersonalMiddleAngel2 = elPersonalMiddleAngel2;
    this.elPersonalMiddleAngel3 = elPersonalMiddleAngel3;
    this.angelIcon2 = angelIcon2;
    this.infoLayout1 = infoLayout1;
    this.elPersonalMiddleSpace = elPersonalMiddleSpace;
    this.infoLayout2 = infoLayout2;
    this.elPersonalPlayback = elPersonalPlayback;
    this.elPersonalShortVideo = elPersonalShortVideo;
  }

  /**
   * Null is accepted, so the section can be left without a click listener.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  public abstract void setViewModel(@Nullable PersonalPageViewModel viewModel);
}
