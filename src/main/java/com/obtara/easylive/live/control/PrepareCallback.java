/*
 * Passes an audio-effect confirmation up through the PrepareStep's grandParent to
 * root.startPublish(); the package-private constructor allows only this package to create it.
 */
package com.obtara.easylive.live.control;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrepareCallback implements AudioEffectController.Callback {
	public static ChangeQuickRedirect changeQuickRedirect;

	final PrepareStep parent;

	PrepareCallback(PrepareStep parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11298, new Class[0], Void.TYPE).isSupported)
			return;
		parent.grandParent.root.startPublish();
	}
}
