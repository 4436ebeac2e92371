/*
 * Builds a vertical LinearLayout that holds an optional toolbar above a page layout inflated from
 * a resource id. The constructor runs three steps in a fixed order: the container must exist first
 * because both later steps add children to it, and the toolbar goes in before the content so it
 * sits on top. Callers read the result through getContainer and getToolbar.
 */
package com.obtara.easylive.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.utils.DeviceInfoUtils;

public class ToolBarHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    /*最外容器*/
    private LinearLayout container;
    private LayoutInflater inflater;
    private Toolbar toolbar;
    private View content;

    public ToolBarHelper(Context context, int layoutId, boolean needToolbar) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initContainer();
        initToolbar(needToolbar);
        addContent(layoutId, needToolbar);
    }

    private void initContainer() {
        // Each private step first asks the patch proxy; when the result is marked supported, the
        // step's own body is skipped and the fields it would set stay unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19050, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setBackgroundResource(R.color.el_transparent);
        container.setLayoutParams(params);
    }

    /**
     * 沉浸式状态栏：需要toolbar时为其留出状态栏高度
     */
    private void initToolbar(boolean needToolbar) {
        if (PatchProxy.proxy(new Object[]{needToolbar ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 19051, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With needToolbar true, inflate attaches the layout to the container and returns the
        // container, so the lookup searches inside it; with false the layout stays detached and
        // its toolbar is never shown.
        View toolbarContainer = inflater.inflate(R.layout.el_custom_toolbar, needToolbar ? container : null);
        toolbar = (Toolbar)toolbarContainer.findViewById(R.id.id_tool_bar);
        if (needToolbar) {
            DeviceInfoUtils.setStatusBarTopPadding(context, toolbarContainer.findViewById(R.id.parent_ll));
        }
    }

    private void addContent(int layoutId, boolean needToolbar) {
        if (PatchProxy.proxy(new Object[]{layoutId, needToolbar ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 19052, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inflating with a null root drops the layout's own root params, so MATCH_PARENT in both
        // directions is supplied here when adding it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        content = inflater.inflate(layoutId, null);
        container.addView(content, params);
    }

    public LinearLayout getContainer() {
        return container;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
