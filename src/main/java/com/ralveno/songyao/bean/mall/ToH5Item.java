/*
 * Element type of every lineList in the mall data beans.
 */
package com.ralveno.songyao.bean.mall;

import java.io.Serializable;

public class ToH5Item implements Serializable {
    public String toUrl; // 点击Item的URL
    public String icon; // Item的图片
}
