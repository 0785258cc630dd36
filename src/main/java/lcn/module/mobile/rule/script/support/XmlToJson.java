/*
 * Converts an XML string into JSON text through a json-lib XMLSerializer that is configured fresh
 * on each call.
 */
package lcn.module.mobile.rule.script.support;

import net.sf.json.JSON;
import net.sf.json.xml.XMLSerializer;

public class XmlToJson {

    public static String toJson(String xml) throws Exception {
        XMLSerializer serializer = new XMLSerializer();

        serializer.setElementName("element");
        // Type-hint attributes are not used when reading.
        serializer.setTypeHintsEnabled(false);
        serializer.setExpandableProperties(new String[]{"element"});
        serializer.setSkipNamespaces(true);

        JSON json = serializer.read(xml);
        return json.toString();
    }
}
