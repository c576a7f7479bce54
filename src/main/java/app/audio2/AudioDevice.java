/*
 * Describes an audio device as an XML tree for the Simple XML framework: the root "audio-device"
 * holds four optional sections, and annotations alone map each one to a nested static class.
 * Getters and setters are the only code. The framework binds the public fields through their
 * annotations, so each element's XML name comes from the annotation's name value and not from the
 * Java field name. When reading, a missing optional element leaves its field at its value after
 * construction, so the field initializers supply what callers see for absent data.
 */
package app.audio2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "audio-device")
public class AudioDevice {
    /**
     * Every section starts as a new instance, so getCapabilities and the other getters return
     * non-null unless a setter has stored null.
     */
    @Element(name = "capabilities", type = AudioDevice.Capabilities.class, required = false)
    public AudioDevice.Capabilities capabilities = new AudioDevice.Capabilities();
    @Element(name = "global", type = AudioDevice.Global.class, required = false)
    public AudioDevice.Global global = new AudioDevice.Global();
    @Element(name = "destinations", type = AudioDevice.Destinations.class, required = false)
    public AudioDevice.Destinations destinations = new AudioDevice.Destinations();
    @Element(name = "rtp-info", type = AudioDevice.RtpInfo.class, required = false)
    public AudioDevice.RtpInfo rtpInfo = new AudioDevice.RtpInfo();

    public AudioDevice() {
        super();
    }

    public AudioDevice.Capabilities getCapabilities() {
        return this.capabilities;
    }

    public AudioDevice.Destinations getDestinations() {
        return this.destinations;
    }

    public AudioDevice.Global getGlobal() {
        return this.global;
    }

    public AudioDevice.RtpInfo getRtpInfo() {
        return this.rtpInfo;
    }

    /**
     * Setters store the argument as given, including null, which replaces the non-null default and
     * makes the matching getter return null.
     */
    public void setCapabilities(AudioDevice.Capabilities capabilities) {
        this.capabilities = capabilities;
    }

    public void setDestinations(AudioDevice.Destinations destinations) {
        this.destinations = destinations;
    }

    public void setGlobal(AudioDevice.Global global) {
        this.global = global;
    }

    public void setRtpInfo(AudioDevice.RtpInfo rtpInfo) {
        this.rtpInfo = rtpInfo;
    }

    @Root(name = "capabilities")
    public static class Capabilities {
        /**
         * Starts as an empty array rather than null, so callers can iterate it when
         * "all-destinations" is absent.
         */
        @Element(name = "all-destinations", required = false)
        public String[] allDestinations = new String[0];

        public Capabilities() {
            super();
        }

        public String[] getAllDestinations() {
            return this.allDestinations;
        }

        public void setAllDestinations(String[] allDestinations) {
            this.allDestinations = allDestinations;
        }
    }

    @Root(name = "destination")
    public static class Destination {
        /**
         * The XML attribute is "a" while the field is name; this mapping and the volume element
         * match DestinationEntry's annotations.
         */
        @Attribute(name = "a", required = false)
        public String name;
        /**
         * Primitive int, so a destination without a "volume" element reads as 0, the same as an
         * explicit zero.
         */
        @Element(name = "volume", required = false)
        public int volume;

        public Destination() {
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

    @Root(name = "destinations")
    public static class Destinations {
        /**
         * Inline list: "destination" elements sit directly under "destinations" with no wrapper
         * element. Like the other fields it is marked optional and starts as an empty list, so
         * getEntries returns a non-null list on an instance made by the constructor.
         */
        @ElementList(entry = "destination", inline = true, required = false)
        public List<AudioDevice.Destination> entries = new ArrayList<AudioDevice.Destination>();

        public Destinations() {
            super();
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * object directly.
         */
        public List<AudioDevice.Destination> getEntries() {
            return this.entries;
        }
    }

    @Root(name = "global")
    public static class Global {
        /**
         * Unlike Capabilities.allDestinations, this array has no initializer, so it stays null
         * when "destination-list" is absent; callers must check for null before use.
         */
        @Element(name = "destination-list", required = false)
        public String[] destinationList;

        /**
         * Primitives: an absent "muted" reads as false and an absent "volume" reads as 0.
         */
        @Element(name = "muted", required = false)
        public boolean muted;

        @Element(name = "volume", required = false)
        public int volume;

        public Global() {
            super();
        }

        public String[] getDestinationList() {
            return this.destinationList;
        }

        public boolean getMuted() {
            return this.muted;
        }

        public int getVolume() {
            return this.volume;
        }

        public void setDestinationList(String[] destinationList) {
            this.destinationList = destinationList;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

    @Root(name = "rtp-info")
    public static class RtpInfo {
        /**
         * All three ints default to 0 when their elements are absent, and rtpAddress stays null,
         * so a zero rtcpPort can also mean the element was missing.
         */
        @Element(name = "client-versions", required = false)
        public int clientVersions;

        @Element(name = "current-buffer-delay-us", required = false)
        public int currentBufferDelayUs;

        @Element(name = "rtcp-port", required = false)
        public int rtcpPort;

        @Element(name = "rtp-address", required = false)
        public String rtpAddress;

        public RtpInfo() {
            super();
        }

        public int getClientVersions() {
            return this.clientVersions;
        }

        public int getCurrentBufferDelayUs() {
            return this.currentBufferDelayUs;
        }

        public int getRtcpPort() {
            return this.rtcpPort;
        }

        public String getRtpAddress() {
            return this.rtpAddress;
        }

        public void setClientVersions(int clientVersions) {
            this.clientVersions = clientVersions;
        }

        public void setCurrentBufferDelayUs(int currentBufferDelayUs) {
            this.currentBufferDelayUs = currentBufferDelayUs;
        }

        public void setRtcpPort(int rtcpPort) {
            this.rtcpPort = rtcpPort;
        }

        public void setRtpAddress(String rtpAddress) {
            this.rtpAddress = rtpAddress;
        }
    }
}
