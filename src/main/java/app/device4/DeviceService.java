/*
 * Implements both ends of a two-method Thrift RPC service that returns lists of AuthTransport and
 * WPENInfo structs, each selected by one boolean flag. On the client side, Client writes a CALL
 * message with an args struct, then blocks reading the reply on the input protocol and unpacks a
 * result struct. On the server side, Processor reads the message header, chooses a branch by
 * method name, passes the decoded flag to an Iface implementation and writes the returned list
 * back under the caller's sequence id. The args and result classes hold the field-by-field wire
 * encoding that both sides share.
 */
package app.device4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import fileservice.ApplicationExceptionWriter;
import fileservice.StructHeaderWriter;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;

public class DeviceService {
   /**
    * Server-side dispatcher: each call consumes exactly one incoming message from iprot and writes
    * exactly one reply message to oprot.
    */
   public static class Processor<I extends Iface> implements TProcessor {
      public Iface iface_;

      public Processor(Iface iface) {
         this.iface_ = iface;
      }

      @Override
      public boolean process(TProtocol iprot, TProtocol oprot) throws TException {
         return this.processMessage(iprot, oprot, (TMessage)null);
      }

      /**
       * When a caller has already read the header it passes it in as msg; a null msg makes this
       * method read the header itself, so the header is never read twice.
       */
      public boolean processMessage(TProtocol iprot, TProtocol oprot, TMessage msg) throws TException {
         if (msg == null) {
            msg = iprot.readMessageBegin();
         }

         // Every reply, including exception replies, reuses the request's sequence id so the
         // client can match it against its own counter.
         int seqid = msg.seqid;

         try {
            boolean success;
            TMessage reply;
            // The method name is the only dispatch key; any name other than these two falls
            // through to the unknown-method branch.
            if (msg.name.equals("getDeviceServicesInfo")) {
               DeviceService.GetDeviceServicesInfoArgs args = new DeviceService.GetDeviceServicesInfoArgs();
               // The args and the message end are read in full before the handler runs, so the
               // input stream is already positioned at the next message when the reply is written.
               args.read(iprot);
               iprot.readMessageEnd();
               DeviceService.GetDeviceServicesInfoResult result = new DeviceService.GetDeviceServicesInfoResult();
               // Only TProtocolException is caught below, so any other TException thrown by the
               // handler leaves this method without a reply being written.
               result.success = this.iface_.getDeviceServicesInfo(args.includeInaccessible);
               // Message type 2 is the Thrift REPLY type.
               oprot.writeMessageBegin(new TMessage("getDeviceServicesInfo", (byte)2, seqid));
               result.write(oprot);
               oprot.writeMessageEnd();
               // Flushing is needed because the client blocks in readMessageBegin until these
               // bytes arrive.
               oprot.getTransport().flush();
               success = true;
            } else if (msg.name.equals("getWPENInfo")) {
               DeviceService.GetWPENInfoArgs args = new DeviceService.GetWPENInfoArgs();
               args.read(iprot);
               iprot.readMessageEnd();
               DeviceService.GetWPENInfoResult result = new DeviceService.GetWPENInfoResult();
               result.success = this.iface_.getWPENInfo(args.includeInvalidSubscribers);
               oprot.writeMessageBegin(new TMessage("getWPENInfo", (byte)2, seqid));
               result.write(oprot);
               oprot.writeMessageEnd();
               oprot.getTransport().flush();
               success = true;
            } else {
               // Type 12 is a struct: the unread args struct is skipped so the stream stays
               // aligned on message boundaries even though the call is rejected.
               TProtocolUtil.skip(iprot, (byte)12);
               iprot.readMessageEnd();
               // Code 1 is UNKNOWN_METHOD, and type 3 marks the reply as an EXCEPTION message
               // rather than a normal result.
               TApplicationException exception = new TApplicationException(1, "Invalid method name: '" + msg.name + "'");
               reply = new TMessage(msg.name, (byte)3, msg.seqid);
               oprot.writeMessageBegin(reply);
               exception.write(oprot);
               oprot.writeMessageEnd();
               oprot.getTransport().flush();
               // An unknown method still counts as handled and returns true, because a well-formed
               // exception reply was sent.
               success = true;
            }

            return success;
         } catch (TProtocolException e) {
            iprot.readMessageEnd();
            TApplicationException exception = new TApplicationException(7, e.getMessage());
            TMessage reply = new TMessage(msg.name, (byte)3, seqid);
            ApplicationExceptionWriter.writeException(oprot, reply, exception, oprot);
            return false;
         }
      }
   }

