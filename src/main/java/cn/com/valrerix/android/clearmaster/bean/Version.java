/*
 * Two public fields, written and read directly with no accessors.
 */
package cn.com.valrerix.android.clearmaster.bean;

/**
 * An entry of the cloud version.xml: the rules database version and where to download it.
 */
public class Version {
	public String softversion;
	public String url;
}
