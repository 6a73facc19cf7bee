/*
 * Extends LocationRemind with one more field, city, and adds no other logic.
 */
package com.ralveno.songyao.bean.location;

import com.ralveno.songyao.response.LocationRemindResponse.LocationRemind;

/**
 * Description:地址提示实体类
 *	
 */
public class LocationSearchHistoryBean extends LocationRemind {
    public String city;
}