   /**
    * Blocking client: every call writes a request and then reads its reply on the same pair of
    * protocols, so calls on one instance must not overlap.
    */
   public static class Client implements TServiceClient, DeviceService.Iface {
      public TProtocol iprot_;
      public TProtocol oprot_;
      /**
       * Starts at 0 and is pre-incremented per call, so the first request carries sequence id 1.
       */
      public int seqid_;

      public Client(TProtocol iprot, TProtocol oprot) {
         this.iprot_ = iprot;
         this.oprot_ = oprot;
      }

      @Override
      public TProtocol getInputProtocol() {
         return this.iprot_;
      }

      @Override
      public TProtocol getOutputProtocol() {
         return this.oprot_;
      }

      @Override
      public List<AuthTransport> getDeviceServicesInfo(boolean includeInaccessible) throws TException {
         // Type 1 is CALL; the incremented id is kept in seqid_ for the out-of-sequence check
         // after the reply arrives.
         TMessage msg = new TMessage("getDeviceServicesInfo", (byte)1, ++this.seqid_);
         DeviceService.GetDeviceServicesInfoArgs args = new DeviceService.GetDeviceServicesInfoArgs(includeInaccessible);
         this.oprot_.writeMessageBegin(msg);
         args.write(this.oprot_);
         this.oprot_.writeMessageEnd();
         this.oprot_.getTransport().flush();
         TMessage response = this.iprot_.readMessageBegin();
         // An EXCEPTION reply is checked before the sequence id, so a server-side error is thrown
         // even when its id does not match.
         if (response.type == 3) {
            TApplicationException x = TApplicationException.read(this.iprot_);
            this.iprot_.readMessageEnd();
            throw x;
         } else if (response.seqid != this.seqid_) {
            throw new TApplicationException(4, "getDeviceServicesInfo failed: out of sequence response");
         } else {
            DeviceService.GetDeviceServicesInfoResult result = new DeviceService.GetDeviceServicesInfoResult();
            result.read(this.iprot_);
            this.iprot_.readMessageEnd();
            // A reply whose result struct has no success field leaves success null and raises code
            // 5 (MISSING_RESULT); an empty list is still returned normally.
            if (result.success != null) {
               return result.success;
            } else {
               throw new TApplicationException(5, "getDeviceServicesInfo failed: unknown result");
            }
         }
      }

      @Override
      public List<WPENInfo> getWPENInfo(boolean includeInvalidSubscribers) throws TException {
         TMessage msg = new TMessage("getWPENInfo", (byte)1, ++this.seqid_);
         DeviceService.GetWPENInfoArgs args = new DeviceService.GetWPENInfoArgs(includeInvalidSubscribers);
         this.oprot_.writeMessageBegin(msg);
         args.write(this.oprot_);
         this.oprot_.writeMessageEnd();
         this.oprot_.getTransport().flush();
         TMessage response = this.iprot_.readMessageBegin();
         // Same reply handling as getDeviceServicesInfo: exception reply first, then the sequence
         // check, then the result.
         if (response.type == 3) {
            TApplicationException x = TApplicationException.read(this.iprot_);
            this.iprot_.readMessageEnd();
            throw x;
         } else if (response.seqid != this.seqid_) {
            throw new TApplicationException(4, "getWPENInfo failed: out of sequence response");
         } else {
            DeviceService.GetWPENInfoResult result = new DeviceService.GetWPENInfoResult();
            result.read(this.iprot_);
            this.iprot_.readMessageEnd();
            if (result.success != null) {
               return result.success;
            } else {
               throw new TApplicationException(5, "getWPENInfo failed: unknown result");
            }
         }
      }

