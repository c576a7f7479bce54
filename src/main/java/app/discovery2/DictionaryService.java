/*
 * Defines a Thrift RPC service with three calls that each take a string-map filter and a
 * CallbackInfo, where refresh also returns a boolean. Client writes a CALL message holding the
 * args struct and flushes it. It then blocks reading the reply, checking for an exception message
 * and a matching sequence id before decoding the result struct. Processor runs the reverse path:
 * it reads the method name, decodes the matching args struct, calls the Iface handler and writes a
 * REPLY carrying the same sequence id. Both sides share the args and result classes, so their
 * field ids and type codes must agree.
 */
package app.discovery2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;

import fileservice.ApplicationExceptionWriter;
import fileservice.EmptyStructWriter;
import fileservice.StructHeaderWriter;

public class DictionaryService {

    /**
     * Each call writes its request and then reads the reply synchronously, and all calls share
     * seqid_ and both protocols with no locking. One call must therefore finish before another
     * starts on the same Client.
     */
    public static class Client implements TServiceClient, Iface {
        public TProtocol iprot_;
        public TProtocol oprot_;
        /**
         * Pre-incremented before each request, so the first call sends 1. The reply must echo the
         * same value.
         */
        public int seqid_;

        public static class ClientFactory implements TServiceClientFactory<Client> {
            public ClientFactory() {
            }

            @Override
            public Client getClient(TProtocol tProtocol, TProtocol tProtocol2) {
                return new Client(tProtocol, tProtocol2);
            }

            @Override
            public Client getClient(TProtocol tProtocol) {
                // Uses one protocol for both sending and receiving.
                return new Client(tProtocol, tProtocol);
            }
        }

        public Client(TProtocol tProtocol, TProtocol tProtocol2) {
            this.iprot_ = tProtocol;
            this.oprot_ = tProtocol2;
        }

        @Override // app.discovery2.DictionaryService.Iface
        public void addServiceFilter(Map<String, String> map, CallbackInfo callbackInfo) throws TException {
            // Message type 1 is CALL.
            this.oprot_.writeMessageBegin(new TMessage("addServiceFilter", (byte) 1, ++this.seqid_));
            new AddServiceFilterArgs(map, callbackInfo).write(this.oprot_);
            this.oprot_.writeMessageEnd();
            this.oprot_.getTransport().flush();
            TMessage readMessageBegin = this.iprot_.readMessageBegin();
            // Type 3 is EXCEPTION. The server's TApplicationException is decoded, the message end
            // is consumed, and then the exception is thrown to the caller.
            if (readMessageBegin.type == 3) {
                TApplicationException read = TApplicationException.read(this.iprot_);
                this.iprot_.readMessageEnd();
                throw read;
            } else if (readMessageBegin.seqid != this.seqid_) {
                // Code 4 is BAD_SEQUENCE_ID: the reply belongs to a different request than the one
                // just sent.
                throw new TApplicationException(4, "addServiceFilter failed: out of sequence response");
            } else {
                // The result struct holds no fields. Reading it still consumes the reply body,
                // which leaves the input positioned at the next message.
                AddServiceFilterResult addServiceFilterResult = new AddServiceFilterResult();
                addServiceFilterResult.read(this.iprot_);
                this.iprot_.readMessageEnd();
            }
        }

        @Override // app.discovery2.DictionaryService.Iface
        public void removeServiceFilter(Map<String, String> map, CallbackInfo callbackInfo) throws TException {
            // Follows the same send, flush and reply-check sequence as addServiceFilter, differing
            // only in the message name and args struct.
            this.oprot_.writeMessageBegin(new TMessage("removeServiceFilter", (byte) 1, ++this.seqid_));
            new RemoveServiceFilterArgs(map, callbackInfo).write(this.oprot_);
            this.oprot_.writeMessageEnd();
            this.oprot_.getTransport().flush();
            TMessage readMessageBegin = this.iprot_.readMessageBegin();
            if (readMessageBegin.type == 3) {
                TApplicationException read = TApplicationException.read(this.iprot_);
                this.iprot_.readMessageEnd();
                throw read;
            } else if (readMessageBegin.seqid != this.seqid_) {
                throw new TApplicationException(4, "removeServiceFilter failed: out of sequence response");
            } else {
                RemoveServiceFilterResult removeServiceFilterResult = new RemoveServiceFilterResult();
                removeServiceFilterResult.read(this.iprot_);
                this.iprot_.readMessageEnd();
            }
        }

