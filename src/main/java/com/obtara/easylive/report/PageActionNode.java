/*
 * A PageNode with no behavior of its own. Both constructors pass the page name, and the optional
 * params, straight to PageNode.
 */
package com.obtara.easylive.report;

import com.obtara.easylive.tracking.PageNode;

import java.util.Map;

public class PageActionNode extends PageNode {

    public PageActionNode(String pageName) {
        super(pageName);
    }

    public PageActionNode(String pageName, Map<String, ?> params) {
        super(pageName, params);
    }
}
