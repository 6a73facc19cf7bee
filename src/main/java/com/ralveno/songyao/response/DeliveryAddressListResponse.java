/*
 * Reply listing DeliveryAddress entries; code has no initializer here, so it starts at 0.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.deliveryAddress.DeliveryAddress;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class DeliveryAddressListResponse extends BasicResponse {

    public int code;
    public String msg;
    public List<DeliveryAddress> data;


}
