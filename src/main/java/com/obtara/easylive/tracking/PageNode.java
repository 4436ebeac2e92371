/*
 * Holds one page's name and optional extra parameters as a node in a chain, where each node may
 * point to a parent page and a child page.
 */
package com.obtara.easylive.tracking;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class PageNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PageNode childNode;
    private PageNode parentNode;
    private String pageName;
    private Map<String, ?> pageExtraParams;

    public PageNode(String str) {
        this.pageName = str;
    }

    public PageNode(String str, Map<String, ?> map) {
        this.pageName = str;
        this.pageExtraParams = map;
    }

    public PageNode getChildNode() {
        return this.childNode;
    }

    public Map<String, ?> getPageExtraParams() {
        return this.pageExtraParams;
    }

    public PageNode getParentNode() {
        return this.parentNode;
    }

    public String getPageName() {
        return this.pageName;
    }

    /**
     * Neither link setter updates the other node, so callers that want a two-way link must set
     * both sides.
     */
    public void setChildNode(PageNode pageNode) {
        this.childNode = pageNode;
    }

    public void setPageExtraParams(Map<String, ?> map) {
        this.pageExtraParams = map;
    }

    public void setPageName(String str) {
        this.pageName = str;
    }

    public void setParentNode(PageNode pageNode) {
        this.parentNode = pageNode;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18992, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Prints the parent node in full, which walks up through every ancestor, but prints only
        // the child's page name, so printing never loops back down the chain.
        return "PageNode{parentNode=" + this.parentNode + ", childNode.getPageName=" + (this.childNode != null ? this.childNode.getPageName() : "null") + ", pageName='" + this.pageName + '\'' + ", pageExtraParams=" + this.pageExtraParams + '}';
    }
}
