/*
 * Groups brand entries under one index string, with no logic.
 */
package com.ralveno.songyao.bean.brand;

import java.util.List;

public class BrandBean {
    public String index;

    public List<BrandListBean> brand_list;
}
