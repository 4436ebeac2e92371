/*
 * Wraps a response code and a list of gift tabs. Each tab carries its category, two name strings
 * and the LiveGift items shown under it.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

/**
 * 道具试玩
 */
public class Gift3TryPlayResult implements Serializable {

	private static final long serialVersionUID = 4935501793794297075L;

	public static class GiftTabAndList implements Serializable {

		private static final long serialVersionUID = -4151851933009662756L;

		public int category;

		public String name;

		public String statname;

		/**
		 * Elements are LiveGift, which is itself Serializable, so a whole result can go through
		 * Java serialization.
		 */
		public List<LiveGift> list;

	}

	private int code;

	private List<GiftTabAndList> gifts;

	public int getCode() {
		return code;
	}

	public List<GiftTabAndList> getGifts() {
		return gifts;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setGifts(List<GiftTabAndList> gifts) {
		this.gifts = gifts;
	}
	
}
