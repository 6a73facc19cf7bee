/*
 * Plain holder for one crash report: time, device, OS, app, network and exception details, all as
 * public fields.
 */
package com.soldaren.commons.crash;

public class Crash {

	public long crash_date;
	public String brand;
	public String model;
	public String os_name;
	public String os_version;
	public String app_name;
	public String app_version;
	public String network;
	public String exception_name;
	public String exception_type;
	public String stack_track;
}
