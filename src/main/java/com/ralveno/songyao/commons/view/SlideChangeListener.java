package com.ralveno.songyao.commons.view;

/**
 * Told when SlideButton (the sex switch) is flipped; on is the woman side.
 */
public interface SlideChangeListener {
	/**
	 * true for the woman side, false for the other side.
	 */
	void onSexToggled(boolean on);
}
