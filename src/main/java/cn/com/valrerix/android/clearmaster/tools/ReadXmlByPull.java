/*
 * Streams an XML document through an XmlPullParser and builds one Version per version element, in
 * document order. A Version is started at its opening tag, filled from the child elements that
 * follow, and added to the list at its closing tag. Child elements outside a version element are
 * ignored because version is null there.
 */
package cn.com.valrerix.android.clearmaster.tools;

import android.util.Xml;

import cn.com.valrerix.android.clearmaster.bean.Version;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads version.xml: each &lt;version&gt; element holds &lt;softversion&gt; (the rules database
 * version) and &lt;url&gt; (where the new filepath.db is).
 */
public class ReadXmlByPull {

	public static List<Version> anysisXmlByPull(InputStream inputStream) throws Exception {
		List<Version> list = new ArrayList<Version>();
		Version version = null;
		XmlPullParser parser = Xml.newPullParser();
		// The encoding is forced to UTF-8 instead of being taken from the document.
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("version".equals(name)) {
					version = new Version();
				} else if (version != null && "softversion".equals(name)) {
					// nextText leaves the parser on the child's end tag, so the next() at the
					// bottom of the loop moves past it.
					version.softversion = parser.nextText();
				} else if (version != null && "url".equals(name)) {
					version.url = parser.nextText();
				}
			} else if (eventType == XmlPullParser.END_TAG && "version".equals(parser.getName())) {
				list.add(version);
				version = null;
			}
			eventType = parser.next();
		}
		return list;
	}
}