      /**
       * The one-argument form uses the same protocol object for both reading and writing.
       */
      public static class ClientFactory implements TServiceClientFactory<DeviceService.Client> {
         @Override
         public DeviceService.Client getClient(TProtocol prot) {
            return new DeviceService.Client(prot, prot);
         }

         @Override
         public DeviceService.Client getClient(TProtocol iprot, TProtocol oprot) {
            return new DeviceService.Client(iprot, oprot);
         }
      }
   }

   /**
    * Result wrapper for getWPENInfo: the returned list travels as field id 0 with list type 15.
    */
   public static final class GetWPENInfoResult implements Serializable {
      public List<WPENInfo> success;
      public static final TField SUCCESS_FIELD = new TField("success", (byte)15, (short)0);

      public GetWPENInfoResult() {
      }

      public GetWPENInfoResult(List<WPENInfo> success) {
         this();
         this.success = success;
      }

      /**
       * Reads fields until a STOP field (type 0); unknown ids and fields with an unexpected type
       * are skipped, so success stays null unless a list-typed field 0 arrives.
       */
      public void read(TProtocol iprot) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
               iprot.readStructEnd();
               return;
            }

            switch(field.id) {
            case 0:
               if (field.type == 15) {
                  TList _list10 = iprot.readListBegin();
                  // The list is sized from the element count in the list header, and each element
                  // is decoded in place by WPENInfo.read.
                  this.success = new ArrayList<WPENInfo>(_list10.size);

                  for(int _i11 = 0; _i11 < _list10.size; ++_i11) {
                     WPENInfo _elem12 = new WPENInfo();
                     _elem12.read(iprot);
                     this.success.add(_elem12);
                  }

                  iprot.readListEnd();
                  break;
               } else {
                  TProtocolUtil.skip(iprot, field.type);
                  break;
               }
            default:
               TProtocolUtil.skip(iprot, field.type);
            }

