/*
 * Holds one named volume entry with the same Simple XML mapping as AudioDevice.Destination: the
 * name comes from attribute "a" and the volume from an optional "volume" element that defaults to
 * 0.
 */
package app.audio2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class DestinationEntry {
    @Attribute(name = "a", required = false)
    public String name;
    @Element(name = "volume", required = false)
    public int volume;

    public DestinationEntry() {
        super();
    }

    public String getName() {
        return this.name;
    }

    public int getVolume() {
        return this.volume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
