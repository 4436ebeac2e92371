/*
 * When the configuration changes, resizes and positions the container view using the width, height
 * and showmode query parameters of a subclass-supplied scheme URI. Sizes are given in dp and
 * converted to px; a value that parses to 0 falls back to the screen default, and the result is
 * capped at the root view's size. showBottom aligns the container to the parent's bottom and
 * showCenter centers it; both also register this fragment as the parent's click listener.
 */
package com.obtara.easylive.special.weex.fragment;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.weex.ui.WXELBaseFragment;

public abstract class WXELSchemeSyncLayerFragment extends WXELBaseFragment implements View.OnClickListener {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getSchemeUri() == null) {
			return;
		}

		String heightParams = getSchemeUri().getQueryParameter("height");
		int width = ParseUtils.parseInt(getSchemeUri().getQueryParameter("width"));

		int height = ParseUtils.parseInt(heightParams);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getContainerView().getLayoutParams();
		// Example: width=300 becomes dpToPx(300), while a width that parses to 0 becomes
		// ScreenUtils.defaultWidth().
		width = width == 0 ? ScreenUtils.defaultWidth() : DisplayUtil.dpToPx(width);
		height = height == 0 ? ScreenUtils.defaultHeight() : DisplayUtil.dpToPx(height);
		// 不超过根视图的宽高
		if (width > rootView.getWidth()) {
			width = rootView.getWidth();
		}
		if (height > rootView.getHeight()) {
			height = rootView.getHeight();
		}
		String showModeParams = getSchemeUri().getQueryParameter("showmode");
		String showMode = showModeParams != null ? showModeParams : "";
		// Any other showmode, or none, leaves the layout size and rules unchanged; only the
		// setLayoutParams call below still runs.
		if (showMode.equals("showBottom")) {
			lp.width = width;
			lp.height = height;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			((View) getContainerView().getParent()).setOnClickListener(this);
			// A clickable container consumes its own taps, so only taps outside it reach the
			// parent's onClick.
			getContainerView().setClickable(true);
		} else if (showMode.equals("showCenter")) {
			lp.width = width;
			lp.height = height;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			((View) getContainerView().getParent()).setOnClickListener(this);
			getContainerView().setClickable(true);
		}

		getContainerView().setLayoutParams(lp);
	}

	protected abstract Uri getSchemeUri();

	protected abstract ViewGroup getContainerView();
}
