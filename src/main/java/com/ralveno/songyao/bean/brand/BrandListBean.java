/*
 * One brand entry: an id and a name, both strings.
 */
package com.ralveno.songyao.bean.brand;

public class BrandListBean {
    public String id;

    public String name;
}
