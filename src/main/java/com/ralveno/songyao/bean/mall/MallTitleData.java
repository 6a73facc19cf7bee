/*
 * Base class for the mall sale blocks, with two image-and-link slots, each carrying its own width
 * and height.
 */
package com.ralveno.songyao.bean.mall;

import java.io.Serializable;

public class MallTitleData implements Serializable {
    public String imageUrl;
    public String toUrl;
    public int width; // source 图片的的宽度
    public int height; // source 图片的高度
    public String imageUrl2;
    public String toUrl2;
    /**
     * Size of the second slot, pairing with imageUrl2 as width and height pair with imageUrl.
     */
    public int width2;
    public int height2;
}
