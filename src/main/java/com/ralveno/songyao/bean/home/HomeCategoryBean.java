package com.ralveno.songyao.bean.home;

/**
 * Description:首页分类
 *
 */
public class HomeCategoryBean {

    /**
     * Id passed on to the product list, with the name and icon shown in the grid.
     */
    public String categoryId;

    public String categoryName;

    public String categoryIcon;
}
