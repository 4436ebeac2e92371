/*
 * Maps Android data binding ids to the generated binding classes for four layouts, and maps BR
 * field ids to their names. getLayoutId turns a root view's tag string into a layout resource id
 * through InnerLayoutIdLookup. getDataBinder then turns that resource id into a local index from 1
 * to 4 through layoutIdByViewId. It checks that the view's tag is the exact "layout/<name>_0"
 * string for that index and builds the matching binding. Ids that are not among these four layouts
 * give null or 0 rather than an error.
 */
package com.obtara.easylive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtara.easylive.databinding.ElActivityPersonalMainPageBindingImpl;
import com.obtara.easylive.databinding.ElFragmentPersonalBottomMyBindingImpl;
import com.obtara.easylive.databinding.ElFragmentPersonalBottomOtherBindingImpl;
import com.obtara.easylive.databinding.ElItemPersonalBottomMyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The key is a layout resource id, despite the field's name, and the value is a local index from
   * 1 to 4. SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not one of
   * these four.
   */
  private static final SparseIntArray layoutIdByViewId = new SparseIntArray(4);

  static {
    layoutIdByViewId.put(R.layout.el_activity_personal_main_page, 1);
    layoutIdByViewId.put(R.layout.el_fragment_personal_bottom_my, 2);
    layoutIdByViewId.put(R.layout.el_fragment_personal_bottom_other, 3);
    layoutIdByViewId.put(R.layout.el_item_personal_bottom_my, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tortavio.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only ids 0 to 31 are in the table, and SparseArray.get returns null for any other id.
    return BrNames.brNames.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.el_fragment_personal_bottom_my gives 2, and a resource id from another
    // module gives 0, so execution skips to the final return null.
    int localizedLayoutId = layoutIdByViewId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact "_0" tag is accepted; any other tag for this layout throws
          // IllegalArgumentException.
          if("layout/el_activity_personal_main_page_0".equals(tag)) {
            return new ElActivityPersonalMainPageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for el_activity_personal_main_page is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/el_fragment_personal_bottom_my_0".equals(tag)) {
            return new ElFragmentPersonalBottomMyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for el_fragment_personal_bottom_my is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/el_fragment_personal_bottom_other_0".equals(tag)) {
            return new ElFragmentPersonalBottomOtherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for el_fragment_personal_bottom_other is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/el_item_personal_bottom_my_0".equals(tag)) {
            return new ElItemPersonalBottomMyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for el_item_personal_bottom_my is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in layoutIdByViewId.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This overload handles layouts with several root views; a null or empty array returns null
    // before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdByViewId.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed here, so every call that passes the tag check still returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, and each maps to its
     * layout resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/el_activity_personal_main_page_0", com.obtara.easylive.R.layout.el_activity_personal_main_page);
      sKeys.put("layout/el_fragment_personal_bottom_my_0", com.obtara.easylive.R.layout.el_fragment_personal_bottom_my);
      sKeys.put("layout/el_fragment_personal_bottom_other_0", com.obtara.easylive.R.layout.el_fragment_personal_bottom_other);
      sKeys.put("layout/el_item_personal_bottom_my_0", com.obtara.easylive.R.layout.el_item_personal_bottom_my);
    }
  }

  private static class BrNames {
    /**
     * The index is the BR id; 0 is "_all", and 1 to 31 are bindable property names in alphabetical
     * order.
     */
    static final SparseArray<String> brNames = new SparseArray<String>(32);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "anchorGuard");
      brNames.put(2, "anchorhead");
      brNames.put(3, "angelLevelRes");
      brNames.put(4, "baseUserInfo");
      brNames.put(5, "clickBuyAngelListener");
      brNames.put(6, "clickBuyNobleListener");
      brNames.put(7, "clickListener");
      brNames.put(8, "clickNobleShopListener");
      brNames.put(9, "clickSendGiftListener");
      brNames.put(10, "confirmText");
      brNames.put(11, "contributionUserInfo");
      brNames.put(12, "headerPhoto");
      brNames.put(13, "hosthead");
      brNames.put(14, "isEmpty");
      brNames.put(15, "isMute");
      brNames.put(16, "listener");
      brNames.put(17, "mcUser");
      brNames.put(18, "muteButtonText");
      brNames.put(19, "myHeaderImg");
      brNames.put(20, "onClickListener");
      brNames.put(21, "onlineAudienceInfo");
      brNames.put(22, "otherHeaderImg");
      brNames.put(23, "otherNickname");
      brNames.put(24, "redPacketOwnerHead");
      brNames.put(25, "redPacketOwnerHeadBgColor");
      brNames.put(26, "selfUserInfo");
      brNames.put(27, "showPlayback");
      brNames.put(28, "simpleUserInfo");
      brNames.put(29, "user");
      brNames.put(30, "userInfo");
      brNames.put(31, "viewModel");
    }
  }
}
