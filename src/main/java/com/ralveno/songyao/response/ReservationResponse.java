/*
 * Paged reservation reply: unlike most replies here, the page numbers and total sit on the
 * response itself, next to the ReservationBean list.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.reservation.ReservationBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class ReservationResponse extends BasicResponse {

    public int code;
    public String msg;
    public int pageNo;
    public int pageSize;
    public int total;
    public int totalPageNo;
    public List<ReservationBean> data;

}
