/*
 * Reply to adding or updating a delivery address, returning the saved DeliveryAddress in data.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.deliveryAddress.DeliveryAddress;
import com.soldaren.commons.data.BasicResponse;

public class DeliveryAddressAddOrUpdateResponse extends BasicResponse {

    public int code;
    public DeliveryAddress data;
    public String msg;


}
