/*
 * One filter group: its own key, id and name, plus the options held in childList.
 */
package com.ralveno.songyao.bean.filterinfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 筛选栏
 *	
 */
public class FilterInfoBean implements Serializable {
    public List<ChildFilterInfoBean> childList;

    public String key;

    public String id;

    public String name;

}
