/*
 * Three-level disease catalogue: top categories hold second-level children, and those hold symptom
 * entries with a name and a URL.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DiseaseCategoryResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ArrayList<DiseaseCategory1> data;

    /**
     * Shared base that gives id and name to both category levels. DiseaseCategory2 also inherits
     * its Serializable marker from here.
     */
    public static class DiseaseCategory3 implements Serializable{
        public String id;
        public String name;
    }

    public static class DiseaseCategory2 extends DiseaseCategory3{
        public ArrayList<SymptomData> symptom;
    }

    public static class DiseaseCategory1 extends DiseaseCategory3 implements Serializable{

        public ArrayList<DiseaseCategory2> children;
    }

    public static class SymptomData implements Serializable {

        public String name;
        public String url;
    }
}
