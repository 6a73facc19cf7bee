/*
 * Adds a list of ThemeSaleData blocks to the inherited title images and links.
 */
package com.ralveno.songyao.bean.mall;

import java.util.List;

public class ThemeSale extends MallTitleData {
    public List<ThemeSaleData> list; // URL地址要处理下！
}
