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
     * Top level.
     */
    public static class Category1 extends Category3 implements Serializable {
        public ArrayList<Category2> category_list;
    }

    public static class Category2 extends Category3 {
        public ArrayList<Category3> category_list;
    }

    /**
     * Leaf level and shared base: every level has a name and org code. Serializable, so a level
     * handed to the next category screen keeps its name, code and children.
     */
    public static class Category3 implements Serializable {
        public String category_name;
        public String org_code;
    }
}
