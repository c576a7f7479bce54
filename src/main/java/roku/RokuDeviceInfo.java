/*
 * Fetches a TV's device-info XML over HTTP and keeps one field from it: fetch requests address +
 * "/query/device-info" with 5-second connect and read timeouts, pull-parses the whole document,
 * and stores the trimmed text of supports-private-listening, leaving it null when the element is
 * absent.
 */
package roku;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The part of a Roku's ECP device info (GET /query/device-info) the remote reads.
 */
public class RokuDeviceInfo {
    private String supportsPrivateListening;

    public String getSupportsPrivateListening() {
        return supportsPrivateListening;
    }

    /** address is the device's ECP base URL, e.g. http://host:8060. Blocking. */
    public static RokuDeviceInfo fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address + "/query/device-info").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            RokuDeviceInfo info = new RokuDeviceInfo();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "supports-private-listening".equals(parser.getName())) {
                    // If the element appears more than once, the last one wins.
                    info.supportsPrivateListening = parser.nextText().trim();
                }
            }
            return info;
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            // Parser errors are wrapped, so callers handle a single IOException type.
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
