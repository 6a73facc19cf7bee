package com.ralveno.songyao.config;

import com.ralveno.songyao.url.ServerUrls;

/**
 * 环境: 0 测试, 1 开发, 2 线上 (the order of the switch dialog's items)
 */
public final class EnvConfig {

	public static final int PRODUCTION_ENV = 2;

	/** the environment loaded at start */
	public static int currentEnv = ServerUrls.useIp ? 0 : PRODUCTION_ENV;

	/**
	 * Copied once when the class loads. A later change to currentEnv does not reach this constant.
	 */
	public static final int CURRENT_ENV = currentEnv;
}
