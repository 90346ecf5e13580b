/*
 * Carries one int code fixed at construction; only the getter reads it.
 */
package com.ixtatra.android.hnkzy.Event;

/**
 * A popup or prompt went away; action tells MainActivity what to do next.
 */
public class PopDissEvent {
	private int action;

	public PopDissEvent(int action) {
		this.action = action;
	}

	public int getAction() {
		return action;
	}
}
