/*
 * One option inside a filter group, given by id and name.
 */
package com.ralveno.songyao.bean.filterinfo;

import java.io.Serializable;

/**
 * Description: 子筛选条件
 *	
 */
public class ChildFilterInfoBean implements Serializable {
    public String id;

    public String name;


}
