/*
 * Carries four property-registration calls over Thrift: registerProperties,
 * registerExtendedProperties, deregisterAllProperties and publisherPropertiesChanged. Each returns
 * a ResultCode. On the caller side, the client writes an args struct into a CALL message, flushes
 * it, then reads back either an EXCEPTION message or a REPLY whose result struct holds the code.
 * On the receiving side, the processor reads the message name, decodes the matching args struct,
 * calls the handler and writes the result struct back under the same sequence id. Each args/result
 * pair reads fields by numeric id and skips fields it does not know, and its write omits null
 * fields.
 */
package app.property.rpc;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import fileservice.ApplicationExceptionWriter;
import fileservice.StructHeaderWriter;

/**
 * Outer holder for the handler contract, the client, the processor and the per-call args and
 * result structs.
 */
public class PublisherPropertiesService {

  /**
   * Contract shared by both sides: the client implements it by sending RPCs, and the processor
   * forwards decoded calls to an implementation of it. If an implementation returns null, the
   * reply carries no success field and the calling client throws MISSING_RESULT.
   */
  public interface PublisherPropertiesHandler {

    public ResultCode publishPropertiesChanged(ServiceDescription2 publisher, List<EndpointInfo> changedProperties, Device sourceDevice) throws TException;

    public ResultCode registerExtendedProperties(ServiceDescription2 publisher, List<EndpointInfo> properties, Device sourceDevice) throws TException;

    public ResultCode deregisterAllProperties(ServiceDescription2 publisher, Device sourceDevice) throws TException;

    public ResultCode registerProperties(ServiceDescription2 publisher, List<EndpointInfo> properties, Device sourceDevice) throws TException;

  }

