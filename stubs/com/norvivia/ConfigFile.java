package com.norvivia;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's configuration of one ad space. Nothing is fetched: whoever shows an ad
 * (a test) builds the configuration and puts it into NorviViaAdView.configs under its space id.
 */
public class ConfigFile {
	/** Kind of ad content; the name is the main file's name (or its start) inside the ad folder. */
	public enum ResType {
		Html("index"), Image("image");

		private final String mainClassName;

		ResType(String mainClassName) {
			this.mainClassName = mainClassName;
		}

		public String getMainClassName() {
			return mainClassName;
		}
	}

	public static class AdConfigParams {
		/** Show time in seconds, as text; null means the screen's default. */
		public static String adShowTime;
		/** Page zoom, 1.0 = 100 %. */
		public double scale = 1.0;
	}

	public static class Style {
		public String mode;
	}

	/** Key "type": where the ad shows, e.g. "fullscreen". */
	public Map<String, String> attributes = new HashMap<String, String>();
	public ResType resType;
	public ClickHandler clickHandler;
	public Style style;
	public boolean showLogo;
	/** A logo of the ad's own; null means the SDK's badge is shown. */
	public Object logo;
	private final String adDir;
	private final AdConfigParams adConfigParams;

	/** adDir: the ad's folder (or file) under AdUtils' ad root. */
	public ConfigFile(String adDir, AdConfigParams adConfigParams) {
		this.adDir = adDir;
		this.adConfigParams = adConfigParams;
	}

	public String getAdDir() {
		return adDir;
	}

	public AdConfigParams getAdConfigParams() {
		return adConfigParams;
	}
}
