/*
 * Lists the echo presets, each holding an echo code and a value that are equal for every constant,
 * and maps an integer code back to its preset.
 */
package com.tortavio.karao;

import com.meituan.robust.ChangeQuickRedirect;

public enum EchoEnum {
	NONE(0, 0),
	KTV(1, 1),
	LOW(2, 2),
	HIGH(3, 3),
	RECORD(4, 4),
	VALLEY(5, 5);
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private int echo;
	private int value;
	
	private EchoEnum(int echo, int value) {
		this.echo = echo;
		this.value = value;
	}
	
	/**
	 * Codes 1 to 5 map to their preset, and any other code, including 0 or a negative, returns
	 * NONE.
	 */
	public static EchoEnum getEnum(int echo) {
		switch (echo) {
		case 1:
			return EchoEnum.KTV;
		case 2:
			return EchoEnum.LOW;
		case 3:
			return EchoEnum.HIGH;
		case 4:
			return EchoEnum.RECORD;
		case 5:
			return EchoEnum.VALLEY;
		default:
			return EchoEnum.NONE;
		}
	}
	
	public int getEcho() {
		return echo;
	}
	public int getValue() {
		return value;
	}
}
