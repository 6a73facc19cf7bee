/*
 * Picks the base host of each backend service once, when the class loads, from the stored useIp
 * flag: true selects the IP hosts and false the named hosts. The host fields are final, so a
 * changed flag takes effect only in a new process. isTestEnv and isRelease are copies of the flag
 * that do not follow later changes to useIp.
 */
package com.ralveno.songyao.url;

import com.soldaren.commons.utils.PreferUtils;

public final class ServerUrls {

    /**
     * When the flag is not set, it reads false, so the named hosts are used.
     */
    public static boolean useIp = PreferUtils.getBoolean("useIp", false);

    /** 测试环境 (the IP hosts) */
    public static boolean isTestEnv = useIp;

    /** 线上环境 */
    public static boolean isRelease = !useIp;

    public static final String productServer = useIp ? "http://192.168.89.38/" : "http://product.shop.example/";

    public static final String orderServer = useIp ? "http://192.168.89.40/" : "http://order.shop.example/";

    public static final String popServer = useIp ? "http://192.168.89.42/" : "http://pop.shop.example/";

    public static final String passportServer = useIp ? "http://192.168.89.43/" : "http://passport.shop.example/";

    public static final String voucherServer = useIp ? "http://192.168.89.44/" : "http://voucher.shop.example/";

    public static final String searchServer = useIp ? "http://192.168.89.57:8080/" : "http://search.shop.example/";

    public static final String productDetailServer = useIp ? "http://192.168.89.45/" : "http://product.shop.example/";
}
