/*
 * Pairs an image address with a target address, both kept as strings.
 */
package com.ralveno.songyao.bean.home;

/**
 * Description:首页顶部图片
 *	
 */
public class HomeTopBean {

    public String imageUrl;

    public String toUrl;
}