        @Override // app.discovery2.DictionaryService.Iface
        public boolean refresh(Map<String, String> map, CallbackInfo callbackInfo) throws TException {
            this.oprot_.writeMessageBegin(new TMessage("refresh", (byte) 1, ++this.seqid_));
            // The args object keeps the caller's map and callback references and serialises them
            // at once. A null filter or callback is simply left out of the message.
            new RefreshArgs(map, callbackInfo).write(this.oprot_);
            this.oprot_.writeMessageEnd();
            this.oprot_.getTransport().flush();
            TMessage readMessageBegin = this.iprot_.readMessageBegin();
            if (readMessageBegin.type == 3) {
                TApplicationException read = TApplicationException.read(this.iprot_);
                this.iprot_.readMessageEnd();
                throw read;
            } else if (readMessageBegin.seqid != this.seqid_) {
                throw new TApplicationException(4, "refresh failed: out of sequence response");
            } else {
                RefreshResult refreshResult = new RefreshResult();
                refreshResult.read(this.iprot_);
                this.iprot_.readMessageEnd();
                // The flag is set only if the reply carried field 0. Without it, a missing answer
                // would read as false, so code 5 (MISSING_RESULT) is thrown instead.
                if (refreshResult.issetBitfield[0]) {
                    return refreshResult.success;
                }
                throw new TApplicationException(5, "refresh failed: unknown result");
            }
        }

        @Override // org.apache.thrift.TServiceClient
        public TProtocol getInputProtocol() {
            return this.iprot_;
        }

        @Override // org.apache.thrift.TServiceClient
        public TProtocol getOutputProtocol() {
            return this.oprot_;
        }
    }

    public static final class RemoveServiceFilterArgs implements Serializable {
        /**
         * Callback uses id 2 and type code 12 (STRUCT), and filter uses id 1 and type 13 (MAP).
         * read checks incoming fields against these same pairs.
         */
        public static final TField CALLBACK_FIELD_DESC = new TField("callback", (byte) 12, (short) 2);
        public static final TField FILTER_FIELD_DESC = new TField("filter", (byte) 13, (short) 1);
        public CallbackInfo callback;
        public Map<String, String> filter;

        public RemoveServiceFilterArgs() {
        }

        public RemoveServiceFilterArgs(Map<String, String> map, CallbackInfo callbackInfo) {
            this.filter = map;
            this.callback = callbackInfo;
        }

        /**
         * Reads fields until STOP. A known id carrying the wrong type code, and any unknown id, is
         * skipped so the stream stays aligned.
         */
        public void read(TProtocol tProtocol) throws TException {
            tProtocol.readStructBegin();
            while (true) {
                TField readFieldBegin = tProtocol.readFieldBegin();
                if (readFieldBegin.type == 0) {
                    tProtocol.readStructEnd();
                    return;
                }
                switch (readFieldBegin.id) {
                    case 1:
                        if (readFieldBegin.type != 13) {
                            TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                            break;
                        } else {
                            TMap readMapBegin = tProtocol.readMapBegin();
                            // Capacity is twice the declared entry count so filling the map causes
                            // no rehash.
                            this.filter = new HashMap(readMapBegin.size * 2);
                            for (int i = 0; i < readMapBegin.size; i++) {
                                this.filter.put(tProtocol.readString(), tProtocol.readString());
                            }
                            tProtocol.readMapEnd();
                            break;
                        }
                    case 2:
                        if (readFieldBegin.type != 12) {
                            TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                            break;
                        } else {
                            // A fresh CallbackInfo decodes the nested struct from the current
                            // protocol position, and must consume exactly its own fields.
                            this.callback = new CallbackInfo();
                            this.callback.read(tProtocol);
                            break;
                        }
                    default:
                        TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                        break;
                }
                tProtocol.readFieldEnd();
            }
        }

