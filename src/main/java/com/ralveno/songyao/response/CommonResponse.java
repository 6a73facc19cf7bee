/*
 * Returns a list of nodes with id, name, level, parent id, URL and target page. Each node may nest
 * children of the same type, forming a tree.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class CommonResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ArrayList<Common> data;

    public static class Common {

        public String id;
        public String name;
        public int lev;
        public int pid;
        public String url;
        public String toPage;


        public ArrayList<Common> children;

    }
}
