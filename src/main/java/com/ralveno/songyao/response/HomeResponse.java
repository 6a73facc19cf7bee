package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.home.HomeCategoryBean;
import com.ralveno.songyao.bean.home.HomeTopBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

/**
 * Home page banners and categories; code defaults to -1.
 */
public class HomeResponse extends BasicResponse {
    public HomeResponseData data;
    public int code = -1;
    public String msg;

    /**
     * Either list stays null when its key is missing.
     */
    public static class HomeResponseData {
        public List<HomeTopBean> topUrls;
        public List<HomeCategoryBean> categoryList;
    }
}
