/*
 * Reads an XML stream with Android's pull parser into a map with one entry per PrivacyApp element,
 * whose tag name is matched without regard to case.
 */
package com.ralretia.cooler.common;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PrivacyAppParser {
  public Map<String, String> parsePrivacyApps(InputStream privacyXml) throws XmlPullParserException, IOException {
    Map<String, String> privacyMap = null;

    XmlPullParser parser = Xml.newPullParser();
    parser.setInput(privacyXml, "UTF-8");
    int eventType = parser.getEventType();

    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_DOCUMENT:
          // The map is created at START_DOCUMENT, so it already exists when the first start tag
          // arrives.
          privacyMap = new HashMap<>();
          break;
        case XmlPullParser.START_TAG:
          String nodeName = parser.getName();
          if ("PrivacyApp".equalsIgnoreCase(nodeName)) {
            // Attributes are read by position, not by name, so their order decides key and value;
            // a later element with the same first attribute overwrites the earlier one.
            privacyMap.put(parser.getAttributeValue(0), parser.getAttributeValue(1));
          }
          break;
        default:break;
      }
      eventType = parser.next();
    }
    return privacyMap;
  }
}
