/*
 * Builds the gift-sending component for a viewer fragment. It is a SendGiftPresenter wired to the
 * fragment's live activity, the fragment itself and the given readiness provider, returned as a
 * GiftPopupView.
 */
package com.obtara.easylive.special;

import com.obtara.easylive.live.receiver.fragment.LiveViewerBaseFragment;
import com.obtara.easylive.live.receiver.view.ReadinessProvider;
import com.obtara.easylive.live.sendgift.GiftPopupView;
import com.obtara.easylive.live.sendgift.SendGiftPresenter;

public class LiveGiftSenderFactory {
	public static GiftPopupView createGiftSender(LiveViewerBaseFragment fragment, ReadinessProvider readinessProvider) {
		return new SendGiftPresenter(fragment.getLiveActivity(), fragment, readinessProvider);
	}
}
