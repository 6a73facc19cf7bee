package com.ralveno.songyao.bean.mall;

import com.ralveno.songyao.bean.home.HomeTopBean;

import java.io.Serializable;
import java.util.List;

/**
 * The banners at the top of a mall page, with the size their images are drawn for.
 */
public class TopUrl implements Serializable {
    /**
     * Serializing a TopUrl needs HomeTopBean to be Serializable as well.
     */
    public List<HomeTopBean> topUrls;
    public int width;
    public int height;
}
