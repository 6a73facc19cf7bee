/*
 * Holds a width, a height and a list of ToH5Item icon-and-link entries.
 */
package com.ralveno.songyao.bean.mall;

import java.io.Serializable;
import java.util.List;

public class ThemeSaleData implements Serializable {
    public int height;
    public int width;
    public List<ToH5Item> lineList; // URL地址要处理下！
}
