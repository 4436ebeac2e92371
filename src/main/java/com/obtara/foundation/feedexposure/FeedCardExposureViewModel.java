/*
 * Holds exposure state for a RecyclerView feed in a ViewModel, so it outlives configuration
 * changes. It stores the calculator used to find exposed positions, plus a string-keyed map of
 * child view models for nested feeds.
 */
package com.obtara.foundation.feedexposure;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FeedCardExposureViewModel extends ViewModel {
   public static ChangeQuickRedirect changeQuickRedirect;
   
   /**
    * Null until setExposureCalculator is called; callers must set it before asking for exposed
    * positions.
    */
   private ExposurePositionCalculator<RecyclerView> exposureCalculator;
   /**
    * LinkedHashMap keeps children in insertion order; getChildren hands out this same map, so
    * callers add and remove entries in place.
    */
   private Map<String, FeedCardExposureViewModel> children = new LinkedHashMap<>();
   
   public final ExposurePositionCalculator<RecyclerView> getExposureCalculator() {
      return this.exposureCalculator;
   }

   public final void setExposureCalculator(ExposurePositionCalculator<RecyclerView> exposurePositionCalculator) {
      exposureCalculator = exposurePositionCalculator;
   }

   public final Map<String, FeedCardExposureViewModel> getChildren() {
      return this.children;
   }
}
