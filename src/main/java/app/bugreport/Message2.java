package app.bugreport;

/**
 * One command queued for the Android TV remote's sender thread.
 */
public class Message2 {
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

    public Message2(MessageType type) {
        this.type = type;
    }

    public static Message2 ofText(MessageType type, String text) {
        Message2 message = new Message2(type);
        message.text = text;
        return message;
    }

    public static Message2 ofValue(MessageType type, int value) {
        Message2 message = new Message2(type);
        message.value = value;
        return message;
    }
}
