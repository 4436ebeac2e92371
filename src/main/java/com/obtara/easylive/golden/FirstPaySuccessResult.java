/*
 * Wraps a first-recharge payment result (payment info, credited coin count and gift info);
 * Serializable so the dialog receives it through its arguments Bundle.
 */
package com.obtara.easylive.golden;

import java.io.Serializable;

public class FirstPaySuccessResult implements Serializable {
	private static final long serialVersionUID = 1454005366450727687L;

	private ELPayInfo result;

	private long coins;

	private FirstPaySuccessInfo firstRecharge;


	public long getCoins() {
		return coins;
	}

	public FirstPaySuccessInfo getFirstRecharge() {
		return firstRecharge;
	}

	public ELPayInfo getResult() {
		return result;
	}
}
