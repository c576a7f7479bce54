/*
 * Carries an activity registration and subscription service over Apache Thrift, holding both ends
 * of each call. ActivityServiceClient turns each interface call into a CALL message, writes that
 * operation's arguments struct, flushes, and then blocks reading the matching reply.
 * ActivityServiceProcessor reads such a message, decodes the same arguments struct, calls a
 * handler that implements ActivityServiceIface and writes the result struct back under the
 * caller's sequence id. Each of the eight operations has an Args and Result pair built the same
 * way: read walks fields by id until the stop marker and skips anything it does not expect, and
 * write emits only non-null fields. The method-name string is the only link between a client
 * message and the processor branch that handles it, so the two sides must change together.
 */
package activity.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import fileservice.ApplicationExceptionWriter;
import fileservice.EmptyStructWriter;
import fileservice.StructHeaderWriter;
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
import org.apache.thrift.protocol.TType;

/**
 * Holds no state of its own; it only groups the interface, the client, the processor and the
 * per-operation wire structs.
 */
public class ActivityService {

  /**
   * The processor calls these methods on a local handler, and the client implements them as remote
   * calls. On the client side a TException also covers transport failures, server-side application
   * exceptions and mismatched reply sequence ids.
   */
  public interface ActivityServiceIface {

    /**
     * Returns nothing, but the client still waits for the empty reply struct before returning, so
     * a server failure is reported to the caller.
     */
    public void activityDevicesModified(Device sourceDevice, ActivityKey activityKey, List<Device> devices) throws TException;

    /**
     * On the client this never returns null: if the handler returns null, the processor leaves the
     * success field out and the client throws MISSING_RESULT.
     */
    public List<Device> searchActivities(CallbackInfo callback) throws TException;

    /**
     * Same null rule as searchActivities: a null Subscription2 from the handler becomes a
     * MISSING_RESULT exception on the client.
     */
    public Subscription2 subscribeToChanges(CallbackInfo callback) throws TException;

    /**
     * The AccessLevel argument and the AccessLevelResult reply both travel as i32 values and are
     * converted back through their findByValue lookups when read.
     */
    public AccessLevelResult changeActivityAccessLevel(Device origin, Device sourceDevice, ActivityKey key, AccessLevel newAccessLevel) throws TException;

    public void registerActivity(Device sourceDevice, Activity2 activity) throws TException;

    /**
     * Uses the same wire layout and the same null-to-MISSING_RESULT rule as subscribeToChanges.
     */
    public Subscription2 renewSubscriptions(CallbackInfo callback) throws TException;

    public void cancelSubscriptions(CallbackInfo callback) throws TException;

    public void deregisterActivity(Device sourceDevice, ActivityKey key) throws TException;

  }

  /**
   * Each call writes a request on output, then reads the reply from input, and all calls share the
   * seqId counter. Calls must therefore run one at a time per instance, or replies and sequence
   * ids would be mixed up between callers.
   */
  public static class ActivityServiceClient implements TServiceClient, ActivityServiceIface {
    /**
     * Lets the Thrift client framework build clients without knowing the concrete class.
     */
    public static class ClientFactoryImpl implements TServiceClientFactory<ActivityServiceClient> {
      public ActivityServiceClient getClient(TProtocol prot)
      {
        // Passes the one protocol as both input and output, for a connection where a single
        // protocol object both reads and writes.
        return new ActivityServiceClient(prot, prot);
      }

      public ActivityServiceClient getClient(TProtocol iprot, TProtocol oprot)
      {
        return new ActivityServiceClient(iprot, oprot);
      }
    }

    /**
     * Stores the protocols without checking them; a null protocol fails with a
     * NullPointerException on the first call that uses it.
     */
    public ActivityServiceClient(TProtocol iprot, TProtocol oprot)
    {
      input = iprot;
      output = oprot;
    }

    /**
     * Public and read on every call, so swapping it between calls redirects where later replies
     * are read from.
     */
    public TProtocol input;

    /**
     * Requests are written and flushed here; replacing it between calls changes where later
     * requests go.
     */
    public TProtocol output;

