/*
 * Holds a first recharge's gift list, which FirstPaySuccessDialogFragment reads to fill its gift
 * grid.
 */
package com.obtara.easylive.golden;

import java.io.Serializable;
import java.util.List;

public class FirstPaySuccessInfo implements Serializable {

	private List<FirstPaySuccessGiftInfo> giftList;

	public List<FirstPaySuccessGiftInfo> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<FirstPaySuccessGiftInfo> giftList) {
		this.giftList = giftList;
	}
}