        public void write(TProtocol tProtocol) throws TException {
            // The struct opening is handed to StructHeaderWriter. Null fields are omitted, and the
            // reader then leaves them null.
            StructHeaderWriter.writeStructHeader("removeServiceFilter_args", tProtocol);
            if (this.filter != null) {
                tProtocol.writeFieldBegin(FILTER_FIELD_DESC);
                tProtocol.writeMapBegin(new TMap((byte) 11, (byte) 11, this.filter.size()));
                for (Map.Entry<String, String> entry : this.filter.entrySet()) {
                    tProtocol.writeString(entry.getKey());
                    tProtocol.writeString(entry.getValue());
                }
                tProtocol.writeMapEnd();
                tProtocol.writeFieldEnd();
            }
            if (this.callback != null) {
                tProtocol.writeFieldBegin(CALLBACK_FIELD_DESC);
                this.callback.write(tProtocol);
                tProtocol.writeFieldEnd();
            }
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    public static final class RemoveServiceFilterResult implements Serializable {
        /**
         * The call returns nothing, so every field up to STOP is skipped. This tolerates a peer
         * that sends extra fields.
         */
        public void read(TProtocol tProtocol) throws TException {
            tProtocol.readStructBegin();
            while (true) {
                TField readFieldBegin = tProtocol.readFieldBegin();
                if (readFieldBegin.type == 0) {
                    tProtocol.readStructEnd();
                    return;
                } else {
                    TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                    tProtocol.readFieldEnd();
                }
            }
        }

        public void write(TProtocol tProtocol) throws TException {
            // Writing is handed to EmptyStructWriter because the struct has no fields.
            EmptyStructWriter.writeEmptyStruct("removeServiceFilter_result", tProtocol);
        }
    }

    /**
     * Has the same field ids, types and read logic as the other two args classes; only the struct
     * name used when writing differs.
     */
    public static final class RefreshArgs implements Serializable {
        public static final TField CALLBACK_FIELD_DESC = new TField("callback", (byte) 12, (short) 2);
        public static final TField FILTER_FIELD_DESC = new TField("filter", (byte) 13, (short) 1);
        public CallbackInfo callback;
        public Map<String, String> filter;

        public RefreshArgs() {
        }

        public RefreshArgs(Map<String, String> map, CallbackInfo callbackInfo) {
            this.filter = map;
            this.callback = callbackInfo;
        }

        public void read(TProtocol tProtocol) throws TException {
            tProtocol.readStructBegin();
            while (true) {
                TField readFieldBegin = tProtocol.readFieldBegin();
                if (readFieldBegin.type == 0) {
                    tProtocol.readStructEnd();
                    return;
                }
                switch (readFieldBegin.id) {
                    case 1:
                        if (readFieldBegin.type != 13) {
                            TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                            break;
                        } else {
                            TMap readMapBegin = tProtocol.readMapBegin();
                            this.filter = new HashMap(readMapBegin.size * 2);
                            for (int i = 0; i < readMapBegin.size; i++) {
                                this.filter.put(tProtocol.readString(), tProtocol.readString());
                            }
                            tProtocol.readMapEnd();
                            break;
                        }
                    case 2:
                        if (readFieldBegin.type != 12) {
                            TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                            break;
                        } else {
                            this.callback = new CallbackInfo();
                            this.callback.read(tProtocol);
                            break;
                        }
                    default:
                        TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                        break;
                }
                tProtocol.readFieldEnd();
            }
        }

        public void write(TProtocol tProtocol) throws TException {
            StructHeaderWriter.writeStructHeader("refresh_args", tProtocol);
            if (this.filter != null) {
                tProtocol.writeFieldBegin(FILTER_FIELD_DESC);
                tProtocol.writeMapBegin(new TMap((byte) 11, (byte) 11, this.filter.size()));
                for (Map.Entry<String, String> entry : this.filter.entrySet()) {
                    tProtocol.writeString(entry.getKey());
                    tProtocol.writeString(entry.getValue());
                }
                tProtocol.writeMapEnd();
                tProtocol.writeFieldEnd();
            }
            if (this.callback != null) {
                tProtocol.writeFieldBegin(CALLBACK_FIELD_DESC);
                this.callback.write(tProtocol);
                tProtocol.writeFieldEnd();
            }
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    public static final class RefreshResult implements Serializable {
        public static final int ISSET_SUCCESS_INDEX = 0;
        /**
         * The return value travels as field id 0 with type code 2 (BOOL).
         */
        public static final TField SUCCESS_FIELD_DESC = new TField("success", (byte) 2, (short) 0);
        /**
         * Slot 0 tells whether success was received or assigned, since both a false result and an
         * absent one leave success false.
         */
        public boolean[] issetBitfield;
        public boolean success;

        public RefreshResult() {
            this.issetBitfield = new boolean[1];
        }

        /**
         * Marks the result as present, so write will emit it even when the value is false.
         */
        public RefreshResult(boolean z) {
            this.issetBitfield = new boolean[1];
            this.success = z;
            this.issetBitfield[0] = true;
        }

        public static boolean[] getIssetBitfield(RefreshResult refreshResult) {
            return refreshResult.issetBitfield;
        }

        public void read(TProtocol tProtocol) throws TException {
            tProtocol.readStructBegin();
            while (true) {
                TField readFieldBegin = tProtocol.readFieldBegin();
                if (readFieldBegin.type == 0) {
                    tProtocol.readStructEnd();
                    return;
                }
                switch (readFieldBegin.id) {
                    case 0:
                        if (readFieldBegin.type != 2) {
                            TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                            break;
                        } else {
                            // The flag is raised only alongside an actual BOOL read, which is what
                            // the client checks before trusting success.
                            this.success = tProtocol.readBool();
                            this.issetBitfield[0] = true;
                            break;
                        }
                    default:
                        TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                        break;
                }
                tProtocol.readFieldEnd();
            }
        }

        public void write(TProtocol tProtocol) throws TException {
            StructHeaderWriter.writeStructHeader("refresh_result", tProtocol);
            // success is omitted unless flagged, which makes the client raise MISSING_RESULT.
            if (this.issetBitfield[0]) {
                tProtocol.writeFieldBegin(SUCCESS_FIELD_DESC);
                tProtocol.writeBool(this.success);
                tProtocol.writeFieldEnd();
            }
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    /**
     * Carries the filter and callback for addServiceFilter, with the same layout as the other args
     * classes.
     */
    public static final class AddServiceFilterArgs implements Serializable {
        public static final TField CALLBACK_FIELD_DESC = new TField("callback", (byte) 12, (short) 2);
        public static final TField FILTER_FIELD_DESC = new TField("filter", (byte) 13, (short) 1);
        public CallbackInfo callback;
        public Map<String, String> filter;

        public AddServiceFilterArgs() {
        }

        /**
         * Stores the references without copying; they are only read when write is called.
         */
        public AddServiceFilterArgs(Map<String, String> map, CallbackInfo callbackInfo) {
            this.filter = map;
            this.callback = callbackInfo;
        }

        public void read(TProtocol tProtocol) throws TException {
            tProtocol.readStructBegin();
            while (true) {
                TField readFieldBegin = tProtocol.readFieldBegin();
                if (readFieldBegin.type == 0) {
                    tProtocol.readStructEnd();
                    return;
                }
                switch (readFieldBegin.id) {
                    case 1:
                        if (readFieldBegin.type != 13) {
                            TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                            break;
                        } else {
                            TMap readMapBegin = tProtocol.readMapBegin();
                            this.filter = new HashMap(readMapBegin.size * 2);
                            for (int i = 0; i < readMapBegin.size; i++) {
                                this.filter.put(tProtocol.readString(), tProtocol.readString());
                            }
                            tProtocol.readMapEnd();
                            break;
                        }
                    case 2:
                        if (readFieldBegin.type != 12) {
                            TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                            break;
                        } else {
                            this.callback = new CallbackInfo();
                            this.callback.read(tProtocol);
                            break;
                        }
                    default:
                        TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                        break;
                }
                tProtocol.readFieldEnd();
            }
        }

        public void write(TProtocol tProtocol) throws TException {
            StructHeaderWriter.writeStructHeader("addServiceFilter_args", tProtocol);
            if (this.filter != null) {
                tProtocol.writeFieldBegin(FILTER_FIELD_DESC);
                tProtocol.writeMapBegin(new TMap((byte) 11, (byte) 11, this.filter.size()));
                for (Map.Entry<String, String> entry : this.filter.entrySet()) {
                    tProtocol.writeString(entry.getKey());
                    tProtocol.writeString(entry.getValue());
                }
                tProtocol.writeMapEnd();
                tProtocol.writeFieldEnd();
            }
            if (this.callback != null) {
                tProtocol.writeFieldBegin(CALLBACK_FIELD_DESC);
                this.callback.write(tProtocol);
                tProtocol.writeFieldEnd();
            }
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    /**
     * Reads the empty reply for addServiceFilter, skipping any fields until STOP.
     */
    public static final class AddServiceFilterResult implements Serializable {
        public void read(TProtocol tProtocol) throws TException {
            tProtocol.readStructBegin();
            while (true) {
                TField readFieldBegin = tProtocol.readFieldBegin();
                if (readFieldBegin.type == 0) {
                    tProtocol.readStructEnd();
                    return;
                } else {
                    TProtocolUtil.skip(tProtocol, readFieldBegin.type);
                    tProtocol.readFieldEnd();
                }
            }
        }

        public void write(TProtocol tProtocol) throws TException {
            EmptyStructWriter.writeEmptyStruct("addServiceFilter_result", tProtocol);
        }
    }

    /**
     * Implemented both by Client, which forwards each call over the wire, and by the server-side
     * handler that Processor dispatches to.
     */
    public interface Iface {
        void addServiceFilter(Map<String, String> map, CallbackInfo callbackInfo) throws TException;

        void removeServiceFilter(Map<String, String> map, CallbackInfo callbackInfo) throws TException;

        boolean refresh(Map<String, String> map, CallbackInfo callbackInfo) throws TException;
    }

    /**
     * Dispatches one incoming message per call to the handler held in iface_.
     */
    public static class Processor<I extends Iface> implements TProcessor {
        public Iface iface_;

        public Processor(Iface iface) {
            this.iface_ = iface;
        }

        @Override // org.apache.thrift.TProcessor
        public boolean process(TProtocol tProtocol, TProtocol tProtocol2) throws TException {
            // Passing null makes processMessage read the message header itself.
            return processMessage(tProtocol, tProtocol2, null);
        }

        /**
         * A caller that has already read the header can pass it in. Returns true once a reply or
         * exception message has been written and flushed, and false after a protocol error.
         */
        public boolean processMessage(TProtocol tProtocol, TProtocol tProtocol2, TMessage tMessage) throws TException {
            if (tMessage == null) {
                tMessage = tProtocol.readMessageBegin();
            }
            // The request's sequence id is saved so every reply can echo it back for the client's
            // out-of-sequence check.
            int i = tMessage.seqid;
            try {
                if (tMessage.name.equals("addServiceFilter")) {
                    AddServiceFilterArgs addServiceFilterArgs2 = new AddServiceFilterArgs();
                    addServiceFilterArgs2.read(tProtocol);
                    tProtocol.readMessageEnd();
                    AddServiceFilterResult addServiceFilterResult = new AddServiceFilterResult();
                    // The handler runs only after the whole request, including the message end,
                    // has been read.
                    this.iface_.addServiceFilter(addServiceFilterArgs2.filter, addServiceFilterArgs2.callback);
                    // Type 2 is REPLY.
                    tProtocol2.writeMessageBegin(new TMessage("addServiceFilter", (byte) 2, i));
                    addServiceFilterResult.write(tProtocol2);
                } else if (tMessage.name.equals("removeServiceFilter")) {
                    RemoveServiceFilterArgs removeServiceFilterArgs = new RemoveServiceFilterArgs();
                    removeServiceFilterArgs.read(tProtocol);
                    tProtocol.readMessageEnd();
                    RemoveServiceFilterResult removeServiceFilterResult = new RemoveServiceFilterResult();
                    this.iface_.removeServiceFilter(removeServiceFilterArgs.filter, removeServiceFilterArgs.callback);
                    tProtocol2.writeMessageBegin(new TMessage("removeServiceFilter", (byte) 2, i));
                    removeServiceFilterResult.write(tProtocol2);
                } else if (tMessage.name.equals("refresh")) {
                    RefreshArgs refreshArgs = new RefreshArgs();
                    refreshArgs.read(tProtocol);
                    tProtocol.readMessageEnd();
                    RefreshResult refreshResult = new RefreshResult();
                    // The handler's boolean becomes field 0 of the result.
                    refreshResult.success = this.iface_.refresh(refreshArgs.filter, refreshArgs.callback);
                    // The flag is set even for a false return, so that the result field is written
                    // and the client does not report MISSING_RESULT.
                    refreshResult.issetBitfield[0] = true;
                    tProtocol2.writeMessageBegin(new TMessage("refresh", (byte) 2, i));
                    refreshResult.write(tProtocol2);
                } else {
                    // For an unknown name, the argument struct is skipped as type 12 so the input
                    // stays aligned. The client then gets an EXCEPTION message with code 1,
                    // UNKNOWN_METHOD.
                    TProtocolUtil.skip(tProtocol, (byte) 12);
                    tProtocol.readMessageEnd();
                    TApplicationException tApplicationException = new TApplicationException(1, "Invalid method name: '" + tMessage.name + "'");
                    tProtocol2.writeMessageBegin(new TMessage(tMessage.name, (byte) 3, tMessage.seqid));
                    tApplicationException.write(tProtocol2);
                }
                // All three known methods and the unknown-method branch share this closing and
                // flush.
                tProtocol2.writeMessageEnd();
                tProtocol2.getTransport().flush();
                return true;
            } catch (TProtocolException e2) {
                tProtocol.readMessageEnd();
                TApplicationException tApplicationException2 = new TApplicationException(7, e2.getMessage());
                ApplicationExceptionWriter.writeException(tProtocol2, new TMessage(tMessage.name, (byte) 3, i), tApplicationException2, tProtocol2);
                return false;
            }
        }
    }
}
