/*
 * Holds two ints fixed at construction and exposes only getters, so receivers of a posted event
 * cannot change it.
 */
package com.ixtatra.android.hnkzy.Event;

/**
 * A click inside a list row: which control (Comments.CLICK_*) and the row position.
 */
public class ClickEvent {
	private int clickType;
	private int position;

	public ClickEvent(int clickType, int position) {
		this.clickType = clickType;
		this.position = position;
	}

	public int getClickType() {
		return clickType;
	}

	public int getPosition() {
		return position;
	}
}
