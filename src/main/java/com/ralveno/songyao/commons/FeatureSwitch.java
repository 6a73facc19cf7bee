package com.ralveno.songyao.commons;

import com.ralveno.songyao.response.GetSwitchResponse;

/**
 * The "me" screen's switches for the DDB (叮当币) entries. They hold the values GetSwitchResponse
 * gives when the server sends none: earning DDB ("dingdangbi") on, the DDB shop ("duihuan") off.
 */
public final class FeatureSwitch {

	/**
	 * A fresh response object that nothing here ever updates, so both switches always keep its
	 * default values.
	 */
	private static final GetSwitchResponse SWITCHES = new GetSwitchResponse();

	public static boolean isGetDdbEnabled() {
		return "on".equals(SWITCHES.dingdangbi);
	}

	public static boolean isDdbShopEnabled() {
		return "on".equals(SWITCHES.duihuan);
	}
}
