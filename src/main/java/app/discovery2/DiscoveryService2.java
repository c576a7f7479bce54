/*
 * Carries four discovery notifications over Thrift, each with an explorer id; serviceAdded and
 * serviceRemoved also carry a Device and a ServiceDescription2. Client encodes each call into its
 * args struct and flushes it, and Processor reads the message name, decodes the matching args
 * struct and calls the Iface implementation. Only discoveryComplete is a round trip: the client
 * waits for a reply and the processor writes an empty result struct back. searchComplete,
 * serviceAdded and serviceRemoved are sent with no reply awaited or written, and both sides must
 * keep this split or a reader would wait for a message that never comes.
 */
package app.discovery2;

import java.io.Serializable;

import fileservice.ApplicationExceptionWriter;
import fileservice.EmptyStructWriter;
import fileservice.StructHeaderWriter;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

public class DiscoveryService2 {

  /**
   * Wire form of discoveryComplete's single argument, an optional STRING field with id 1.
   */
  public static final class DiscoveryCompleteArgs implements Serializable {

    /**
     * Name, Thrift type code 11 (STRING) and field id 1; read() matches on id and type only, so
     * the id and type here must stay in step with it.
     */
    public static final TField explorerIdField = new TField("explorerId", (byte) 11,
        (short) 1);

    /**
     * Stays null when absent on the wire, and write() then omits the field, so null round-trips as
     * null.
     */
    public String explorerId;

    public DiscoveryCompleteArgs() {
    }

    public DiscoveryCompleteArgs(
        String explorerId) {
      this.explorerId = explorerId;
    }

