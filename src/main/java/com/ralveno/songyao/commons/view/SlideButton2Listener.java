package com.ralveno.songyao.commons.view;

/**
 * Told when SlideButton2 (the front/back switch) is flipped; on is the back side.
 */
public interface SlideButton2Listener {
	/**
	 * true for the back side, false for the front side.
	 */
	void onPosToggled(boolean on);
}
