package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 操作：商品列表项
 */
public class ZongHeFenLeiListRequest extends BasicRequest {

    /**
     * 必填 String 接口标识
     */
    public String method = "indexsearch";

    /**
     * 可选 String 关键字；如：感冒
     */
    public String wd;

    /**
     * 必填 String 综合分类ID
     */
    public String compositeId;

    /**
     * 必填 String 门店ID
     */
    public String shopId;

    /**
     * 可选 int 排序类型 ：0,综合排序 1,价格排序 2.按销量排序
     */
    public int orderTypeId;

    /**
     * 可选 String 排序字段："" 综合, "price" 价格, "sales" 销量
     */
    public String p_code;

    /**
     * 可选 String 排序键："" 综合, "Price" 价格由低到高, "salescount" 销量由高到低
     */
    public String sk;

    /**
     * 可选 int 分页页码
     */
    public int pageNo;

    /**
     * 可选 int 分页大小(每页记录条数)
     */
    public int pageSize = 20;

    /**
     * Only shopId is preset; pageNo starts at 0 and orderTypeId at 0, which is comprehensive
     * sorting.
     */
    public ZongHeFenLeiListRequest() {
        super(ApiUrls.indexSearchUrl,"GET");
        shopId = LocationPrefs.getShopId();
    }
}
