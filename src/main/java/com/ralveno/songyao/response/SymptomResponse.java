/*
 * Reply listing symptom groups. Each group has an id, a name, and its symptoms with a name and
 * url.
 */
package com.ralveno.songyao.response;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class SymptomResponse extends BasicResponse {
	public String msg;
	public int code  = -1;
	public ArrayList<SymptomData> data;
	
	public static class SymptomData{
		@Expose
		public String id;
		@Expose
		public String name;
		public ArrayList<Symptom> symptom;
		
		@Override
		public String toString() {
			return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
		}
	}
	
	public static class Symptom{
		public String name;
		public String url;
	}
}
