package com.ralveno.songyao.util;

import java.io.Serializable;
import java.util.Map;

/**
 * The filter choice that FilterActivity hands back to the product list (extra "param"): filter key
 * to the chosen value id, "" for "all".
 */
public class FilterParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The map must be serializable, as HashMap is, for the whole object to travel as an Intent
	 * extra. It is null until set.
	 */
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
