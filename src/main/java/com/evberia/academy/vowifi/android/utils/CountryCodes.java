/*
 * Loads a map from the CountryList.xml asset on first use and caches it in a static field, so
 * later calls return the same map without parsing again.
 */
package com.evberia.academy.vowifi.android.utils;

import android.util.Xml;

import com.evberia.academy.vowifi.base.utils.Utils;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CountryCodes {
    private static HashMap<String, String> countryCodes;

    public static HashMap<String, String> getCountryCodes() {
        if (countryCodes == null) {
            // The map is assigned before parsing, so if reading fails, the partly filled map is
            // kept and returned on later calls without a retry.
            countryCodes = new HashMap<>();
            try {
                InputStream inputStream = Utils.getContext().getAssets().open("CountryList.xml");
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(inputStream, "UTF-8");
                int evtType = xmlPullParser.getEventType();
                String key = null;
                // Expects alternating key and string elements: each key's text is held until the
                // next string element, whose text becomes its value, e.g.
                // <key>A</key><string>1</string> stores "A" → "1".
                while (evtType != XmlPullParser.END_DOCUMENT) {
                    switch (evtType) {
                        case XmlPullParser.START_TAG:
                            String tag = xmlPullParser.getName();
                            if (tag.equals("key")) {
                                // next() moves onto the text event inside the element, which
                                // getText then reads.
                                xmlPullParser.next();
                                key = xmlPullParser.getText();
                            } else if (tag.equals("string")) {
                                xmlPullParser.next();
                                countryCodes.put(key, xmlPullParser.getText());
                            }
                            break;
                    }
                    evtType = xmlPullParser.next();
                }
                inputStream.close();
            } catch (Exception ex) {

            }
        }
        return countryCodes;
    }
}
