package com.selravo.wjz.task;

/**
 * item select listener 
 */
public interface ItemSelectListener {

	/**
	 * Receives the selected item's id. What the boolean means is up to the caller.
	 */
	public boolean onItemSelectListener(int itemId);

}
