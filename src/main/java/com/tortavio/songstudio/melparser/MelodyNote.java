/*
 * Mutable holder for one melody note: note values, start and end times in two forms, and a display
 * position, all set and read through plain accessors.
 */
package com.tortavio.songstudio.melparser;

import com.meituan.robust.ChangeQuickRedirect;

public class MelodyNote {
	/**
	 * Static and shared by all instances; this class never reads or assigns it.
	 */
	static public ChangeQuickRedirect changeQuickRedirect;
	public MelodyNote() {
	}
	/**
	 * Kept apart from beginTimeMs; no setter derives one from the other.
	 */
	private int beginTime;
	public int getBeginTime() {
		return beginTime;
	}
	public int getBeginTimeMs() {
		return beginTimeMs;
	}
	public int getEndTime() {
		return endTime;
	}
	public int getEndTimeMs() {
		return endTimeMs;
	}
	public int getExhibitionPos() {
		return exhibitionPos;
	}
	public int getNote() {
		return note;
	}
	public int getNote_org() {
		return note_org;
	}
	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}
	public void setBeginTimeMs(int beginTimeMs) {
		this.beginTimeMs = beginTimeMs;
	}
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
	public void setEndTimeMs(int endTimeMs) {
		this.endTimeMs = endTimeMs;
	}
	public void setExhibitionPos(int exhibitionPos) {
		this.exhibitionPos = exhibitionPos;
	}
	/**
	 * Leaves note_org untouched, so the original note value survives changes here.
	 */
	public void setNote(int note) {
		this.note = note;
	}
	public void setNote_org(int note_org) {
		this.note_org = note_org;
	}
	private int beginTimeMs; //起始时间ms
	private int endTime;	//终止时间
	private int endTimeMs;
	private int exhibitionPos;//ktv旋律轴的位置
	private int note;	//该点音符
	private int note_org;	//该点的原始音符值
}