    /**
     * Loops over fields until STOP. Id 1 with STRING type sets explorerId; a wrong type for id 1,
     * or any other id, is skipped, so extra or retyped fields from a peer decode without error.
     */
    public void read(TProtocol iProt) throws TException {
      TField field;
      iProt.readStructBegin();
      while (true) {
        field = iProt.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRING) {
            this.explorerId = iProt.readString();
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iProt, field.type);
          break;
        }
        // Called after every field, whichever branch ran, to keep the protocol's field framing
        // balanced.
        iProt.readFieldEnd();
      }
      iProt.readStructEnd();
    }

    /**
     * Writes the header, the optional field, then the STOP marker that ends the reader's loop,
     * then the struct end.
     */
    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("discoveryComplete_args", oprot);
      if (this.explorerId != null) {
        oprot.writeFieldBegin(explorerIdField);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply body of discoveryComplete; it has no fields, so read() consumes and discards whatever
   * the peer sends up to STOP.
   */
  public static final class DiscoveryCompleteResult implements Serializable {

    public void read(TProtocol iProt) throws TException {
      TField field;
      iProt.readStructBegin();
      while (true) {
        field = iProt.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        default:
          TProtocolUtil.skip(iProt, field.type);
          break;
        }
        iProt.readFieldEnd();
      }
      iProt.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("discoveryComplete_result", oprot);
    }
  }

  /**
   * Same wire layout and decoding as DiscoveryCompleteArgs; only the struct name written in the
   * header differs.
   */
  public static final class SearchCompleteArgs implements Serializable {

    public static final TField explorerIdField = new TField("explorerId", (byte) 11,
        (short) 1);

    public String explorerId;

    public SearchCompleteArgs() {
    }

    public SearchCompleteArgs(
        String explorerId) {
      this.explorerId = explorerId;
    }

    public void read(TProtocol iProt) throws TException {
      TField field;
      iProt.readStructBegin();
      while (true) {
        field = iProt.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRING) {
            this.explorerId = iProt.readString();
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iProt, field.type);
          break;
        }
        iProt.readFieldEnd();
      }
      iProt.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("searchComplete_args", oprot);
      if (this.explorerId != null) {
        oprot.writeFieldBegin(explorerIdField);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Three optional fields: device (id 1, STRUCT, type code 12), description (id 2, STRUCT) and
   * explorerId (id 3, STRING).
   */
  public static final class ServiceAddedArgs implements Serializable {

    public static final TField deviceField = new TField("device", (byte) 12,
        (short) 1);
    /**
     * Readers match on id 2 and type, so this name string plays no part in decoding here.
     */
    public static final TField descriptionField = new TField("descriprion", (byte) 12,
        (short) 2);
    public static final TField explorerIdField = new TField("explorerId", (byte) 11,
        (short) 3);

    public Device device;
    public ServiceDescription2 description;
    public String explorerId;

    public ServiceAddedArgs() {
    }

    public ServiceAddedArgs(
        Device device,
        ServiceDescription2 description,
        String explorerId) {
      this.device = device;
      this.description = description;
      this.explorerId = explorerId;
    }

    public void read(TProtocol iProt) throws TException {
      TField field;
      iProt.readStructBegin();
      while (true) {
        field = iProt.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          // A fresh Device reads its own nested struct through to its STOP, leaving this loop
          // positioned at the next outer field.
          if (field.type == TType.STRUCT) {
            this.device = new Device();
            this.device.read(iProt);
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.description = new ServiceDescription2();
            this.description.read(iProt);
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRING) {
            this.explorerId = iProt.readString();
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iProt, field.type);
          break;
        }
        iProt.readFieldEnd();
      }
      iProt.readStructEnd();
    }

    /**
     * Fields go out in id order and only when non-null; with device set, description null and
     * explorerId "x", fields 1 and 3 are written, then STOP.
     */
    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("serviceAdded_args", oprot);
      if (this.device != null) {
        oprot.writeFieldBegin(deviceField);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.description != null) {
        oprot.writeFieldBegin(descriptionField);
        this.description.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.explorerId != null) {
        oprot.writeFieldBegin(explorerIdField);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Same wire shape as ServiceAddedArgs apart from the struct name, so the processor tells the two
   * apart by message name, not by contents.
   */
  public static final class ServiceRemovedArgs implements Serializable {

    public static final TField deviceField = new TField("device", (byte) 12,
        (short) 1);
    public static final TField descriptionField = new TField("descriprion", (byte) 12,
        (short) 2);
    public static final TField explorerIdField = new TField("explorerId", (byte) 11,
        (short) 3);

    public Device device;
    public ServiceDescription2 description;
    public String explorerId;

    public ServiceRemovedArgs() {
    }

    public ServiceRemovedArgs(
        Device device,
        ServiceDescription2 description,
        String explorerId) {
      this.device = device;
      this.description = description;
      this.explorerId = explorerId;
    }

    public void read(TProtocol iProt) throws TException {
      TField field;
      iProt.readStructBegin();
      while (true) {
        field = iProt.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
        case 1:
          if (field.type == TType.STRUCT) {
            this.device = new Device();
            this.device.read(iProt);
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        case 2:
          if (field.type == TType.STRUCT) {
            this.description = new ServiceDescription2();
            this.description.read(iProt);
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        case 3:
          if (field.type == TType.STRING) {
            this.explorerId = iProt.readString();
          } else {
            TProtocolUtil.skip(iProt, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iProt, field.type);
          break;
        }
        iProt.readFieldEnd();
      }
      iProt.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("serviceRemoved_args", oprot);
      if (this.device != null) {
        oprot.writeFieldBegin(deviceField);
        this.device.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.description != null) {
        oprot.writeFieldBegin(descriptionField);
        this.description.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.explorerId != null) {
        oprot.writeFieldBegin(explorerIdField);
        oprot.writeString(this.explorerId);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Implemented by the receiving side and handed to Processor; Client also implements it so remote
   * calls use the same signatures.
   */
  public interface Iface {

    public void discoveryComplete(
        String explorerId)
        throws TException;

    public void searchComplete(
        String explorerId)
        throws TException;

    public void serviceAdded(
        Device device,
        ServiceDescription2 descriprion,
        String explorerId)
        throws TException;

    public void serviceRemoved(
        Device device,
        ServiceDescription2 descriprion,
        String explorerId)
        throws TException;
  }

  /**
   * One seqid_ counter and one protocol pair are shared by all calls, so each call's write, and
   * for discoveryComplete its read, must finish before the next call starts.
   */
  public static class Client implements TServiceClient, Iface {

    public TProtocol iprot_;
    public TProtocol oprot_;

    public Client(TProtocol iprot, TProtocol oprot) {
      iprot_ = iprot;
      oprot_ = oprot;
    }

    public TProtocol getInputProtocol() {
      return this.iprot_;
    }

    public TProtocol getOutputProtocol() {
      return this.oprot_;
    }

    /**
     * Starts at 0 and is pre-incremented by every call, one-way ones included, so the first call
     * sends 1; past Integer.MAX_VALUE it wraps negative, which the equality check at 388 still
     * handles.
     */
    public int seqid_;

    public void discoveryComplete(
        String explorerId)
        throws TException {
      // The flush pushes the request out before this thread blocks reading the reply.
      oprot_.writeMessageBegin(new TMessage("discoveryComplete", TMessageType.CALL, ++this.seqid_));
      DiscoveryCompleteArgs args = new DiscoveryCompleteArgs();
      args.explorerId = explorerId;
      args.write(oprot_);
      oprot_.writeMessageEnd();
      oprot_.getTransport().flush();

      TMessage msg = iprot_.readMessageBegin();
      // An EXCEPTION reply is decoded and thrown before the seqid check, so it surfaces whatever
      // seqid it carries.
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException e = TApplicationException.read(iprot_);
        iprot_.readMessageEnd();
        throw e;
      }
      // After three calls seqid_ is 3; a reply carrying 2 raises BAD_SEQUENCE_ID here.
      if (msg.seqid != this.seqid_) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID,
            "discoveryComplete failed: out of sequence response");
      }
      // The result has no fields; it is read only to consume the reply body so the input stream
      // sits at the next message.
      DiscoveryCompleteResult result = new DiscoveryCompleteResult();
      result.read(iprot_);
      iprot_.readMessageEnd();
      return;
    }

    public void searchComplete(
        String explorerId)
        throws TException {
      // Returns right after the flush without reading anything, matching the processor, which
      // writes no reply for this name.
      oprot_.writeMessageBegin(new TMessage("searchComplete", TMessageType.CALL, ++this.seqid_));
      SearchCompleteArgs args = new SearchCompleteArgs();
      args.explorerId = explorerId;
      args.write(oprot_);
      oprot_.writeMessageEnd();
      oprot_.getTransport().flush();
    }

    public void serviceAdded(
        Device device,
        ServiceDescription2 descriprion,
        String explorerId)
        throws TException {
      // Sent the same way as searchComplete; the descriprion parameter becomes the args'
      // description field.
      oprot_.writeMessageBegin(new TMessage("serviceAdded", TMessageType.CALL, ++this.seqid_));
      ServiceAddedArgs args = new ServiceAddedArgs();
      args.device = device;
      args.description = descriprion;
      args.explorerId = explorerId;
      args.write(oprot_);
      oprot_.writeMessageEnd();
      oprot_.getTransport().flush();
    }

    public void serviceRemoved(
        Device device,
        ServiceDescription2 descriprion,
        String explorerId)
        throws TException {
      oprot_.writeMessageBegin(new TMessage("serviceRemoved", TMessageType.CALL, ++this.seqid_));
      ServiceRemovedArgs args = new ServiceRemovedArgs();
      args.device = device;
      args.description = descriprion;
      args.explorerId = explorerId;
      args.write(oprot_);
      oprot_.writeMessageEnd();
      oprot_.getTransport().flush();
    }

    /**
     * Builds clients for callers that hold protocols rather than constructing Client directly.
     */
    public static class ClientFactory implements TServiceClientFactory<Client> {

      /**
       * Uses one protocol for both directions, as when a single duplex transport carries requests
       * and replies.
       */
      public Client getClient(TProtocol prot) {
        return new Client(prot, prot);
      }

      public Client getClient(TProtocol iprot, TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }
  }

  public static class Processor<I extends Iface> implements TProcessor {

    /**
     * Receives every decoded call; dispatch passes the args fields through as decoded, nulls
     * included.
     */
    public Iface iface_;

    public Processor(Iface iface) {
      iface_ = iface;
    }


    /**
     * A non-null msg means the caller already read the header; null means it is still on the
     * stream and is read here. Names are matched exactly, case included.
     */
    public boolean dispatch(TProtocol iprot, TProtocol oprot, TMessage msg) throws TException {
      if (msg == null) {
        msg = iprot.readMessageBegin();
      }
      // Kept outside the try so the catch block can echo it in the error reply.
      int seqid = msg.seqid;
      try {
        if (msg.name.equals("serviceAdded")) {
          ServiceAddedArgs args = new ServiceAddedArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          // No reply is written for this name, in line with Client.serviceAdded not reading one.
          this.iface_.serviceAdded(args.device, args.description, args.explorerId);
        } else if (msg.name.equals("serviceRemoved")) {
          ServiceRemovedArgs args = new ServiceRemovedArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          this.iface_.serviceRemoved(args.device, args.description, args.explorerId);
        } else if (msg.name.equals("searchComplete")) {
          SearchCompleteArgs args = new SearchCompleteArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          this.iface_.searchComplete(args.explorerId);
        } else if (msg.name.equals("discoveryComplete")) {
          DiscoveryCompleteArgs args = new DiscoveryCompleteArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          DiscoveryCompleteResult result = new DiscoveryCompleteResult();
          // The reply is written only after the implementation returns; it uses the request's
          // seqid so the client's check at 388 passes.
          this.iface_.discoveryComplete(args.explorerId);
          oprot.writeMessageBegin(new TMessage("discoveryComplete", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else {
          // The unknown call's body is skipped as one struct so the stream reaches message end.
          // The caller then gets an UNKNOWN_METHOD exception under the request's seqid, and
          // dispatch still returns true.
          TProtocolUtil.skip(iprot, TType.STRUCT);
          iprot.readMessageEnd();
          TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
              "Invalid method name: '" + msg.name + "'");
          oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        }
        return true;
      } catch (TProtocolException e) {
        iprot.readMessageEnd();
        TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR,
            e.getMessage());
        ApplicationExceptionWriter.writeException(oprot, 
            new TMessage(msg.name, TMessageType.EXCEPTION, seqid), x,
            oprot);
        return false;
      }
    }

    /**
     * Passes null so dispatch reads the message header itself.
     */
    public boolean process(TProtocol iprot, TProtocol oprot) throws TException {
      return dispatch(iprot, oprot, null);
    }
  }
}
