package com.obtara.easylive.golden;

import java.io.Serializable;

/**
 * One gift of the first-recharge reward: its picture, name and description.
 */
public class FirstPaySuccessGiftInfo implements Serializable {

	private String img;
	private String name;
	private String desc;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
