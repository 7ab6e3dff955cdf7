/*
 * Declares two callback methods, each taking a single String message.
 */
package com.melledex.mimajinfu.interfaces;

public interface GuigeOnCallk {
	public void execute01(String msg);
	public void execute02(String msg);
}
