/*
 * Holds a brand entry's icon and the URL it links to.
 */
package com.ralveno.songyao.bean.mall;

import java.io.Serializable;

public class BrandListItem implements Serializable {
    public String icon;
    public String toUrl;
}
