/*
 * Groups a title with a list of DiscountInfoBean discount tiers.
 */
package com.ralveno.songyao.bean.detail;

import java.io.Serializable;
import java.util.List;

public class DiscountInfoResponse implements Serializable {
    public String title;
    public List<DiscountInfoBean> data;
}
