package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.home.HomeCategoryBean;
import com.ralveno.songyao.bean.home.HomeTopBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;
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

    /**
     * The course-deal page (疗程优购): its notice and the products sold as a course, each with its
     * course offer in promotionMsg.
     */
    public static class Ueug implements Serializable {
        public String desc;
        public List<ListProductBean> productList;
    }

    /** A mall bottom block the app keeps but does not show. */
    public static class Hts implements Serializable {
    }

    /** A mall bottom block the app keeps but does not show. */
    public static class Cate implements Serializable {
    }
}
