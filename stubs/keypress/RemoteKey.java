// Small replacement for the Roku ECP client (not served here), written from its callers: the ECP key names a Roku TV takes.
package keypress;

public enum RemoteKey {
    HOME("Home"), REV("Rev"), FWD("Fwd"), PLAY("Play"), SELECT("Select"), LEFT("Left"), RIGHT("Right"),
    DOWN("Down"), UP("Up"), BACK("Back"), INTANT_REPLAY("InstantReplay"), INFO("Info"), BACKSPACE("Backspace"),
    SEARCH("Search"), ENTER("Enter"), VOLUME_DOWN("VolumeDown"), VOLUME_MUTE("VolumeMute"), VOLUME_UP("VolumeUp"),
    POWER_OFF("PowerOff"), POWER_ON("PowerOn"), CHANNELUP("ChannelUp"), CHANNELDOWN("ChannelDown"), LIT_("Lit_");

    public final String code;

    RemoteKey(String code) {
        this.code = code;
    }
}
