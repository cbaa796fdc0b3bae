/*
 * Parses an XML config string with a pull parser into four results: lists of attribute maps keyed
 * by list tag, a map of named parameters, a list of tags, and a list of values of one attribute.
 * parse remembers its last input: calling it again with the same string does nothing, while any
 * other string clears all state first and rebuilds it. Start tags do most of the work, and end
 * tags finish an item by adding it to the current list or close the parameter section.
 */
package app.remoteconfig;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigReader {
    /**
     * Values of one attribute collected from elements of a single tag, in document order.
     */
    public final ArrayList<String> attributeNames;
    /**
     * Set after every parse of a new string, even one that failed partway, so repeating that
     * string does not trigger a new attempt.
     */
    public String lastXml;
    /**
     * Null until the parameters element is seen, so callers must check for null.
     */
    public HashMap<String, String> namedParams;
    /**
     * Pieces split from the tags element text, appended in document order.
     */
    public final ArrayList<String> tags;
    /** The element lists of the config, by tag, each with the attributes of its elements. */
    public final HashMap<String, ArrayList<QueryParams>> queryLists = new HashMap<>();

    public XmlConfigReader() {
        this.tags = new ArrayList();
        this.attributeNames = new ArrayList();
    }

    public void parse(String xml) {
        if (this.lastXml == null || !this.lastXml.equals(xml)) {
            this.namedParams = null;
            this.queryLists.clear();
            this.tags.clear();
            this.attributeNames.clear();
            XmlPullParser newPullParser = Xml.newPullParser();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());
            try {
                newPullParser.setInput(byteArrayInputStream, Base64DecryptUtils.decrypt(new byte[]{}, 231));
                int eventType = newPullParser.getEventType();
                // set while inside the element whose children are collected into namedParams
                boolean inParams = false;
                QueryParams queryParams = null;
                ArrayList currentList = null;
                // The numbers are the XmlPullParser event constants: 1 is END_DOCUMENT, 2 is
                // START_TAG and 3 is END_TAG.
                while (eventType != 1) {
                    if (eventType == 2) {
                        String name = newPullParser.getName();
                        // Each of the five list tags starts a fresh list stored under its own tag
                        // name. A repeated list tag replaces the earlier list in the map, and
                        // later items go into the newest list.
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 66).equals(name)) {
                            currentList = new ArrayList();
                            queryLists.put(name, currentList);
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 211).equals(name)) {
                            currentList = new ArrayList();
                            queryLists.put(name, currentList);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 47).equals(name)) {
                            currentList = new ArrayList();
                            queryLists.put(name, currentList);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 5).equals(name)) {
                            currentList = new ArrayList();
                            queryLists.put(name, currentList);
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 34).equals(name)) {
                            currentList = new ArrayList();
                            queryLists.put(name, currentList);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 87).equals(name)) {
                            // An item start tag captures all of its attributes; the resulting
                            // QueryParams is added to the current list only when the matching end
                            // tag arrives.
                            HashMap attributes = new HashMap();
                            int attributeCount = newPullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                attributes.put(newPullParser.getAttributeName(i), newPullParser.getAttributeValue(i));
                            }
                            queryParams = new QueryParams(attributes);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 43).equals(name)) {
                            this.namedParams = new HashMap();
                            inParams = true;
                        } else if (inParams) {
                            String nextText = newPullParser.nextText();
                            this.namedParams.put(name, nextText);
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 197).equals(name)) {
                            // Every piece of the split text is appended, including empty pieces
                            // between adjacent separators.
                            String tagsText = newPullParser.nextText();
                            if (tagsText.length() > 0) {
                                String[] split = tagsText.split(HexDecryptUtils.decrypt(new byte[]{}, 186));
                                if (split.length > 0) {
                                    Collections.addAll(this.tags, split);
                                }
                            }
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 166).equals(name)) {
                            // Looks up the attribute without a namespace; elements that lack it
                            // add nothing.
                            String attributeValue = newPullParser.getAttributeValue((String) null, HexDecryptUtils.decrypt(new byte[]{}, 24));

                            if (attributeValue != null) {
                                this.attributeNames.add(attributeValue);
                            }
                        }

                    } else if (eventType == 3) {
                        String endName = newPullParser.getName();
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 201).equals(endName)) {
                            // Items that end before any list tag has started are dropped, because
                            // currentList is still null.
                            if (currentList != null) {
                                currentList.add(queryParams);
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 75).equals(endName)) {
                            inParams = false;
                        }
                    }
                    eventType = newPullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Recorded after the try block so the cache is updated whether or not parsing threw.
            this.lastXml = xml;
        }
    }

}
