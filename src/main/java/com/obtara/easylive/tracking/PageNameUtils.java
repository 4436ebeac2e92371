/*
 * Builds tracking page names and parameters from a linked chain of PageNode objects. The chain is
 * reached through a PageNodeProvider Context or Fragment, or, for a View, through the innermost
 * fragment whose view contains it. Each method first offers its arguments to Robust's PatchProxy
 * with the shared changeQuickRedirect. It returns the proxy's result when isSupported is set and
 * otherwise runs its own body. Inputs that are not providers yield "" rather than null.
 */
package com.obtara.easylive.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ViewTreeUtils;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class PageNameUtils {
    /**
     * Passed to every PatchProxy.proxy call below. Each call also passes its own numeric id,
     * argument types and return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 页面名称
     */
    public static String getPageName(Context context) {
        // Every method repeats this guard: when the proxy reports isSupported, its result is
        // returned and the rest of the body is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18945,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only providers carry a node chain. Any other Context, including null, falls through to
        // "".
        if(context instanceof PageNodeProvider) {
            return resolveProviderPageName((PageNodeProvider) context);
        }
        return "";
    }

    private static String resolveProviderPageName(PageNodeProvider context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18951,
                new Class[]{PageNodeProvider.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return resolveRootNodeName(context.getPageNode());
    }

    private static String resolveRootNodeName(PageNode pageNode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageNode}, null, changeQuickRedirect, true, 18952,
                new Class[]{PageNode.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Recurses up getParentNode until it reaches the root, then names that root. A cycle in the
        // parents would never end.
        final PageNode mayParentNode = pageNode.getParentNode();
        if (mayParentNode != null) {
            return resolveRootNodeName(mayParentNode);
        }
        return resolveNodeName(pageNode);
    }

    /**
     * Takes the first non-empty name found going down getChildNode from the root. Example: root ""
     * with child "home" gives "home".
     */
    private static String resolveNodeName(PageNode pageNode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageNode}, null, changeQuickRedirect, true, 18953,
                new Class[]{PageNode.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        final String nodeName = pageNode.getPageName();
        // An empty root name falls back along getChildNode. It returns null or "" only when no node
        // in that chain has a name.
        if (TextUtils.isEmpty(nodeName) && pageNode.getChildNode() != null) {
            // 往上层找
            return resolveNodeName(pageNode.getChildNode());
        }
        return nodeName;
    }

    /**
     * 页面完整名称
     */
    public static String getFullPageName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18946,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike getPageName, this starts at the provider's own node rather than climbing to the
        // root first.
        if(context instanceof PageNodeProvider) {
            // Walks the getChildNode chain, not getParentNode, and joins names starting from the
            // current node. Example: nodes "b" then "a" give "b_a".
            PageNode node = ((PageNodeProvider) context).getPageNode();

            if (node != null) {
                StringBuilder buffer = new StringBuilder();
                // Keeps the separator off the front. Empty names are skipped without adding one,
                // so "b", "", "a" gives "b_a".
                boolean first = true;

                while (node != null) {
                    String name = node.getPageName();
                    if (!TextUtils.isEmpty(name)) {
                        if (!first) {
                            buffer.append("_");
                        }
                        buffer.append(name);
                        first = false;
                    }

                    node = node.getChildNode();
                }

                return buffer.toString();
            }
            // A provider whose getPageNode is null gives "".
            return "";
        }
        return "";
    }

    // 页面完整名称对应的上层名称
    public static String getParentPageName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18947,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String currentPageId = getFullPageName(context);
        // Drops the last "_" segment of the full name. Example: "b_a_c" gives "b_a". A blank name,
        // or one with no underscore, is returned unchanged.
        return StringUtils.isNotBlank(currentPageId)&&currentPageId.contains("_")?currentPageId.substring(0,currentPageId.lastIndexOf("_")):currentPageId;
    }

    /**
     * Fragments are named by buildPageName, which follows parent links, while Context names follow
     * child links.
     */
    public static String getFragmentPageName(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 18949,
                new Class[]{Fragment.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (fragment instanceof PageNodeProvider) {
            return buildPageName((PageNodeProvider) fragment);
        }
        return "";
    }

    public static String buildPageName(PageNodeProvider provider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, null, changeQuickRedirect, true, 18950,
                new Class[]{PageNodeProvider.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Collects non-empty names from the provider's node up to the root, so the root ends up at
        // the tail.
        Deque<String> nderList = new LinkedList<>();
        for (PageNode pageNode = provider.getPageNode(); pageNode != null;  pageNode = pageNode.getParentNode()) {
            String pageNodeName = pageNode.getPageName();
            if (!TextUtils.isEmpty(pageNodeName)) {
                nderList.offerLast(pageNodeName);
            }
        }
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        // Draining from the tail reverses the climb, giving root-first order. Example: node "c",
        // parent "b", root "a" are queued as c, b, a and joined as "a_b_c".
        while (nderList.peekLast() != null) {
            if (!first) {
                builder.append("_");
            }
            builder.append(nderList.pollLast());
            first = false;
        }
        return builder.toString();
    }

    //获得该PageNode的所有parent的parmas
    public static Map<String,?> getPageParams(PageNodeProvider pageNodeProvider){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageNodeProvider}, null, changeQuickRedirect, true, 18955,
                new Class[]{PageNodeProvider.class}, Map.class);
        if (result.isSupported) {
            return (Map<String, ?>) result.result;
        }
        // Merges from the current node up to the root, so a parent's value replaces a child's for
        // the same key. Example: child {k=1}, parent {k=2} gives k=2. Nodes with null maps add
        // nothing.
        final Map<String,Object> params = new HashMap<>();
        for (PageNode pageNode = pageNodeProvider.getPageNode(); pageNode != null; pageNode = pageNode.getParentNode()) {
            final Map<String, ?> nodeParams = pageNode.getPageExtraParams();
            if (nodeParams != null) {
                params.putAll(nodeParams);
            }
        }
        return params;
    }

    public static String getViewPageName(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 18948,
                new Class[]{View.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (view == null) {
            return "";
        }
        // Only a FragmentActivity context is searched; any other context gives "".
        Context context = view.getContext();
        if (context instanceof FragmentActivity) {
            List<Fragment> rootList = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            Queue<Fragment> nodeQueue = new LinkedList<>(rootList);
            // Receives every fragment in breadth-first order, so later entries sit at the same or
            // a deeper nesting level.
            Deque<Fragment> viewStack = new LinkedList<>();
            // 页面树层次遍历
            while(nodeQueue.peek() != null) {
                Fragment node = nodeQueue.poll();
                for(Fragment child : node.getChildFragmentManager().getFragments()) {
                    nodeQueue.offer(child);
                }
                viewStack.offerLast(node);
            }
            // 依次检测View是否属于此页面
            while (viewStack.peekLast() != null) {
                // Popping from the tail tests the deepest fragments first. A nested fragment
                // therefore wins over the container that also holds the view.
                Fragment fragment = viewStack.pollLast();
                if (ViewTreeUtils.isDescendantOf(view, fragment.getView())) {
                    // The search stops at the first fragment that contains the view, even if
                    // getFragmentPageName returns "" because that fragment is not a provider.
                    return getFragmentPageName(fragment);
                }
            }
        }
        // Reached when no fragment's view contains the given view, or when the context is not a
        // FragmentActivity.
        return "";
    }
}
