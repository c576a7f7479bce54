package app.bugreport;

/**
 * One command queued for the Android TV remote's sender thread.
 */
public class RemoteCommand {
    public enum MessageType {
        KEY_PRESS, TEXT, START_VOICE, STOP_VOICE, SEND_VOICE, VOICE_CONFIG
    }

    public MessageType type;
    public int value;
    public String text;
    public byte[] payload;
    public int start;
    public int end;
    public int flags;

    public RemoteCommand(MessageType type) {
        this.type = type;
    }

    public static RemoteCommand ofText(MessageType type, String text) {
        RemoteCommand message = new RemoteCommand(type);
        message.text = text;
        return message;
    }

    public static RemoteCommand ofValue(MessageType type, int value) {
        RemoteCommand message = new RemoteCommand(type);
        message.value = value;
        return message;
    }
}
