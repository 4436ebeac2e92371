/*
 * Lets a component expose its current PageNode, declared as never null.
 */
package com.obtara.easylive.tracking;

import androidx.annotation.NonNull;

public interface PageNodeProvider {
    @NonNull
    PageNode getPageNode();
}
