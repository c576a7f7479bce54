/*
 * Defines a Thrift RPC service for media playback commands, with a calling side and a serving side
 * that share per-method argument and result structs. Client writes each operation as a CALL
 * message tagged with a pre-incremented seqid, flushes, then blocks reading the reply and rejects
 * replies whose seqid differs. Processor reads a message header, matches the method name, decodes
 * the args, invokes the handler and writes a REPLY that reuses the incoming seqid. Only
 * processMessage and seekTo carry argument fields; every other args struct and every result struct
 * is empty on write and skips any fields on read. Because a Client keeps one seqid counter and
 * reads replies in place, each call must finish reading its reply before the next call on the same
 * instance begins.
 */
package playback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import fileservice.ApplicationExceptionWriter;
import fileservice.EmptyStructWriter;
import fileservice.StructHeaderWriter;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

public class MediaService {

  /**
   * Operations served by a Processor handler and sent by Client; each returns void, so a reply
   * only signals completion or carries a TApplicationException.
   */
  public interface Iface {

    public void previousMedia() throws TException;

    /**
     * metadata may be null: the args writer then omits the map field, and a server that receives
     * no map field passes null to its handler.
     */
    public void processMessage(int type, Map<String,String> metadata) throws TException;

    public void nextMedia() throws TException;

    public void pause() throws TException;

    public void play() throws TException;

    /**
     * msec goes on the wire as a 64-bit integer in field 1 of seekTo_args.
     */
    public void seekTo(long msec) throws TException;

    public void stop() throws TException;

  }

  public static class Client implements TServiceClient, Iface {
    /**
     * getClient with a single protocol uses that same protocol object for both reading replies and
     * writing requests.
     */
    public static class Factory implements TServiceClientFactory<Client> {
      public Factory() {}
      @Override
      public Client getClient(TProtocol prot) {
        return new Client(prot, prot);
      }
      @Override
      public Client getClient(TProtocol iprot, TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * seqid starts at 0, so the first call on a new Client sends seqid 1.
     */
    public Client(TProtocol iprot, TProtocol oprot)
    {
      input = iprot;
      output = oprot;
    }

    public TProtocol input;
    public TProtocol output;
    /**
     * Shared by every call on this instance: each call increments it before writing, and the reply
     * must echo the same value.
     */
    public int seqid;

    @Override
    public TProtocol getInputProtocol()
    {
      return this.input;
    }
    @Override
    public TProtocol getOutputProtocol()
    {
      return this.output;
    }

    /**
     * Writes the CALL header and an empty args struct, ends the message and flushes so the request
     * leaves before the blocking read; then reads the reply header, turning an EXCEPTION reply
     * into a thrown TApplicationException after consuming its message end.
     */
    @Override
    public void previousMedia() throws TException
    {
      output.writeMessageBegin(new TMessage("previousMedia", TMessageType.CALL, ++seqid));
      PreviousMediaArgs args = new PreviousMediaArgs();
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();
      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      // Checked only after the exception case, so an EXCEPTION reply is thrown as decoded even
      // when its seqid does not match.
      if (msg.seqid != seqid)
      {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "previousMedia failed: out of sequence response");
      }
      // The result has no fields, but it is still read so the bytes up to the STOP marker are
      // consumed and the next reply starts at a message boundary.
      PreviousMediaResult result = new PreviousMediaResult();
      result.read(input);
      input.readMessageEnd();
    }

    /**
     * Same request and reply sequence as previousMedia, but the args struct carries the type value
     * and, when non-null, the metadata map.
     */
    @Override
    public void processMessage(int type, Map<String,String> metadata) throws TException
    {
      output.writeMessageBegin(new TMessage("processMessage", TMessageType.CALL, ++seqid));
      ProcessMessageArgs args = new ProcessMessageArgs(type, metadata);
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();
      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid)
      {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "processMessage failed: out of sequence response");
      }
      ProcessMessageResult result = new ProcessMessageResult();
      result.read(input);
      input.readMessageEnd();
    }