    // Sequence id of the last call sent; replies must carry the same id.
    public int seqId;

    /**
     * Part of TServiceClient; returns the live field, not a copy of the protocol.
     */
    public TProtocol getInputProtocol() {
      return this.input;
    }

    public TProtocol getOutputProtocol() {
      return this.output;
    }

    /**
     * Every client method follows the same sequence: pre-increment seqId, write header and args,
     * flush, read the reply header, throw on an EXCEPTION message or a wrong id, then read the
     * result struct.
     */
    @Override
    public void activityDevicesModified(Device sourceDevice, ActivityKey activityKey, List<Device> devices) throws TException
    {
      // Pre-increment means the first call on a new client sends id 1; after Integer.MAX_VALUE the
      // int wraps to Integer.MIN_VALUE, and matching still works because the server echoes the
      // value it received.
      output.writeMessageBegin(new TMessage("activityDevicesModified", TMessageType.CALL, ++this.seqId));
      ActivityDevicesModifiedArgs args = new ActivityDevicesModifiedArgs();
      args.sourceDevice = sourceDevice;
      args.activityKey = activityKey;
      args.devices = devices;
      // A null argument is simply left out of the struct, so the handler receives null for it
      // rather than the call failing here.
      args.write(output);
      output.writeMessageEnd();
      // The flush pushes any buffered request bytes out before the blocking read below; the server
      // only replies after it has the full request.
      output.getTransport().flush();

      // Blocks until the server's reply header arrives.
      TMessage msg = input.readMessageBegin();
      // The exception check runs before the sequence check, so a server-side TApplicationException
      // is thrown even if its id does not match this call.
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      // Throws without reading the reply body, so the rest of that reply remains unread on the
      // input protocol.
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "activityDevicesModified failed: out of sequence response");
      }
      // The result struct has no fields; reading it only consumes the reply body so the input
      // lines up with the next message.
      ActivityDevicesModifiedResult result = new ActivityDevicesModifiedResult();
      result.read(input);
      input.readMessageEnd();
      return;
    }

    @Override
    public List<Device> searchActivities(CallbackInfo callback) throws TException
    {
      // The name string must match the processor branch exactly; the processor compares names with
      // equals, so a different spelling or case gets UNKNOWN_METHOD.
      output.writeMessageBegin(new TMessage("searchActivities", TMessageType.CALL, ++this.seqId));
      SearchActivitiesArgs args = new SearchActivitiesArgs();
      args.callback = callback;
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();

      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "searchActivities failed: out of sequence response");
      }
      SearchActivitiesResult result = new SearchActivitiesResult();
      result.read(input);
      input.readMessageEnd();
      // success is null if the reply had no field 0 or a field 0 of the wrong type; for example, a
      // handler that returns null makes the processor leave the field out, and the throw below
      // follows.
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "searchActivities failed: unknown result");
    }

    @Override
    public Subscription2 subscribeToChanges(CallbackInfo callback) throws TException
    {
      // Same call sequence as searchActivities, but the reply carries a Subscription2 struct
      // instead of a list.
      output.writeMessageBegin(new TMessage("subscribeToChanges", TMessageType.CALL, ++this.seqId));
      SubscribeToChangesArgs args = new SubscribeToChangesArgs();
      args.callback = callback;
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();

      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "subscribeToChanges failed: out of sequence response");
      }
      SubscribeToChangesResult result = new SubscribeToChangesResult();
      result.read(input);
      input.readMessageEnd();
      // A null success here means the reply lacked a struct-typed field 0.
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "subscribeToChanges failed: unknown result");
    }

    @Override
    public AccessLevelResult changeActivityAccessLevel(Device origin, Device sourceDevice, ActivityKey key, AccessLevel newAccessLevel) throws TException
    {
      // The wire name "changeActivityAccessLevel" differs from the Args and Result class names;
      // only this string and the processor's branch have to match.
      output.writeMessageBegin(new TMessage("changeActivityAccessLevel", TMessageType.CALL, ++this.seqId));
      ChangeAccessLevelArgs args = new ChangeAccessLevelArgs();
      args.origin = origin;
      args.sourceDevice = sourceDevice;
      args.key = key;
      // The enum is written as its i32 value, and only if it is non-null.
      args.newAccessLevel = newAccessLevel;
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();

      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "changeActivityAccessLevel failed: out of sequence response");
      }
      ChangeAccessLevelResult result = new ChangeAccessLevelResult();
      result.read(input);
      input.readMessageEnd();
      // success comes from AccessLevelResult.findByValue applied to the received i32.
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "changeActivityAccessLevel failed: unknown result");
    }

    @Override
    public void registerActivity(Device sourceDevice, Activity2 activity) throws TException
    {
      // Void call: the reply is read and checked, but nothing from it is returned.
      output.writeMessageBegin(new TMessage("registerActivity", TMessageType.CALL, ++this.seqId));
      RegisterActivityArgs args = new RegisterActivityArgs();
      args.sourceDevice = sourceDevice;
      args.activity = activity;
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();

      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "registerActivity failed: out of sequence response");
      }
      RegisterActivityResult result = new RegisterActivityResult();
      result.read(input);
      input.readMessageEnd();
      return;
    }

    @Override
    public Subscription2 renewSubscriptions(CallbackInfo callback) throws TException
    {
      // Same wire shape as subscribeToChanges, only under a different method name.
      output.writeMessageBegin(new TMessage("renewSubscriptions", TMessageType.CALL, ++this.seqId));
      RenewSubscriptionsArgs args = new RenewSubscriptionsArgs();
      args.callback = callback;
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();

      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "renewSubscriptions failed: out of sequence response");
      }
      RenewSubscriptionsResult result = new RenewSubscriptionsResult();
      result.read(input);
      input.readMessageEnd();
      if (result.success != null) {
        return result.success;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "renewSubscriptions failed: unknown result");
    }

    @Override
    public void cancelSubscriptions(CallbackInfo callback) throws TException
    {
      // Void call; the caller still waits for the server's reply before returning.
      output.writeMessageBegin(new TMessage("cancelSubscriptions", TMessageType.CALL, ++this.seqId));
      CancelSubscriptionsArgs args = new CancelSubscriptionsArgs();
      args.callback = callback;
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();

      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "cancelSubscriptions failed: out of sequence response");
      }
      CancelSubscriptionsResult result = new CancelSubscriptionsResult();
      result.read(input);
      input.readMessageEnd();
      return;
    }

    @Override
    public void deregisterActivity(Device sourceDevice, ActivityKey key) throws TException
    {
      // Void call sending the device and activity key that identify the registration to remove.
      output.writeMessageBegin(new TMessage("deregisterActivity", TMessageType.CALL, ++this.seqId));
      DeregisterActivityArgs args = new DeregisterActivityArgs();
      args.sourceDevice = sourceDevice;
      args.key = key;
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();

      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        org.apache.thrift.TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != this.seqId) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "deregisterActivity failed: out of sequence response");
      }
      DeregisterActivityResult result = new DeregisterActivityResult();
      result.read(input);
      input.readMessageEnd();
      return;
    }

  }
  /**
   * Handles one message per dispatch call against the handler given to the constructor. The type
   * parameter is not used in the shown code; the field and constructor take the plain interface.
   */
  public static class ActivityServiceProcessor<I extends ActivityServiceIface> implements TProcessor {
    /**
     * Public and read on each dispatch, so replacing it changes which handler serves later
     * messages.
     */
    public ActivityServiceIface iface;

    public ActivityServiceProcessor(ActivityServiceIface iface)
    {
      this.iface = iface;
    }

    /**
     * Passes null so dispatch reads the message header from iprot itself.
     */
    public boolean process(TProtocol iprot, TProtocol oprot) throws TException
    {
      return dispatch(iprot, oprot, null);
    }

    // Reads one call (unless already begun), hands it to the handler and writes the reply.
    public boolean dispatch(TProtocol iprot, TProtocol oprot, TMessage msg) throws TException
    {
      // A caller that has already consumed the header passes it in; reading it again here would
      // misread the argument bytes.
      if (msg == null) {
        // This read is outside the try below, so a protocol error while reading the header
        // propagates out without any reply being written.
        msg = iprot.readMessageBegin();
      }
      // Every reply, including the error replies below, echoes this id, which the client checks
      // against its own seqId.
      int seqid = msg.seqid;
      try {
        // The branches compare the full method name; because the names differ, the order of the
        // branches does not change which one runs.
        if (msg.name.equals("registerActivity")) {
          RegisterActivityArgs args = new RegisterActivityArgs();
          args.read(iprot);
          // The whole request is read before the handler runs, so the input is positioned at the
          // next message even if the handler fails.
          iprot.readMessageEnd();
          // For void operations the result stays empty and is written only to signal completion.
          RegisterActivityResult result = new RegisterActivityResult();
          // Exceptions from the handler other than TProtocolException are not caught in this
          // method; they leave dispatch and no reply is written for this call.
          iface.registerActivity(args.sourceDevice, args.activity);
          oprot.writeMessageBegin(new TMessage("registerActivity", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else if (msg.name.equals("deregisterActivity")) {
          DeregisterActivityArgs args = new DeregisterActivityArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          DeregisterActivityResult result = new DeregisterActivityResult();
          iface.deregisterActivity(args.sourceDevice, args.key);
          oprot.writeMessageBegin(new TMessage("deregisterActivity", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else if (msg.name.equals("searchActivities")) {
          SearchActivitiesArgs args = new SearchActivitiesArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SearchActivitiesResult result = new SearchActivitiesResult();
          // A null list from the handler is stored as is; write then leaves out field 0, and the
          // client reports MISSING_RESULT.
          result.success = iface.searchActivities(args.callback);
          oprot.writeMessageBegin(new TMessage("searchActivities", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else if (msg.name.equals("subscribeToChanges")) {
          SubscribeToChangesArgs args = new SubscribeToChangesArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SubscribeToChangesResult result = new SubscribeToChangesResult();
          // A null Subscription2 is handled the same way as a null list in searchActivities.
          result.success = iface.subscribeToChanges(args.callback);
          oprot.writeMessageBegin(new TMessage("subscribeToChanges", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else if (msg.name.equals("renewSubscriptions")) {
          RenewSubscriptionsArgs args = new RenewSubscriptionsArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          RenewSubscriptionsResult result = new RenewSubscriptionsResult();
          // Renewal goes through the same handler path as subscribing, and the result uses the
          // same Subscription2 field 0.
          result.success = iface.renewSubscriptions(args.callback);
          oprot.writeMessageBegin(new TMessage("renewSubscriptions", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else if (msg.name.equals("cancelSubscriptions")) {
          CancelSubscriptionsArgs args = new CancelSubscriptionsArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          CancelSubscriptionsResult result = new CancelSubscriptionsResult();
          iface.cancelSubscriptions(args.callback);
          oprot.writeMessageBegin(new TMessage("cancelSubscriptions", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else if (msg.name.equals("activityDevicesModified")) {
          ActivityDevicesModifiedArgs args = new ActivityDevicesModifiedArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          ActivityDevicesModifiedResult result = new ActivityDevicesModifiedResult();
          // The device list arrives as an ArrayList built in args.read, or null if field 3 was
          // missing or had the wrong type.
          iface.activityDevicesModified(args.sourceDevice, args.activityKey, args.devices);
          oprot.writeMessageBegin(new TMessage("activityDevicesModified", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else if (msg.name.equals("changeActivityAccessLevel")) {
          ChangeAccessLevelArgs args = new ChangeAccessLevelArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          ChangeAccessLevelResult result = new ChangeAccessLevelResult();
          // The handler receives newAccessLevel exactly as findByValue produced it from the wire
          // i32.
          result.success = iface.changeActivityAccessLevel(args.origin, args.sourceDevice, args.key, args.newAccessLevel);
          oprot.writeMessageBegin(new TMessage("changeActivityAccessLevel", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        } else {
          // Skips the entire argument struct without decoding it, so the input stream stays
          // aligned for the next message.
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, TType.STRUCT);
          iprot.readMessageEnd();
          // The reply names the unknown method and echoes its sequence id, so the client throws
          // this exception instead of waiting.
          TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '"+msg.name+"'");
          oprot.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
        }
        // Returns true after any reply is written, including the unknown-method exception reply.
        return true;
      }
      catch (TProtocolException e) {
        // Ends the request message before replying; the msg used below is never null here because
        // the header was read before the try.
        iprot.readMessageEnd();
        // Turns the protocol error into a PROTOCOL_ERROR reply that carries the original message
        // text.
        TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage());
        ApplicationExceptionWriter.writeException(oprot, new TMessage(msg.name, TMessageType.EXCEPTION, seqid), x, oprot);
        // false tells the caller that this message ended in a protocol error rather than a normal
        // reply.
        return false;
      }
    }

  }
  /**
   * Field ids 1 to 3 are the wire contract; both read and write must keep them, because readers
   * match fields by id and never by name.
   */
  public static final class ActivityDevicesModifiedArgs implements Serializable {
    /**
     * Field type codes follow Thrift's TType values: 12 is a struct, 15 is a list and 8 is a
     * 32-bit integer.
     */
    public static final TField sourceDeviceField = new TField("sourceDevice", (byte)12, (short)1);
    public static final TField activityKeyField = new TField("activityKey", (byte)12, (short)2);
    public static final TField devicesField = new TField("devices", (byte)15, (short)3);
    public Device sourceDevice;
    public ActivityKey activityKey;
    public List<Device> devices;

    public ActivityDevicesModifiedArgs()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      // Every read in this file loops field by field until the stop marker, so the fields may
      // arrive in any order.
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        // Type 0 is Thrift's stop marker, which ends the struct.
        if (ftype == 0) {
          break;
        }
        // When an id is known but the type differs, the value is skipped and the field stays null;
        // if an id appears twice, the later value replaces the earlier one.
        switch (f.id) {
        case 1:
          if (ftype == 12) {
            sourceDevice = new Device();
            sourceDevice.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        case 2:
          if (ftype == 12) {
            activityKey = new ActivityKey();
            activityKey.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        case 3:
          if (ftype == 15) {
            // The element type in the list header is not checked; every element is read as a
            // Device.
            TList list = iprot.readListBegin();
            // The declared size sets the list's initial capacity and the loop count, so a list of
            // size 0 gives an empty list, not null.
            devices = new ArrayList<Device>(list.size);
            for (int i = 0; i < list.size; i++) {
              Device device = new Device();
              device.read(iprot);
              devices.add(device);
            }
            iprot.readListEnd();
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        // Unknown ids are skipped, so a sender that adds new fields does not break this reader.
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        // readFieldEnd runs after each field, whether the field was read or skipped.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    /**
     * Keeps the given references; the list is not copied, so later changes by the caller show up
     * when write runs.
     */
    public ActivityDevicesModifiedArgs(Device sourceDevice, ActivityKey activityKey, List<Device> devices)
    {
      this.sourceDevice = sourceDevice;
      this.activityKey = activityKey;
      this.devices = devices;
    }

    /**
     * Writes fields in ascending id order and leaves out null ones; a reader then sees the missing
     * field as null.
     */
    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("activityDevicesModified_args", oprot);
      if (sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (activityKey != null) {
        oprot.writeFieldBegin(activityKeyField);
        activityKey.write(oprot);
        oprot.writeFieldEnd();
      }
      if (devices != null) {
        oprot.writeFieldBegin(devicesField);
        // The list header declares struct elements and the current size, and each element is then
        // written through its own write, so every element must be non-null.
        oprot.writeListBegin(new TList((byte)12, devices.size()));
        for (Device device: devices) {
          device.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      // The stop marker is what ends the reader's field loop on the other side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Has no fields because the operation returns nothing; it only marks that the reply finished.
   */
  public static final class ActivityDevicesModifiedResult implements Serializable {
    public ActivityDevicesModifiedResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        // Anything the server sends is skipped, so extra fields are consumed without being stored.
        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException
    {
      // Uses EmptyStructWriter instead of writing fields, since there is nothing to write.
      EmptyStructWriter.writeEmptyStruct("activityDevicesModified_result", oprot);
    }

  }

  /**
   * A single struct field with id 1.
   */
  public static final class SearchActivitiesArgs implements Serializable {
    public static final TField callbackField = new TField("callback", (byte)12, (short)1);
    public CallbackInfo callback;

    public SearchActivitiesArgs()
    {
    }

    /**
     * A callback of the wrong type is skipped and left null, and the handler then receives null.
     */
    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 1:
          if (ftype == 12) {
            callback = new CallbackInfo();
            callback.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public SearchActivitiesArgs(CallbackInfo callback)
    {
      this.callback = callback;
    }

    /**
     * If the callback is null, only the struct header and stop marker are written.
     */
    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("searchActivities_args", oprot);
      if (callback != null) {
        oprot.writeFieldBegin(callbackField);
        callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Thrift puts return values in field 0, and the client reads success from that id.
   */
  public static final class SearchActivitiesResult implements Serializable {
    public static final TField successField = new TField("success", (byte)15, (short)0);
    public List<Device> success;

    public SearchActivitiesResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 0:
          // Only a list-typed field 0 fills success; any other type leaves it null, which the
          // client turns into MISSING_RESULT.
          if (ftype == 15) {
            TList list = iprot.readListBegin();
            success = new ArrayList<Device>(list.size);
            // Reads exactly the number of elements that the list header declared.
            for (int i = 0; i < list.size; i++) {
              Device device = new Device();
              device.read(iprot);
              success.add(device);
            }
            iprot.readListEnd();
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public SearchActivitiesResult(List<Device> success)
    {
      this.success = success;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("searchActivities_result", oprot);
      if (success != null) {
        oprot.writeFieldBegin(successField);
        // Written with struct element type 12, which the reader above does not check; every
        // element must be non-null.
        oprot.writeListBegin(new TList((byte)12, success.size()));
        for (Device device: success) {
          device.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Same layout as SearchActivitiesArgs; only the header name passed to StructHeaderWriter
   * differs.
   */
  public static final class SubscribeToChangesArgs implements Serializable {
    public static final TField callbackField = new TField("callback", (byte)12, (short)1);
    public CallbackInfo callback;

    public SubscribeToChangesArgs()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 1:
          if (ftype == 12) {
            callback = new CallbackInfo();
            callback.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public SubscribeToChangesArgs(CallbackInfo callback)
    {
      this.callback = callback;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("subscribeToChanges_args", oprot);
      if (callback != null) {
        oprot.writeFieldBegin(callbackField);
        callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * success is a struct in field 0, unlike the list used in SearchActivitiesResult.
   */
  public static final class SubscribeToChangesResult implements Serializable {
    public static final TField successField = new TField("success", (byte)12, (short)0);
    public Subscription2 success;

    public SubscribeToChangesResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 0:
          // A new Subscription2 is created for each occurrence of field 0, so a repeated field
          // replaces the earlier object.
          if (ftype == 12) {
            success = new Subscription2();
            success.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public SubscribeToChangesResult(Subscription2 success)
    {
      this.success = success;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("subscribeToChanges_result", oprot);
      if (success != null) {
        oprot.writeFieldBegin(successField);
        success.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Four fields in ascending ids; the access level is an enum carried as an i32, while the other
   * three are structs.
   */
  public static final class ChangeAccessLevelArgs implements Serializable {
    public static final TField originField = new TField("origin", (byte)12, (short)1);
    public static final TField sourceDeviceField = new TField("sourceDevice", (byte)12, (short)2);
    public static final TField keyField = new TField("key", (byte)12, (short)3);
    /**
     * The constant's name differs from its wire name "newAccessLevel"; only the string, type and
     * id go on the wire.
     */
    public static final TField accessLevelField = new TField("newAccessLevel", (byte)8, (short)4);
    public Device origin;
    public Device sourceDevice;
    public ActivityKey key;
    public AccessLevel newAccessLevel;

    public ChangeAccessLevelArgs()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 1:
          if (ftype == 12) {
            origin = new Device();
            origin.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        case 2:
          if (ftype == 12) {
            sourceDevice = new Device();
            sourceDevice.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        case 3:
          if (ftype == 12) {
            key = new ActivityKey();
            key.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        case 4:
          // Only an i32-typed field 4 is converted; any other type is skipped and the field stays
          // null.
          if (ftype == 8) {
            int value = iprot.readI32();
            // The raw integer is mapped through AccessLevel.findByValue, and whatever that returns
            // is stored.
            newAccessLevel = AccessLevel.findByValue(value);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public ChangeAccessLevelArgs(Device origin, Device sourceDevice, ActivityKey key, AccessLevel newAccessLevel)
    {
      this.origin = origin;
      this.sourceDevice = sourceDevice;
      this.key = key;
      this.newAccessLevel = newAccessLevel;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("changeActivityAccessLevel_args", oprot);
      if (origin != null) {
        oprot.writeFieldBegin(originField);
        origin.write(oprot);
        oprot.writeFieldEnd();
      }
      if (sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (key != null) {
        oprot.writeFieldBegin(keyField);
        key.write(oprot);
        oprot.writeFieldEnd();
      }
      if (newAccessLevel != null) {
        oprot.writeFieldBegin(accessLevelField);
        // Writes the enum's getValue, the same integer that findByValue maps back on the reading
        // side.
        oprot.writeI32(newAccessLevel.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * The return value is an enum sent as an i32 in field 0, not a struct.
   */
  public static final class ChangeAccessLevelResult implements Serializable {
    public static final TField successField = new TField("success", (byte)8, (short)0);
    public AccessLevelResult success;

    public ChangeAccessLevelResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 0:
          if (ftype == 8) {
            int value = iprot.readI32();
            // Mapped through AccessLevelResult.findByValue; the client only checks that the stored
            // value is not null.
            success = AccessLevelResult.findByValue(value);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public ChangeAccessLevelResult(AccessLevelResult success)
    {
      this.success = success;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("changeActivityAccessLevel_result", oprot);
      if (success != null) {
        oprot.writeFieldBegin(successField);
        // A null success is left out entirely, so the client reports MISSING_RESULT rather than
        // receiving a default value.
        oprot.writeI32(success.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Two struct fields: the source device with id 1 and the Activity2 with id 2.
   */
  public static final class RegisterActivityArgs implements Serializable {
    public static final TField sourceDeviceField = new TField("sourceDevice", (byte)12, (short)1);
    public static final TField activityField = new TField("activity", (byte)12, (short)2);
    public Device sourceDevice;
    public Activity2 activity;

    public RegisterActivityArgs()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 1:
          if (ftype == 12) {
            sourceDevice = new Device();
            sourceDevice.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        case 2:
          if (ftype == 12) {
            activity = new Activity2();
            // The activity is decoded by Activity2's own read, which consumes the nested struct up
            // to its end.
            activity.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public RegisterActivityArgs(Device sourceDevice, Activity2 activity)
    {
      this.sourceDevice = sourceDevice;
      this.activity = activity;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("registerActivity_args", oprot);
      if (sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (activity != null) {
        oprot.writeFieldBegin(activityField);
        activity.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Empty reply for registerActivity; its only job is to confirm completion to the waiting client.
   */
  public static final class RegisterActivityResult implements Serializable {
    public RegisterActivityResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException
    {
      EmptyStructWriter.writeEmptyStruct("registerActivity_result", oprot);
    }

  }

  /**
   * Same layout as SubscribeToChangesArgs and CancelSubscriptionsArgs, a single callback struct in
   * field 1.
   */
  public static final class RenewSubscriptionsArgs implements Serializable {
    public static final TField callbackField = new TField("callback", (byte)12, (short)1);
    public CallbackInfo callback;

    public RenewSubscriptionsArgs()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 1:
          if (ftype == 12) {
            callback = new CallbackInfo();
            callback.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public RenewSubscriptionsArgs(CallbackInfo callback)
    {
      this.callback = callback;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("renewSubscriptions_args", oprot);
      if (callback != null) {
        oprot.writeFieldBegin(callbackField);
        callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Same layout as SubscribeToChangesResult: a Subscription2 in field 0.
   */
  public static final class RenewSubscriptionsResult implements Serializable {
    public static final TField successField = new TField("success", (byte)12, (short)0);
    public Subscription2 success;

    public RenewSubscriptionsResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 0:
          if (ftype == 12) {
            success = new Subscription2();
            success.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public RenewSubscriptionsResult(Subscription2 success)
    {
      this.success = success;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("renewSubscriptions_result", oprot);
      if (success != null) {
        oprot.writeFieldBegin(successField);
        success.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Carries the callback whose subscriptions the handler cancels; the struct holds nothing else.
   */
  public static final class CancelSubscriptionsArgs implements Serializable {
    public static final TField callbackField = new TField("callback", (byte)12, (short)1);
    public CallbackInfo callback;

    public CancelSubscriptionsArgs()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 1:
          if (ftype == 12) {
            callback = new CallbackInfo();
            callback.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public CancelSubscriptionsArgs(CallbackInfo callback)
    {
      this.callback = callback;
    }

    public void write(TProtocol oprot) throws TException
    {
      StructHeaderWriter.writeStructHeader("cancelSubscriptions_args", oprot);
      if (callback != null) {
        oprot.writeFieldBegin(callbackField);
        callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Empty reply; the client reads it only to confirm that the cancel call finished.
   */
  public static final class CancelSubscriptionsResult implements Serializable {
    public CancelSubscriptionsResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException
    {
      EmptyStructWriter.writeEmptyStruct("cancelSubscriptions_result", oprot);
    }

  }

  /**
   * Same ids as RegisterActivityArgs for the device, but field 2 holds an ActivityKey instead of
   * an Activity2.
   */
  public static final class DeregisterActivityArgs implements Serializable {
    public static final TField sourceDeviceField = new TField("sourceDevice", (byte)12, (short)1);
    public static final TField keyField = new TField("key", (byte)12, (short)2);
    public Device sourceDevice;
    public ActivityKey key;

    public DeregisterActivityArgs()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        switch (f.id) {
        case 1:
          // A device field of the wrong type is skipped, so the handler may receive null for
          // either argument.
          if (ftype == 12) {
            sourceDevice = new Device();
            sourceDevice.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        case 2:
          if (ftype == 12) {
            key = new ActivityKey();
            key.read(iprot);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public DeregisterActivityArgs(Device sourceDevice, ActivityKey key)
    {
      this.sourceDevice = sourceDevice;
      this.key = key;
    }

    public void write(TProtocol oprot) throws TException
    {
      // Null fields are left out, so a deregister call with a null key reaches the handler with
      // key null.
      StructHeaderWriter.writeStructHeader("deregisterActivity_args", oprot);
      if (sourceDevice != null) {
        oprot.writeFieldBegin(sourceDeviceField);
        sourceDevice.write(oprot);
        oprot.writeFieldEnd();
      }
      if (key != null) {
        oprot.writeFieldBegin(keyField);
        key.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Empty reply for deregisterActivity; any fields that arrive are skipped without being stored.
   */
  public static final class DeregisterActivityResult implements Serializable {
    public DeregisterActivityResult()
    {
    }

    public void read(TProtocol iprot) throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField f = iprot.readFieldBegin();
        byte ftype = f.type;
        if (ftype == 0) {
          break;
        }
        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, ftype);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException
    {
      EmptyStructWriter.writeEmptyStruct("deregisterActivity_result", oprot);
    }

  }

}
