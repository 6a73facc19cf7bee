/*
 * Category tree in which each node has a name, an org code and a nested list of child categories.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class NewCategoryResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public List<Category> data;

    public static class Category{
        public String category_name;
        public List<Category> category_list;
        public String org_code;
    }
}