    /**
     * Same request and reply sequence as previousMedia with empty nextMedia args and result.
     */
    @Override
    public void nextMedia() throws TException
    {
      output.writeMessageBegin(new TMessage("nextMedia", TMessageType.CALL, ++seqid));
      NextMediaArgs args = new NextMediaArgs();
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();
      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid)
      {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "nextMedia failed: out of sequence response");
      }
      NextMediaResult result = new NextMediaResult();
      result.read(input);
      input.readMessageEnd();
    }

    /**
     * Same request and reply sequence as previousMedia with empty pause args and result.
     */
    @Override
    public void pause() throws TException
    {
      output.writeMessageBegin(new TMessage("pause", TMessageType.CALL, ++seqid));
      PauseArgs args = new PauseArgs();
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();
      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid)
      {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "pause failed: out of sequence response");
      }
      PauseResult result = new PauseResult();
      result.read(input);
      input.readMessageEnd();
    }

    /**
     * Same request and reply sequence as previousMedia with empty play args and result.
     */
    @Override
    public void play() throws TException
    {
      output.writeMessageBegin(new TMessage("play", TMessageType.CALL, ++seqid));
      PlayArgs args = new PlayArgs();
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();
      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid)
      {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "play failed: out of sequence response");
      }
      PlayResult result = new PlayResult();
      result.read(input);
      input.readMessageEnd();
    }

    /**
     * Same request and reply sequence as previousMedia; the args struct always carries msec,
     * including 0 or negative values, unchanged.
     */
    @Override
    public void seekTo(long msec) throws TException
    {
      output.writeMessageBegin(new TMessage("seekTo", TMessageType.CALL, ++seqid));
      SeekToArgs args = new SeekToArgs(msec);
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();
      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid)
      {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "seekTo failed: out of sequence response");
      }
      SeekToResult result = new SeekToResult();
      result.read(input);
      input.readMessageEnd();
    }

    /**
     * Same request and reply sequence as previousMedia with empty stop args and result.
     */
    @Override
    public void stop() throws TException
    {
      output.writeMessageBegin(new TMessage("stop", TMessageType.CALL, ++seqid));
      StopArgs args = new StopArgs();
      args.write(output);
      output.writeMessageEnd();
      output.getTransport().flush();
      TMessage msg = input.readMessageBegin();
      if (msg.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(input);
        input.readMessageEnd();
        throw x;
      }
      if (msg.seqid != seqid)
      {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "stop failed: out of sequence response");
      }
      StopResult result = new StopResult();
      result.read(input);
      input.readMessageEnd();
    }

  }

  /**
   * Serving side: decodes one incoming call per dispatch, runs it on the handler and writes the
   * matching reply to the output protocol.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    public Processor(I iface)
    {
      handler = iface;
    }

    public I handler;

    @Override
    public boolean process(TProtocol in, TProtocol out) throws TException
    {
      // Passing null makes dispatch read the message header itself.
      return dispatch(in, out, null);
    }

    /**
     * A non-null msg means the caller has already read the header, so dispatch continues from the
     * args struct; a TException from the handler that is not a TProtocolException leaves this
     * method with no reply written.
     */
    public boolean dispatch(TProtocol in, TProtocol out, TMessage msg) throws TException
    {
      if (msg == null) msg = in.readMessageBegin();
      // Captured so every reply, including a protocol error reply, echoes the caller's seqid.
      final int seqid = msg.seqid;
      try {
        // Each branch reads the args, ends the input message, calls the handler, then writes a
        // REPLY with the same name and seqid plus an empty result, flushes and returns true.
        if (msg.name.equals("play")) {
          PlayArgs args = new PlayArgs();
          args.read(in);
          in.readMessageEnd();
          PlayResult result = new PlayResult();
          handler.play();
          out.writeMessageBegin(new TMessage("play", TMessageType.REPLY, seqid));
          result.write(out);
          out.writeMessageEnd();
          out.getTransport().flush();
          return true;
        }

        if (msg.name.equals("pause")) {
          PauseArgs args = new PauseArgs();
          args.read(in);
          in.readMessageEnd();
          PauseResult result = new PauseResult();
          handler.pause();
          out.writeMessageBegin(new TMessage("pause", TMessageType.REPLY, seqid));
          result.write(out);
          out.writeMessageEnd();
          out.getTransport().flush();
          return true;
        }

        if (msg.name.equals("stop")) {
          StopArgs args = new StopArgs();
          args.read(in);
          in.readMessageEnd();
          StopResult result = new StopResult();
          handler.stop();
          out.writeMessageBegin(new TMessage("stop", TMessageType.REPLY, seqid));
          result.write(out);
          out.writeMessageEnd();
          out.getTransport().flush();
          return true;
        }

        if (msg.name.equals("nextMedia")) {
          NextMediaArgs args = new NextMediaArgs();
          args.read(in);
          in.readMessageEnd();
          NextMediaResult result = new NextMediaResult();
          handler.nextMedia();
          out.writeMessageBegin(new TMessage("nextMedia", TMessageType.REPLY, seqid));
          result.write(out);
          out.writeMessageEnd();
          out.getTransport().flush();
          return true;
        }

        if (msg.name.equals("previousMedia")) {
          PreviousMediaArgs args = new PreviousMediaArgs();
          args.read(in);
          in.readMessageEnd();
          PreviousMediaResult result = new PreviousMediaResult();
          handler.previousMedia();
          out.writeMessageBegin(new TMessage("previousMedia", TMessageType.REPLY, seqid));
          result.write(out);
          out.writeMessageEnd();
          out.getTransport().flush();
          return true;
        }

        if (msg.name.equals("seekTo")) {
          SeekToArgs args = new SeekToArgs();
          args.read(in);
          in.readMessageEnd();
          SeekToResult result = new SeekToResult();
          // If the request had no msec field, args.msec keeps its default of 0, so the handler is
          // asked to seek to 0.
          handler.seekTo(args.msec);
          out.writeMessageBegin(new TMessage("seekTo", TMessageType.REPLY, seqid));
          result.write(out);
          out.writeMessageEnd();
          out.getTransport().flush();
          return true;
        }

        if (msg.name.equals("processMessage")) {
          ProcessMessageArgs args = new ProcessMessageArgs();
          args.read(in);
          in.readMessageEnd();
          ProcessMessageResult result = new ProcessMessageResult();
          // A missing type field leaves args.type at 0 and a missing metadata field leaves
          // args.metadata null, and both are passed through as is.
          handler.processMessage(args.type, args.metadata);
          out.writeMessageBegin(new TMessage("processMessage", TMessageType.REPLY, seqid));
          result.write(out);
          out.writeMessageEnd();
          out.getTransport().flush();
          return true;
        }

        // No name matched: the whole args struct is skipped and the message ended so the input
        // stays aligned, then an UNKNOWN_METHOD exception is sent back; for a call named rewind
        // the message text would be Invalid method name: 'rewind'.
        TProtocolUtil.skip(in, TType.STRUCT);
        in.readMessageEnd();
        TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + msg.name + "'");
        out.writeMessageBegin(new TMessage(msg.name, TMessageType.EXCEPTION, msg.seqid));
        x.write(out);
        out.writeMessageEnd();
        out.getTransport().flush();
        // Returns true because the exchange completed with a well-formed reply even though the
        // method was unknown.
        return true;
      } catch (TProtocolException e) {
        // A malformed request ends the input message and is answered through
        // ApplicationExceptionWriter with a PROTOCOL_ERROR carrying the decoder's message, and
        // dispatch then reports false.
        in.readMessageEnd();
        TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage());
        ApplicationExceptionWriter.writeException(out, new TMessage(msg.name, TMessageType.EXCEPTION, seqid), x, out);
        return false;
      }
    }

  }

  /**
   * Request payload for previousMedia; it has no fields.
   */
  public static final class PreviousMediaArgs implements Serializable {

    /**
     * Skips every field until STOP, so any fields a peer sends are discarded instead of causing an
     * error.
     */
    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      // Writing is handed to EmptyStructWriter under the struct name previousMedia_args.
      EmptyStructWriter.writeEmptyStruct("previousMedia_args", oprot);
    }
  }

  /**
   * Reply payload for previousMedia; it has no fields, and read discards any fields that arrive.
   */
  public static final class PreviousMediaResult implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      // Written through EmptyStructWriter under the name previousMedia_result.
      EmptyStructWriter.writeEmptyStruct("previousMedia_result", oprot);
    }

  }

  /**
   * Request payload for processMessage: an integer type in field 1 and an optional
   * string-to-string map in field 2.
   */
  public static final class ProcessMessageArgs implements Serializable {
    public int type;
    /**
     * Left null by the no-argument constructor and by read when field 2 is absent or not a map; a
     * null value is not written.
     */
    public Map<String,String> metadata; // optional
    public static final int UNSET_ID = 0;


    /**
     * Index 0 records that type was assigned, either by the two-argument constructor or by read
     * decoding field 1 as I32.
     */
    public boolean[] setFields= new boolean[1];
    /**
     * Field ids and wire types here must match the ids and types that read switches on, or values
     * sent by write would be skipped on read.
     */
    public static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short)1);
    public static final TField METADATA_FIELD_DESC = new TField("metadata", TType.MAP, (short)2);

    public ProcessMessageArgs() {
    }

    public ProcessMessageArgs(
      int type,
      Map<String,String> metadata)
    {
      this();
      this.type = type;
      setFields[0] = true;
      this.metadata = metadata;
    }

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        // A known id arriving with an unexpected wire type is skipped rather than rejected,
        // leaving that field at its previous value.
        switch (schemeField.id) {
          case 1: // TYPE
            if (schemeField.type == TType.I32) {
              this.type = iprot.readI32();
              setFields[0] = true;
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // METADATA
            if (schemeField.type == TType.MAP) {
              {
                TMap map = iprot.readMapBegin();
                // Initial capacity is twice the announced count, e.g. a map of 5 entries starts
                // with capacity 10.
                this.metadata = new HashMap<String,String>(2*map.size);
                for (int i = 0; i < map.size; ++i)
                {
                  String key = iprot.readString();
                  String value = iprot.readString();
                  // A key repeated on the wire overwrites its earlier value, so the map can end up
                  // smaller than map.size.
                  this.metadata.put(key, value);
                }
                iprot.readMapEnd();
              }
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    /**
     * type is always written, 0 if never assigned, while metadata is written only when non-null.
     */
    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("processMessage_args", oprot);
      oprot.writeFieldBegin(TYPE_FIELD_DESC);
      oprot.writeI32(this.type);
      oprot.writeFieldEnd();
      if (this.metadata != null) {
        oprot.writeFieldBegin(METADATA_FIELD_DESC);
        {
          // The entry count is declared up front from size(), then pairs follow in the map's own
          // iteration order, key before value.
          oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.metadata.size()));
          for (Map.Entry<String, String> entry : this.metadata.entrySet())
          {
            oprot.writeString(entry.getKey());
            oprot.writeString(entry.getValue());
          }
          oprot.writeMapEnd();
        }
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field list; the read loops in this file stop only on it.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply payload for processMessage; it has no fields, and read discards any fields that arrive.
   */
  public static final class ProcessMessageResult implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("processMessage_result", oprot);
    }
  }

  /**
   * Request payload for nextMedia; it has no fields, and read discards any fields that arrive.
   */
  public static final class NextMediaArgs implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("nextMedia_args", oprot);
    }
  }

  /**
   * Reply payload for nextMedia; it has no fields, and read discards any fields that arrive.
   */
  public static final class NextMediaResult implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("nextMedia_result", oprot);
    }
  }

  /**
   * Request payload for pause; it has no fields, and read discards any fields that arrive.
   */
  public static final class PauseArgs implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("pause_args", oprot);
    }
  }

  /**
   * Reply payload for pause; it has no fields, and read discards any fields that arrive.
   */
  public static final class PauseResult implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("pause_result", oprot);
    }
  }

  /**
   * Request payload for play; it has no fields, and read discards any fields that arrive.
   */
  public static final class PlayArgs implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("play_args", oprot);
    }
  }

  /**
   * Reply payload for play; it has no fields, and read discards any fields that arrive.
   */
  public static final class PlayResult implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("play_result", oprot);
    }

  }

  /**
   * Request payload for seekTo: a single 64-bit msec in field 1.
   */
  public static final class SeekToArgs implements Serializable {
    public long msec;
    public static final int UNSET_ID = 0;


    /**
     * Index 0 records that msec was assigned, by the one-argument constructor or by read decoding
     * field 1 as I64.
     */
    public boolean[] setFields= new boolean[1];
    public static final TField MSEC_FIELD_DESC = new TField("msec", TType.I64, (short)1);

    public SeekToArgs() {
    }

    public SeekToArgs(
      long msec)
    {
      this();
      this.msec = msec;
      setFields[0] = true;
    }

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        // Only id 1 with type I64 is accepted; any other id, or id 1 with another type, is skipped
        // and msec keeps its previous value.
        switch (schemeField.id) {
          case 1: // MSEC
            if (schemeField.type == TType.I64) {
              this.msec = iprot.readI64();
              setFields[0] = true;
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    /**
     * msec is written unconditionally, so an unassigned instance sends 0.
     */
    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("seekTo_args", oprot);
      oprot.writeFieldBegin(MSEC_FIELD_DESC);
      oprot.writeI64(this.msec);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply payload for seekTo; it has no fields, and read discards any fields that arrive.
   */
  public static final class SeekToResult implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("seekTo_result", oprot);
    }
  }

  /**
   * Request payload for stop; it has no fields, and read discards any fields that arrive.
   */
  public static final class StopArgs implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("stop_args", oprot);
    }
  }

  /**
   * Reply payload for stop; it has no fields, and read discards any fields that arrive.
   */
  public static final class StopResult implements Serializable {

    public void read(TProtocol iprot) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        TProtocolUtil.skip(iprot, schemeField.type);
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("stop_result", oprot);
    }
  }

}
