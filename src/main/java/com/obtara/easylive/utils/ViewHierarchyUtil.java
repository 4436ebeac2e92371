/*
 * Walks up descendant's parent chain looking for ancestor; a view counts as its own descendant,
 * and the walk returns false for null input or a non-View parent.
 */
package com.obtara.easylive.utils;

import android.view.View;
import android.view.ViewParent;

public final class ViewHierarchyUtil {

    public static boolean isDescendantOf(View descendant, View ancestor) {
        if(descendant == null || ancestor == null){
            return false;
        }

        if (descendant == ancestor) {
            return true;
        }

        ViewParent parent = descendant.getParent();
        if (parent instanceof View) {
            return isDescendantOf((View) parent, ancestor);
        }

        return false;
    }

}
