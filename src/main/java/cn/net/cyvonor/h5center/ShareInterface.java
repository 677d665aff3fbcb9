/*
 * Implemented by the host; ShareBridge calls it with the page's four arguments unchanged.
 */
package cn.net.cyvonor.h5center;

/**
 * What a game page may ask its host for: sharing a web page (thumbnail URL, link, description, title).
 */
public interface ShareInterface {
	void shareWebpage(String imageUrl, String webUrl, String description, String title);
}