            iprot.readFieldEnd();
         }
      }

      public void write(TProtocol oprot) throws TException {
         StructHeaderWriter.writeStructHeader("getWPENInfo_result", oprot);
         // A null list is left out entirely, which the client then reports as MISSING_RESULT; an
         // empty list is written with size 0.
         if (this.success != null) {
            oprot.writeFieldBegin(SUCCESS_FIELD);
            // Element type 12 declares every entry to be a struct.
            oprot.writeListBegin(new TList((byte)12, this.success.size()));

            for(WPENInfo _iter13 : this.success) {
               _iter13.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
         }

         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   /**
    * Argument wrapper for getWPENInfo carrying one boolean as field id 1.
    */
   public static final class GetWPENInfoArgs implements Serializable {
      public boolean includeInvalidSubscribers;
      public static final TField INCLUDE_INVALID_SUBSCRIBERS_FIELD = new TField("includeInvalidSubscribers", (byte)2, (short)1);
      public static final int SERIAL_VERSION = 0;
      /**
       * isSet[0] records whether the flag came from a constructor or from the wire; if field 1 is
       * missing on read, the flag stays false and isSet[0] stays false.
       */
      public boolean[] isSet = new boolean[1];

      public GetWPENInfoArgs() {
      }

      public GetWPENInfoArgs(boolean includeInvalidSubscribers) {
         this();
         this.includeInvalidSubscribers = includeInvalidSubscribers;
         this.isSet[0] = true;
      }

      public void read(TProtocol iprot) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
               iprot.readStructEnd();
               return;
            }

            switch(field.id) {
            case 1:
               // Only a BOOL (type 2) field is accepted for id 1; any other type is skipped and
               // leaves the default false.
               if (field.type == 2) {
                  this.includeInvalidSubscribers = iprot.readBool();
                  this.isSet[0] = true;
                  break;
               } else {
                  TProtocolUtil.skip(iprot, field.type);
                  break;
               }
            default:
               TProtocolUtil.skip(iprot, field.type);
            }

            iprot.readFieldEnd();
         }
      }

      public void write(TProtocol oprot) throws TException {
         StructHeaderWriter.writeStructHeader("getWPENInfo_args", oprot);
         // The flag is written every time, whatever isSet says, so the receiver always gets a
         // value.
         oprot.writeFieldBegin(INCLUDE_INVALID_SUBSCRIBERS_FIELD);
         oprot.writeBool(this.includeInvalidSubscribers);
         oprot.writeFieldEnd();
         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   /**
    * Result wrapper for getDeviceServicesInfo with the same layout as GetWPENInfoResult, holding
    * AuthTransport elements.
    */
   public static final class GetDeviceServicesInfoResult implements Serializable {
      public List<AuthTransport> success;
      public static final TField SUCCESS_FIELD = new TField("success", (byte)15, (short)0);

      public GetDeviceServicesInfoResult() {
      }

      public GetDeviceServicesInfoResult(List<AuthTransport> success) {
         this();
         this.success = success;
      }

      public void read(TProtocol iprot) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
               iprot.readStructEnd();
               return;
            }

            switch(field.id) {
            case 0:
               // A field 0 of any type other than LIST is skipped, and success is left null.
               if (field.type == 15) {
                  TList _list2 = iprot.readListBegin();
                  this.success = new ArrayList<AuthTransport>(_list2.size);

                  for(int _i3 = 0; _i3 < _list2.size; ++_i3) {
                     AuthTransport _elem4 = new AuthTransport();
                     _elem4.read(iprot);
                     this.success.add(_elem4);
                  }

                  iprot.readListEnd();
                  break;
               } else {
                  TProtocolUtil.skip(iprot, field.type);
                  break;
               }
            default:
               TProtocolUtil.skip(iprot, field.type);
            }

            iprot.readFieldEnd();
         }
      }

      public void write(TProtocol oprot) throws TException {
         StructHeaderWriter.writeStructHeader("getDeviceServicesInfo_result", oprot);
         if (this.success != null) {
            oprot.writeFieldBegin(SUCCESS_FIELD);
            oprot.writeListBegin(new TList((byte)12, this.success.size()));

            for(AuthTransport _iter5 : this.success) {
               _iter5.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
         }

         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   /**
    * Argument wrapper for getDeviceServicesInfo, encoded exactly like GetWPENInfoArgs.
    */
   public static final class GetDeviceServicesInfoArgs implements Serializable {
      public boolean includeInaccessible;
      public static final TField INCLUDE_INACCESSIBLE_FIELD = new TField("includeInaccessible", (byte)2, (short)1);
      public static final int SERIAL_VERSION = 0;
      public boolean[] isSet = new boolean[1];

      public GetDeviceServicesInfoArgs() {
      }

      public GetDeviceServicesInfoArgs(boolean includeInaccessible) {
         this();
         this.includeInaccessible = includeInaccessible;
         this.isSet[0] = true;
      }

      public void read(TProtocol iprot) throws TException {
         iprot.readStructBegin();

         while(true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
               iprot.readStructEnd();
               return;
            }

            switch(field.id) {
            case 1:
               if (field.type == 2) {
                  this.includeInaccessible = iprot.readBool();
                  this.isSet[0] = true;
                  break;
               } else {
                  TProtocolUtil.skip(iprot, field.type);
                  break;
               }
            default:
               TProtocolUtil.skip(iprot, field.type);
            }

            iprot.readFieldEnd();
         }
      }

      public void write(TProtocol oprot) throws TException {
         // The includeInaccessible flag is always sent as field id 1, matching the id that read
         // expects.
         StructHeaderWriter.writeStructHeader("getDeviceServicesInfo_args", oprot);
         oprot.writeFieldBegin(INCLUDE_INACCESSIBLE_FIELD);
         oprot.writeBool(this.includeInaccessible);
         oprot.writeFieldEnd();
         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }
   }

   /**
    * Contract implemented by Client and the object given to Processor; the Processor forwards each
    * decoded flag here unchanged.
    */
   public interface Iface {
      List<AuthTransport> getDeviceServicesInfo(boolean includeInaccessible) throws TException;

      List<WPENInfo> getWPENInfo(boolean includeInvalidSubscribers) throws TException;
   }
}
