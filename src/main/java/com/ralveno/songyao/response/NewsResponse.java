/*
 * News page data: top banner beans, a paged article list, and symptom groups with ids and names.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.home.HomeTopBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class NewsResponse extends BasicResponse {

    public int code = -1;
    public String msg;
    public Data data;

    /**
     * All four nested types are non-static inner classes, so each instance holds a reference to an
     * enclosing NewsResponse.
     */
    public class Data {
        public ArrayList<HomeTopBean> topUrls;
        public ArticleList articleList;
        public ArrayList<GroupCategory> groupNames;
    }

    public class GroupCategory {
        public String symptomId;
        public String symptomName;
    }

    public class ArticleList {
        public int pageNo;
        public int pageSize;
        public int total;
        public ArrayList<Article> list;
    }

    /**
     * Article ids are ints here, while most ids elsewhere are strings. disCount and relCount are
     * plain ints, 0 until set.
     */
    public class Article {
        public int id;
        public String title;
        public String url;
        public String img;
        public int disCount;
        public int relCount;
        public String introduction;
        public String author;
        public String publishTime;
    }
}
