/*
 * Holds a symptom's id and name, both as Strings.
 */
package com.ralveno.songyao.bean.mall;

import java.io.Serializable;

public class SymptomItem implements Serializable {
    public String symptomId;
    public String symptomName;
}
