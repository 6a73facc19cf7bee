/*
 * Carries what is needed to open a doctor chat: a code, a message, an alert flag and a list of
 * consultation doctors. Each doctor has a queue name, ratings and duty details.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.List;

/**
 * 请求聊天需要的信息接口
 */
public class ChatQueueNameResponse extends BasicResponse {

    public int code = -1;
    public String msg;
    public Data data;
    /**是否展示alert后退出*/
    public boolean showAlert;
    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing response object.
     */
    public class Data {
        public List<DoctorConsultation> doctorConsultations;
    }

    public class DoctorConsultation {

        public String id;
        public int orderNum;
        public int num;
        public int groupNum;
        public String imgUrl;
        //接诊医生的姓名拼音
        public String namePY;
        //接诊医生的名称
        public String name;
        public String description;
        public String consultationNum;
        public String consultationUrl;
        public String consultationName;
        public int star;
        public int duty;
        public int praise;
        public String dutyDays;
        public String queueName;
    }
}
