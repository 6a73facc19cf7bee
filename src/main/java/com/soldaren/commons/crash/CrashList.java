/*
 * Holds a mutable list of Crash records in one public field.
 */
package com.soldaren.commons.crash;

import java.util.ArrayList;
import java.util.List;

public class CrashList {

	public List<Crash> strackList = new ArrayList<Crash>();
}
