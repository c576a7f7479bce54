// Replacement for the Android TV remote protocol messages (generated protobuf, not served): the
// messages and fields the remote uses, on ProtoMessage. RemoteMessage carries one of them; its case
// is that field's number.
package com.google.polo.wire.protobuf;

import com.google.protobuf.ByteString;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each message class stores its fields by protobuf field number through ProtoMessage, and its
 * getters read them back. Each builder fills one message instance. RemoteMessage wraps one
 * request, parses itself from a length-delimited stream and reports its case from
 * firstFieldNumber.
 */
public final class RemoteProto {
    private RemoteProto() {
    }

    public static final class Configure extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public int getCode() {
            return getInt(1);
        }

        public static final class Builder {
            private final Configure message = new Configure();

            public Builder setCode(int value) {
                message.put(1, value);
                return this;
            }

            public Builder setDeviceInfo(DeviceInfo value) {
                message.put(2, value);
                return this;
            }

            /**
             * build returns the builder's own instance, so a setter called after build changes the
             * message already handed out. This holds for every builder here, unlike protobuf-java,
             * where build gives a new message that later builder calls leave alone.
             */
            public Configure build() {
                return message;
            }
        }
    }

    public static final class DeviceInfo extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final DeviceInfo message = new DeviceInfo();

            public Builder setModel(String value) {
                message.put(1, value);
                return this;
            }

            public Builder setVendor(String value) {
                message.put(2, value);
                return this;
            }

            public Builder setUnknown1(int value) {
                message.put(3, value);
                return this;
            }

            public Builder setUnknown2(String value) {
                message.put(4, value);
                return this;
            }

            public Builder setPackageName(String value) {
                message.put(5, value);
                return this;
            }

            public Builder setAppVersion(String value) {
                message.put(6, value);
                return this;
            }

            public DeviceInfo build() {
                return message;
            }
        }
    }

    public static final class SetActive extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final SetActive message = new SetActive();

            public Builder setActive(int value) {
                message.put(1, value);
                return this;
            }

            public SetActive build() {
                return message;
            }
        }
    }

    public static final class PingRequest extends ProtoMessage {
        public int getVal1() {
            return getInt(1);
        }
    }

    public static final class PingResponse extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final PingResponse message = new PingResponse();

            public Builder setVal1(int value) {
                message.put(1, value);
                return this;
            }

            public PingResponse build() {
                return message;
            }
        }
    }

    public static final class KeyInject extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public int getKeyCode() {
            return getInt(1);
        }

        public int getDirection() {
            return getInt(2);
        }

        public static final class Builder {
            private final KeyInject message = new KeyInject();

            public Builder setKeyCode(int value) {
                message.put(1, value);
                return this;
            }

            public Builder setDirection(int value) {
                message.put(2, value);
                return this;
            }

            public KeyInject build() {
                return message;
            }
        }
    }

    public static final class AppInfo extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public int getCounter() {
            return getInt(1);
        }

        public static final class Builder {
            private final AppInfo message = new AppInfo();

            public Builder setCounter(int value) {
                message.put(1, value);
                return this;
            }

            public AppInfo build() {
                return message;
            }
        }
    }

    public static final class TextFieldStatus extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public int getCounterField() {
            return getInt(1);
        }

        public static final class Builder {
            private final TextFieldStatus message = new TextFieldStatus();

            public Builder setCounterField(int value) {
                message.put(1, value);
                return this;
            }

            public TextFieldStatus build() {
                return message;
            }
        }
    }

    public static final class ImeKeyInject extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public boolean hasAppInfo() {
            return has(1);
        }

        public AppInfo getAppInfo() {
            return getMessage(1, AppInfo::new);
        }

        public boolean hasTextFieldStatus() {
            return has(2);
        }

        public TextFieldStatus getTextFieldStatus() {
            return getMessage(2, TextFieldStatus::new);
        }

        public static final class Builder {
            private final ImeKeyInject message = new ImeKeyInject();

            public Builder setAppInfo(AppInfo value) {
                message.put(1, value);
                return this;
            }

            public Builder setTextFieldStatus(TextFieldStatus value) {
                message.put(2, value);
                return this;
            }

            public ImeKeyInject build() {
                return message;
            }
        }
    }

    public static final class ImeObject extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ImeObject message = new ImeObject();

            public Builder setParam1(int value) {
                message.put(1, value);
                return this;
            }

            public Builder setParam2(int value) {
                message.put(2, value);
                return this;
            }

            public Builder setStr(String value) {
                message.put(3, value);
                return this;
            }

            public ImeObject build() {
                return message;
            }
        }
    }

    public static final class EditInfo extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final EditInfo message = new EditInfo();

            public Builder setInsert(int value) {
                message.put(1, value);
                return this;
            }

            public Builder setTextFieldStatus(ImeObject value) {
                message.put(2, value);
                return this;
            }

            public EditInfo build() {
                return message;
            }
        }
    }

    public static final class ImeBatchEdit extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public int getImeCounter() {
            return getInt(1);
        }

        public static final class Builder {
            private final ImeBatchEdit message = new ImeBatchEdit();

            public Builder setImeCounter(int value) {
                message.put(1, value);
                return this;
            }

            public Builder setFieldCounter(int value) {
                message.put(2, value);
                return this;
            }

            public Builder addEditInfo(EditInfo value) {
                message.add(3, value);
                return this;
            }

            public ImeBatchEdit build() {
                return message;
            }
        }
    }

    public static final class ImeShowRequest extends ProtoMessage {
        public boolean hasRemoteTextFieldStatus() {
            return has(2);
        }

        public TextFieldStatus getRemoteTextFieldStatus() {
            return getMessage(2, TextFieldStatus::new);
        }
    }

    public static final class VoiceConfig extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final VoiceConfig message = new VoiceConfig();

            public Builder setSampleRate(int value) {
                message.put(1, value);
                return this;
            }

            public Builder setChannelConfig(int value) {
                message.put(2, value);
                return this;
            }

            public Builder setAudioFormat(int value) {
                message.put(3, value);
                return this;
            }

            public VoiceConfig build() {
                return message;
            }
        }
    }

    public static final class VoiceBegin extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final VoiceBegin message = new VoiceBegin();

            public Builder setSessionId(int value) {
                message.put(1, value);
                return this;
            }

            public Builder setVoiceConfig(VoiceConfig value) {
                message.put(2, value);
                return this;
            }

            public VoiceBegin build() {
                return message;
            }
        }
    }

    public static final class VoiceEnd extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final VoiceEnd message = new VoiceEnd();

            public Builder setSessionId(int value) {
                message.put(1, value);
                return this;
            }

            public VoiceEnd build() {
                return message;
            }
        }
    }

    public static final class RemoteMessage extends ProtoMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static RemoteMessage parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimited(input, new RemoteMessage());
        }

        /**
         * Each call makes a new RequestCase, a plain class with no equals, so two cases can only
         * be compared by getNumber. In protobuf-java a oneof case is an enum constant that can be
         * compared with ==.
         */
        public RequestCase getRequestCase() {
            return new RequestCase(firstFieldNumber());
        }

        public Configure getConfigure() {
            return getMessage(1, Configure::new);
        }

        public PingRequest getPingRequest() {
            return getMessage(8, PingRequest::new);
        }

        public boolean hasKeyInject() {
            return has(10);
        }

        public KeyInject getKeyInject() {
            return getMessage(10, KeyInject::new);
        }

        public ImeKeyInject getImeKeyInject() {
            return getMessage(20, ImeKeyInject::new);
        }

        public ImeBatchEdit getImeBatchEdit() {
            return getMessage(21, ImeBatchEdit::new);
        }

        public ImeShowRequest getImeShowRequest() {
            return getMessage(22, ImeShowRequest::new);
        }

        public boolean hasVoiceBegin() {
            return has(30);
        }

        public boolean hasVoiceEnd() {
            return has(31);
        }

        public ByteString getVoicePayload() {
            return getBytes(32);
        }

        public static final class Builder {
            private final RemoteMessage message = new RemoteMessage();

            public Builder setConfigure(Configure value) {
                message.put(1, value);
                return this;
            }

            public Builder setSetActive(SetActive value) {
                message.put(2, value);
                return this;
            }

            public Builder setPingResponse(PingResponse value) {
                message.put(9, value);
                return this;
            }

            public Builder setKeyInject(KeyInject value) {
                message.put(10, value);
                return this;
            }

            public Builder setImeKeyInject(ImeKeyInject value) {
                message.put(20, value);
                return this;
            }

            public Builder setImeBatchEdit(ImeBatchEdit value) {
                message.put(21, value);
                return this;
            }

            public Builder setVoiceBegin(VoiceBegin value) {
                message.put(30, value);
                return this;
            }

            public Builder setVoiceEnd(VoiceEnd value) {
                message.put(31, value);
                return this;
            }

            /**
             * Building the argument stores the builder's own VoiceEnd here, so later setSessionId
             * calls on that builder still change this message.
             */
            public Builder setVoiceEnd(VoiceEnd.Builder value) {
                return setVoiceEnd(value.build());
            }

            public Builder setVoicePayload(ByteString value) {
                message.put(32, value);
                return this;
            }

            public RemoteMessage build() {
                return message;
            }
        }
    }

    public static final class RequestCase {
        private final int number;

        RequestCase(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
