/*
 * A compound login row that shows an icon, a name and an optional tag image, set up from XML
 * attributes. The constructor reads the LoginItemView attributes into fields, then initViews
 * inflates el_login_item into this view and pushes those values into the child views. setLoginName
 * and setTag change the children afterwards, so they rely on initViews having run first.
 */
package com.obtara.easylive.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.R;

public class LoginItemView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView iconView;
    TextView nameView;
    ImageView tagView;

    private Drawable icon;
    private CharSequence loginName;
    private Drawable tagDrawable;
    private boolean tagVisible;
    private int nameColor;


    public LoginItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by raw index: 0 is the icon, 1 the name text, 2 the name colour, 3
        // the tag visibility and 4 the tag drawable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginItemView);
        icon = typedArray.getDrawable(0);
        loginName = typedArray.getText(1);
        tagDrawable = typedArray.getDrawable(4);
        tagVisible = typedArray.getBoolean(3, false);
        // The name colour falls back to the el_white colour resource, and the tag stays hidden
        // unless the attribute sets it.
        nameColor = typedArray.getColor(2, getResources().getColor(R.color.el_white));
        typedArray.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 19067, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true the children are added to this layout, and the returned view is
        // this view, so the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.el_login_item, this, true);
        iconView = (ImageView) view.findViewById(R.id.el_login_item_icon);
        nameView = (TextView) view.findViewById(R.id.el_login_item_name);
        tagView = (ImageView) view.findViewById(R.id.el_login_item_tag);
        iconView.setImageDrawable(icon);
        nameView.setText(loginName);
        nameView.setTextColor(nameColor);
        setTag(tagVisible, tagDrawable);
    }

    public CharSequence getLoginName() {
        return loginName;
    }

    public void setLoginName(CharSequence loginName) {
        if (PatchProxy.proxy(new Object[]{loginName}, this, changeQuickRedirect, false, 19069, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        this.loginName = loginName;
        nameView.setText(loginName);
    }

    /**
     * This overloads View.setTag with a visibility flag and a drawable. Hiding uses GONE, so the
     * tag takes up no space, and the drawable is ignored while hidden.
     */
    public void setTag(boolean visible, Drawable tagDrawable) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0), tagDrawable}, this, changeQuickRedirect, false, 19068, new Class[]{boolean.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (visible) {
            tagView.setImageDrawable(tagDrawable);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
}
