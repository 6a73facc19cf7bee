package com.ralveno.songyao.commons;

import java.io.Serializable;
import java.util.Map;

/**
 * The filter choices (key to selected value) handed between the product list and the filter
 * screen under the extra "param".
 */
public class FilterParams implements Serializable {

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
