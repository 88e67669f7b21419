/*
 * Receives document, element and text events in order, with attributes as a name-to-value map,
 * plus onError carrying an ErrorKind.
 */
package app.net;

import java.util.Map;

public interface ParseCallback {
    void characters(String cc);

    void endDocument();

    void endElement(String qName);

    void onError(ErrorKind errorKind);

    void startDocument();

    void startElement(String qName, Map<String, String> attributes);
}
