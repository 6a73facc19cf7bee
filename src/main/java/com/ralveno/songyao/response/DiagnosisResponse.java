/*
 * Diagnosis options as a tree: each node has an id and a name and may hold child nodes of the same
 * type.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class DiagnosisResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ArrayList<DiagnosisData> data;

    public static class DiagnosisData {
    	public String id;
    	public String name;
        public ArrayList<DiagnosisData> children;
    }
}
