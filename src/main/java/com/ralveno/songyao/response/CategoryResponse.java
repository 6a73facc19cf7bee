package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Three-level category tree. Code starts at -1 until the body sets it.
 */
public class CategoryResponse extends BasicResponse {
    public int code = -1;
    public ArrayList<Category1> data;
    public String msg;

    /**
     * Top level; only this level is Serializable, and its children are not.
     */
    public static class Category1 extends Category3 implements Serializable {
        public ArrayList<Category2> category_list;
    }

    public static class Category2 extends Category3 {
        public ArrayList<Category3> category_list;
    }

    /**
     * Leaf level and shared base: every level has a name and org code.
     */
    public static class Category3 {
        public String category_name;
        public String org_code;
    }
}
