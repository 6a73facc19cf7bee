/*
 * Share content for a web page (image, page URL, title, text and portal title), delivered under
 * result rather than data.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class H5ShareContentResponse extends BasicResponse{
    public int code = -1;
    public String msg;

    public ShareData result;
    public class ShareData{

        public String imageUrl;
        public String pageUrl;
        public String shareTitle;
        public String shareContent;
        public String portalTitle;
    }

}
