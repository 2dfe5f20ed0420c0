/*
 * Defines three public static string constants, named as numbered parts of a GCM key.
 */
package com.aldalia.pharmanxt.activity;

public class Config {

	public static final String DEVELOPER_KEY_GCM1 = "YOUR_GCM_KEY_PART1";
	public static final String DEVELOPER_KEY_GCM2 = "YOUR_GCM_KEY_PART2";
	public static final String DEVELOPER_KEY_GCM3 = "YOUR_GCM_KEY_PART3";

}