  /**
   * Blocking client that makes one request/response exchange per method call over its input and
   * output protocols. The protocols and the seqid counter are shared by all four methods, so calls
   * on one instance must not overlap.
   */
  public static class PublisherPropertiesServiceClient implements
      TServiceClient, PublisherPropertiesHandler {

    /**
     * Factory that lets Thrift client pools build this client from one protocol or from a separate
     * input/output pair.
     */
    public static class PublisherPropertiesServiceClientFactory
        implements TServiceClientFactory<PublisherPropertiesServiceClient> {

      @Override
      public PublisherPropertiesServiceClient getClient(TProtocol prot) {
        // One protocol serves both directions here, so requests and replies travel over the same
        // transport.
        return new PublisherPropertiesServiceClient(prot, prot);
      }

      @Override
      public PublisherPropertiesServiceClient getClient(TProtocol iprot, TProtocol oprot) {
        return new PublisherPropertiesServiceClient(iprot, oprot);
      }
    }

    /**
     * Stores the protocols as given; nothing is opened or checked until the first call.
     */
    public PublisherPropertiesServiceClient(TProtocol iprot, TProtocol oprot) {
      inputProtocol = iprot;
      outputProtocol = oprot;
    }

    /**
     * Public and mutable, so the protocols can be replaced between calls; every method reads these
     * fields at call time.
     */
    public TProtocol inputProtocol;
    public TProtocol outputProtocol;

    /**
     * Starts at 0 and is pre-incremented, so the first call sends 1. After Integer.MAX_VALUE it
     * wraps to a negative value, and the reply check still holds because the server echoes
     * whatever id it received.
     */
    public int seqid;

    @Override
    public TProtocol getInputProtocol() {
      return inputProtocol;
    }

    @Override
    public TProtocol getOutputProtocol() {
      return outputProtocol;
    }

    @Override
    public ResultCode publishPropertiesChanged(ServiceDescription2 publisher, List<EndpointInfo> changedProperties, Device sourceDevice) throws TException {
      // The wire name is "publisherPropertiesChanged", which differs from the Java method name;
      // the processor matches on this exact string.
      outputProtocol.writeMessageBegin(new TMessage("publisherPropertiesChanged", TMessageType.CALL, ++seqid));
      PublisherPropertiesChangedArgs args = new PublisherPropertiesChangedArgs();
      args.publisher = publisher;
      args.changedProperties = changedProperties;
      args.sourceDevice = sourceDevice;
      // Null arguments are left out of the struct rather than sent as empty values, so the server
      // sees them as null.
      args.write(outputProtocol);
      outputProtocol.writeMessageEnd();
      // The flush must come before the read, or a buffered transport could keep the request back
      // while this thread blocks waiting for the reply.
      outputProtocol.getTransport().flush();
      TMessage msg = inputProtocol.readMessageBegin();
      // An EXCEPTION reply is decoded and rethrown before the seqid check, so a server-side
      // UNKNOWN_METHOD or PROTOCOL_ERROR reaches the caller as a TApplicationException.
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }
      // The reply must echo the id just sent. For example, if this call sent 7 and the header says
      // 6, the method throws BAD_SEQUENCE_ID and does not read the result body.
      if (msg.seqid != seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "publisherPropertiesChanged failed: out of sequence response");
      }
      PublisherPropertiesChangedResult result = new PublisherPropertiesChangedResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();
      // success is null when the reply lacked field 0, when field 0 had a non-I32 type, or when
      // its value did not map to a ResultCode; all of these end in MISSING_RESULT.
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "publisherPropertiesChanged failed: unknown result");
    }

    @Override
    public ResultCode registerExtendedProperties(ServiceDescription2 publisher, List<EndpointInfo> properties, Device sourceDevice) throws TException {
      // Same exchange as publishPropertiesChanged, using the registerExtendedProperties args and
      // result structs.
      outputProtocol.writeMessageBegin(new TMessage("registerExtendedProperties", TMessageType.CALL, ++seqid));
      RegisterExtendedPropertiesArgs args = new RegisterExtendedPropertiesArgs();
      args.publisher = publisher;
      args.properties = properties;
      args.sourceDevice = sourceDevice;
      args.write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();
      TMessage msg = inputProtocol.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }
      // Guards against reading a reply meant for another request, as in the other methods.
      if (msg.seqid != seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "registerExtendedProperties failed: out of sequence response");
      }
      RegisterExtendedPropertiesResult result = new RegisterExtendedPropertiesResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "registerExtendedProperties failed: unknown result");
    }

    @Override
    public ResultCode deregisterAllProperties(ServiceDescription2 publisher, Device sourceDevice) throws TException {
      // Sends only the publisher and source device; this call has no property list.
      outputProtocol.writeMessageBegin(new TMessage("deregisterAllProperties", TMessageType.CALL, ++seqid));
      DeregisterAllPropertiesArgs args = new DeregisterAllPropertiesArgs();
      args.publisher = publisher;
      args.sourceDevice = sourceDevice;
      args.write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();
      TMessage msg = inputProtocol.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "deregisterAllProperties failed: out of sequence response");
      }
      DeregisterAllPropertiesResult result = new DeregisterAllPropertiesResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "deregisterAllProperties failed: unknown result");
    }

    @Override
    public ResultCode registerProperties(ServiceDescription2 publisher, List<EndpointInfo> properties, Device sourceDevice) throws TException {
      // Same exchange as the other methods, under the name registerProperties.
      outputProtocol.writeMessageBegin(new TMessage("registerProperties", TMessageType.CALL, ++seqid));
      RegisterPropertiesArgs args = new RegisterPropertiesArgs();
      args.publisher = publisher;
      args.properties = properties;
      args.sourceDevice = sourceDevice;
      args.write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();
      TMessage msg = inputProtocol.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "registerProperties failed: out of sequence response");
      }
      RegisterPropertiesResult result = new RegisterPropertiesResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();
      // A null result means the server's reply held no usable success value.
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "registerProperties failed: unknown result");
    }

  }
  /**
   * Server-side dispatcher that turns one incoming message into one handler call and one reply.
   * The type parameter is not used; calls go through the handler field.
   */
  public static class PublisherPropertiesServiceProcessor<I extends PublisherPropertiesHandler> implements TProcessor {
    /**
     * Called for every request; the processor adds no locking, so concurrent use depends on the
     * handler.
     */
    public PublisherPropertiesHandler handler;
    public PublisherPropertiesServiceProcessor(PublisherPropertiesHandler handler) {
      this.handler = handler;
    }

    @Override
    public boolean process(TProtocol in, TProtocol out) throws TException {
      // Passing null makes dispatch read the message header itself.
      return dispatch(in, out, null);
    }

    // Handles one call; reads the message header itself when msg is null.
    // Returns false after answering a malformed request with a protocol error.
    public boolean dispatch(TProtocol inputProtocol, TProtocol outputProtocol, TMessage msg) throws TException {
      if (msg == null) {
        msg = inputProtocol.readMessageBegin();
      }
      // Captured before the try block so the error path can reply under the same id.
      int seqid = msg.seqid;
      try {
        // Method names are matched as exact, case-sensitive strings; anything else falls through
        // to the UNKNOWN_METHOD reply.
        if (msg.name.equals("registerProperties")) {
          RegisterPropertiesArgs args = new RegisterPropertiesArgs();
          // The args struct and message end are consumed before the handler runs, which leaves the
          // input positioned at the next message.
          args.read(inputProtocol);
          inputProtocol.readMessageEnd();
          RegisterPropertiesResult result = new RegisterPropertiesResult();
          // A TException other than TProtocolException thrown by the handler propagates out of
          // dispatch, and no reply is written for this seqid.
          result.success = handler.registerProperties(args.publisher, args.properties, args.sourceDevice);
          // The reply reuses the request's name and seqid, which is what the client's
          // BAD_SEQUENCE_ID check compares against.
          outputProtocol.writeMessageBegin(new TMessage("registerProperties", TMessageType.REPLY, seqid));
          result.write(outputProtocol);
          outputProtocol.writeMessageEnd();
          outputProtocol.getTransport().flush();
        } else if (msg.name.equals("registerExtendedProperties")) {
          RegisterExtendedPropertiesArgs args = new RegisterExtendedPropertiesArgs();
          args.read(inputProtocol);
          inputProtocol.readMessageEnd();
          RegisterExtendedPropertiesResult result = new RegisterExtendedPropertiesResult();
          // Same flow as registerProperties, but forwarded to registerExtendedProperties.
          result.success = handler.registerExtendedProperties(args.publisher, args.properties, args.sourceDevice);
          outputProtocol.writeMessageBegin(new TMessage("registerExtendedProperties", TMessageType.REPLY, seqid));
          result.write(outputProtocol);
          outputProtocol.writeMessageEnd();
          outputProtocol.getTransport().flush();
        } else if (msg.name.equals("deregisterAllProperties")) {
          DeregisterAllPropertiesArgs args = new DeregisterAllPropertiesArgs();
          args.read(inputProtocol);
          inputProtocol.readMessageEnd();
          DeregisterAllPropertiesResult result = new DeregisterAllPropertiesResult();
          // Only two arguments are decoded for this call.
          result.success = handler.deregisterAllProperties(args.publisher, args.sourceDevice);
          outputProtocol.writeMessageBegin(new TMessage("deregisterAllProperties", TMessageType.REPLY, seqid));
          result.write(outputProtocol);
          outputProtocol.writeMessageEnd();
          outputProtocol.getTransport().flush();
        } else if (msg.name.equals("publisherPropertiesChanged")) {
          PublisherPropertiesChangedArgs args = new PublisherPropertiesChangedArgs();
          args.read(inputProtocol);
          inputProtocol.readMessageEnd();
          PublisherPropertiesChangedResult result = new PublisherPropertiesChangedResult();
          // The wire name publisherPropertiesChanged is routed to the handler's
          // publishPropertiesChanged.
          result.success = handler.publishPropertiesChanged(args.publisher, args.changedProperties, args.sourceDevice);
          outputProtocol.writeMessageBegin(new TMessage("publisherPropertiesChanged", TMessageType.REPLY, seqid));
          result.write(outputProtocol);
          outputProtocol.writeMessageEnd();
          outputProtocol.getTransport().flush();
        } else {
          // The unread args struct is skipped as a whole, so the input stays aligned for the next
          // message even though the method is rejected.
          TProtocolUtil.skip(inputProtocol, TType.STRUCT);
          inputProtocol.readMessageEnd();
          TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD,
            "Invalid method name: '" + msg.name + "'");
          // Answers under the unknown name and the caller's seqid, so the client takes its
          // EXCEPTION branch and rethrows UNKNOWN_METHOD.
          outputProtocol.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
          x.write(outputProtocol);
          outputProtocol.writeMessageEnd();
          outputProtocol.getTransport().flush();
        }
      } catch (TProtocolException e) {
        // Finishes the request message before answering, so the exception reply follows a closed
        // request.
        inputProtocol.readMessageEnd();
        TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage());
        // The caller receives PROTOCOL_ERROR carrying the decoder's message, under the original
        // name and seqid.
        ApplicationExceptionWriter.writeException(outputProtocol, new TMessage(msg.name, TMessageType.EXCEPTION, seqid), x, outputProtocol);
        // false tells the server loop that this request failed to decode; the client has still
        // been answered.
        return false;
      }
      return true;
    }

  }
  /**
   * Wire form of registerProperties arguments: publisher is field 1 (struct), properties is field
   * 2 (list of EndpointInfo structs), sourceDevice is field 3 (struct).
   */
  public static final class RegisterPropertiesArgs implements java.io.Serializable {

    public ServiceDescription2 publisher;
    public List<EndpointInfo> properties;
    public Device sourceDevice;

    /**
     * These ids and types must match the case labels and type checks in read, or a peer's fields
     * would be skipped as unknown.
     */
    public static final TField publisherField = new TField("publisher", TType.STRUCT, (short)1);
    public static final TField propertiesField = new TField("properties", TType.LIST, (short)2);
    public static final TField sourceDeviceField = new TField("sourceDevice", TType.STRUCT, (short)3);

    public RegisterPropertiesArgs() {
    }

    /**
     * Keeps the given list reference as is; write iterates it at send time.
     */
    public RegisterPropertiesArgs(ServiceDescription2 publisher, List<EndpointInfo> properties, Device sourceDevice) {
      this.publisher = publisher;
      this.properties = properties;
      this.sourceDevice = sourceDevice;
    }

    /**
     * Reads fields until STOP, in any order. Any field that does not arrive stays at its current
     * value, which is null for a fresh instance.
     */
    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 1:
            // A field whose id matches but whose type differs is skipped, so its bytes are
            // consumed and the member stays unset.
            if (field.type == TType.STRUCT) {
              this.publisher = new ServiceDescription2();
              this.publisher.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2:
            if (field.type == TType.LIST) {
              {
                TList list = iprot.readListBegin();
                // Rejects a corrupt negative length before any allocation; the processor turns
                // this exception into a PROTOCOL_ERROR reply.
                if (list.size < 0) {
                  throw new TProtocolException(TProtocolException.NEGATIVE_SIZE, "Negative length: " + list.size);
                }
                // A fresh list is built each time field 2 appears, so a repeated field replaces
                // the earlier list instead of appending to it.
                this.properties = new ArrayList<EndpointInfo>();
                // Reads exactly list.size elements; for example, a header of size 3 yields three
                // EndpointInfo reads, and size 0 gives an empty list rather than null.
                for (int i = 0; i < list.size; ++i) {
                  EndpointInfo element;
                  element = new EndpointInfo();
                  element.read(iprot);
                  this.properties.add(element);
                }
                iprot.readListEnd();
              }
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3:
            if (field.type == TType.STRUCT) {
              this.sourceDevice = new Device();
              this.sourceDevice.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            // Ids other than 1 to 3 are skipped by type, which lets a peer send extra fields
            // without breaking this reader.
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("registerProperties_args", oprot);
      // Each null member is left out entirely, which the reader on the other side treats the same
      // as a field it never received.
      if (this.publisher != null) {
        oprot.writeFieldBegin(publisherField);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.properties != null) {
        oprot.writeFieldBegin(propertiesField);
        {
          // The list header declares STRUCT elements and the current size; a null element in the
          // list would throw NullPointerException partway through the write.
          oprot.writeListBegin(new TList(TType.STRUCT, this.properties.size()));
          for (EndpointInfo property : this.properties) {
            property.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (this.sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        this.sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the loop in read; without it the reader would consume the next
      // struct's bytes as fields.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
  /**
   * Reply body for registerProperties: one optional field 0 holding the ResultCode as an I32.
   */
  public static final class RegisterPropertiesResult implements java.io.Serializable {

    public ResultCode success;

    public static final TField successField = new TField("success", TType.I32, (short)0);

    public RegisterPropertiesResult() {
    }

    public RegisterPropertiesResult(ResultCode success) {
      this.success = success;
    }

    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 0:
            if (field.type == TType.I32) {
              // The I32 is mapped through ResultCode.findByValue; whatever that returns, including
              // null, becomes success.
              this.success = ResultCode.findByValue(iprot.readI32());
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("registerProperties_result", oprot);
      // A null success writes an empty struct, and the client reports that as MISSING_RESULT.
      if (this.success != null) {
        oprot.writeFieldBegin(successField);
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
  /**
   * Wire form of registerExtendedProperties arguments. Ids and types are the same as in
   * RegisterPropertiesArgs; only the struct name passed to the header writer differs.
   */
  public static final class RegisterExtendedPropertiesArgs implements java.io.Serializable {

    public ServiceDescription2 publisher;
    public List<EndpointInfo> properties;
    public Device sourceDevice;

    public static final TField publisherField = new TField("publisher", TType.STRUCT, (short)1);
    public static final TField propertiesField = new TField("properties", TType.LIST, (short)2);
    public static final TField sourceDeviceField = new TField("sourceDevice", TType.STRUCT, (short)3);

    public RegisterExtendedPropertiesArgs() {
    }

    public RegisterExtendedPropertiesArgs(ServiceDescription2 publisher, List<EndpointInfo> properties, Device sourceDevice) {
      this.publisher = publisher;
      this.properties = properties;
      this.sourceDevice = sourceDevice;
    }

    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 1:
            if (field.type == TType.STRUCT) {
              this.publisher = new ServiceDescription2();
              this.publisher.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2:
            if (field.type == TType.LIST) {
              {
                // As in RegisterPropertiesArgs, a negative length aborts decoding and repeated
                // list fields replace the earlier one.
                TList list = iprot.readListBegin();
                if (list.size < 0) {
                  throw new TProtocolException(TProtocolException.NEGATIVE_SIZE, "Negative length: " + list.size);
                }
                this.properties = new ArrayList<EndpointInfo>();
                for (int i = 0; i < list.size; ++i) {
                  EndpointInfo element;
                  element = new EndpointInfo();
                  element.read(iprot);
                  this.properties.add(element);
                }
                iprot.readListEnd();
              }
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3:
            if (field.type == TType.STRUCT) {
              this.sourceDevice = new Device();
              this.sourceDevice.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("registerExtendedProperties_args", oprot);
      if (this.publisher != null) {
        oprot.writeFieldBegin(publisherField);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.properties != null) {
        oprot.writeFieldBegin(propertiesField);
        {
          // The declared size comes from properties.size() at write time; the list must not change
          // while it is being iterated.
          oprot.writeListBegin(new TList(TType.STRUCT, this.properties.size()));
          for (EndpointInfo property : this.properties) {
            property.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (this.sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        this.sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
  /**
   * Reply body for registerExtendedProperties, with the same single I32 field 0 as the other
   * results.
   */
  public static final class RegisterExtendedPropertiesResult implements java.io.Serializable {

    public ResultCode success;

    public static final TField successField = new TField("success", TType.I32, (short)0);

    public RegisterExtendedPropertiesResult() {
    }

    public RegisterExtendedPropertiesResult(ResultCode success) {
      this.success = success;
    }

    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 0:
            if (field.type == TType.I32) {
              // An I32 that maps to no known code leaves success in a state the client treats as a
              // missing result.
              this.success = ResultCode.findByValue(iprot.readI32());
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("registerExtendedProperties_result", oprot);
      // Omitted when success is null, so the client throws MISSING_RESULT.
      if (this.success != null) {
        oprot.writeFieldBegin(successField);
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
  /**
   * Wire form of deregisterAllProperties arguments. Here sourceDevice is field 2, not 3 as in the
   * other args structs, so ids must not be copied between these classes.
   */
  public static final class DeregisterAllPropertiesArgs implements java.io.Serializable {

    public ServiceDescription2 publisher;
    public Device sourceDevice;

    public static final TField publisherField = new TField("publisher", TType.STRUCT, (short)1);
    public static final TField sourceDeviceField = new TField("sourceDevice", TType.STRUCT, (short)2);

    public DeregisterAllPropertiesArgs() {
    }

    public DeregisterAllPropertiesArgs(ServiceDescription2 publisher, Device sourceDevice) {
      this.publisher = publisher;
      this.sourceDevice = sourceDevice;
    }

    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 1:
            if (field.type == TType.STRUCT) {
              this.publisher = new ServiceDescription2();
              this.publisher.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2:
            // Field 2 is a struct here, where in the other args structs field 2 is a list.
            if (field.type == TType.STRUCT) {
              this.sourceDevice = new Device();
              this.sourceDevice.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            // This covers id 3 as well, so a sourceDevice sent under the id used by the other
            // calls is dropped.
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("deregisterAllProperties_args", oprot);
      if (this.publisher != null) {
        oprot.writeFieldBegin(publisherField);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        this.sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
  /**
   * Reply body for deregisterAllProperties: an optional ResultCode at field 0.
   */
  public static final class DeregisterAllPropertiesResult implements java.io.Serializable {

    public ResultCode success;

    public static final TField successField = new TField("success", TType.I32, (short)0);

    public DeregisterAllPropertiesResult() {
    }

    public DeregisterAllPropertiesResult(ResultCode success) {
      this.success = success;
    }

    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 0:
            if (field.type == TType.I32) {
              this.success = ResultCode.findByValue(iprot.readI32());
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("deregisterAllProperties_result", oprot);
      if (this.success != null) {
        oprot.writeFieldBegin(successField);
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
  /**
   * Wire form of publisherPropertiesChanged arguments. The changed-property list sits at field 2,
   * with the same layout as the other list-carrying args.
   */
  public static final class PublisherPropertiesChangedArgs implements java.io.Serializable {

    public ServiceDescription2 publisher;
    public List<EndpointInfo> changedProperties;
    public Device sourceDevice;

    public static final TField publisherField = new TField("publisher", TType.STRUCT, (short)1);
    public static final TField changedPropertiesField = new TField("changedProperties", TType.LIST, (short)2);
    public static final TField sourceDeviceField = new TField("sourceDevice", TType.STRUCT, (short)3);

    public PublisherPropertiesChangedArgs() {
    }

    public PublisherPropertiesChangedArgs(ServiceDescription2 publisher, List<EndpointInfo> changedProperties, Device sourceDevice) {
      this.publisher = publisher;
      this.changedProperties = changedProperties;
      this.sourceDevice = sourceDevice;
    }

    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 1:
            if (field.type == TType.STRUCT) {
              this.publisher = new ServiceDescription2();
              this.publisher.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 2:
            if (field.type == TType.LIST) {
              {
                TList list = iprot.readListBegin();
                if (list.size < 0) {
                  throw new TProtocolException(TProtocolException.NEGATIVE_SIZE, "Negative length: " + list.size);
                }
                // Built fresh each time field 2 appears, so a repeated field replaces the earlier
                // list; list size 0 produces an empty list.
                this.changedProperties = new ArrayList<EndpointInfo>();
                for (int i = 0; i < list.size; ++i) {
                  EndpointInfo element;
                  element = new EndpointInfo();
                  element.read(iprot);
                  this.changedProperties.add(element);
                }
                iprot.readListEnd();
              }
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          case 3:
            if (field.type == TType.STRUCT) {
              this.sourceDevice = new Device();
              this.sourceDevice.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("publisherPropertiesChanged_args", oprot);
      if (this.publisher != null) {
        oprot.writeFieldBegin(publisherField);
        this.publisher.write(oprot);
        oprot.writeFieldEnd();
      }
      if (this.changedProperties != null) {
        oprot.writeFieldBegin(changedPropertiesField);
        {
          // The element count written is changedProperties.size(), so the reader on the other side
          // expects exactly that many EndpointInfo structs.
          oprot.writeListBegin(new TList(TType.STRUCT, this.changedProperties.size()));
          for (EndpointInfo property : this.changedProperties) {
            property.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (this.sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        this.sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
  /**
   * Reply body for publisherPropertiesChanged; the client's MISSING_RESULT check depends on
   * whether field 0 is present here.
   */
  public static final class PublisherPropertiesChangedResult implements java.io.Serializable {

    public ResultCode success;

    public static final TField successField = new TField("success", TType.I32, (short)0);

    public PublisherPropertiesChangedResult() {
    }

    public PublisherPropertiesChangedResult(ResultCode success) {
      this.success = success;
    }

    public void read(TProtocol iprot) throws TException {
      TField field;
      iprot.readStructBegin();
      while (true) {
        field = iprot.readFieldBegin();
        if (field.type == TType.STOP) {
          break;
        }
        switch (field.id) {
          case 0:
            if (field.type == TType.I32) {
              // Only field 0 with type I32 is decoded; any other field or type is skipped, and
              // success stays null.
              this.success = ResultCode.findByValue(iprot.readI32());
            } else {
              TProtocolUtil.skip(iprot, field.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, field.type);
            break;
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("publisherPropertiesChanged_result", oprot);
      // Writes the enum's numeric value, which the reader maps back through findByValue.
      if (this.success != null) {
        oprot.writeFieldBegin(successField);
        oprot.writeI32(this.success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
}
