/*
 * Implements both ends of a Thrift RPC service for controlling a media player: the Iface contract,
 * a blocking Client, and a Processor that serves calls on a handler. A Client method turns each
 * call into a CALL message carrying an Args struct. It flushes the message, then reads the REPLY
 * or EXCEPTION message from its input protocol and decodes the matching Result struct. The
 * Processor does the reverse: it reads the message header, dispatches on the method name, calls
 * the handler and writes a Result or an application exception with the caller's sequence id. Every
 * Args and Result struct reads and writes itself field by field over a TProtocol, skipping ids and
 * types it does not expect. Primitive values carry an issetBitfield so that a real zero or false
 * can be told apart from an absent field.
 */
package app.player.rpc;

import java.io.Serializable;

import app.discovery2.CallbackInfo;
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

/**
 * Holds no state of its own; it only groups the service interface, the Client, the Processor and
 * one Args and one Result struct per operation, which both sides must agree on field by field.
 */
public class PlayerThrift {

  /**
   * Player service API
   */
  public interface Iface {

    /**
     * Only this method and addStatusCallback declare just TException. The Processor therefore has
     * no PlayerException branch for them and turns any handler failure into an INTERNAL_ERROR
     * application exception.
     */
    public void removeStatusCallback(CallbackInfo cb) throws TException;

    public void setMute(boolean mute) throws PlayerException, TException;

    public MediaInfo2 getMediaInfo() throws PlayerException, TException;

    /**
     * seekMode travels as its int value and positionMilliseconds as a signed 64-bit field. A null
     * seekMode is left out of the message by SeekArgs.write and reaches the handler as null.
     */
    public void seek(SeekMode seekMode, long positionMilliseconds) throws PlayerException, TException;

    /**
     * freqMs is sent as a signed 64-bit value exactly as given; nothing in this layer checks its
     * sign or size.
     */
    public void setPositionUpdateInterval(long freqMs) throws PlayerException, TException;

    public boolean isMimeTypeSupported(String mimeType) throws PlayerException, TException;

    public void setPlayerStyle(String styleJson) throws PlayerException, TException;

    public void sendCommand(String command) throws PlayerException, TException;

    public boolean isMute() throws PlayerException, TException;

    /**
     * Returned as a raw long. The Client tells a real answer of 0 from a missing one by the
     * result's isset bit, not by the value.
     */
    public long getDuration() throws PlayerException, TException;

    public long getPosition() throws PlayerException, TException;

    /**
     * If a server handler returns null, the client of that server sees a MISSING_RESULT
     * application exception, because GetStatusResult writes no success field for null.
     */
    public PlayerStatus getStatus() throws PlayerException, TException;

    public double getVolume() throws PlayerException, TException;

    public void setVolume(double volume) throws PlayerException, TException;

    public void addStatusCallback(CallbackInfo cb) throws TException;

    public void pause() throws PlayerException, TException;

    public void play() throws PlayerException, TException;

    public void stop() throws PlayerException, TException;

    /**
     * Only the two booleans are always put on the wire. Any of the three strings that is null is
     * left out and arrives at the server handler as null.
     */
    public void setMediaSource(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) throws PlayerException, TException;

  }

  /**
   * Blocking client over an input and an output protocol. Each method writes a CALL, flushes, and
   * then waits on the input protocol for the reply before it returns. Because seqid and both
   * protocols are shared, one call on an instance must finish before the next one starts.
   */
  public static class Client implements TServiceClient, Iface {
    /**
     * Incremented before every call and compared with the seqid of the reply. As an int it wraps
     * from Integer.MAX_VALUE to Integer.MIN_VALUE. A server that echoes the id back still matches
     * after the wrap, since both sides hold the same wrapped value.
     */
    public int seqid;
    /**
     * Replies are read from this protocol; it may be the same object as outputProtocol when the
     * single-argument factory method built the client.
     */
    public TProtocol inputProtocol;
    public TProtocol outputProtocol;

    /**
     * Factory used by generic Thrift code to build Clients from protocols; it keeps no state
     * between calls.
     */
    public static class ClientFactory implements TServiceClientFactory<Client> {
      @Override
      public Client getClient(TProtocol prot) {
        // The same protocol object is used both to write calls and to read replies.
        return new Client(prot, prot);
      }

      @Override
      public Client getClient(TProtocol iprot, TProtocol oprot) {
        return new Client(iprot, oprot);
      }
    }

    /**
     * Stores the protocols as given and opens nothing. seqid starts at 0, so the first call goes
     * out with id 1.
     */
    public Client(TProtocol inputProtocol, TProtocol outputProtocol) {
      this.inputProtocol = inputProtocol;
      this.outputProtocol = outputProtocol;
    }

    @Override
    public TProtocol getInputProtocol() {
      return inputProtocol;
    }

    @Override
    public TProtocol getOutputProtocol() {
      return outputProtocol;
    }

    @Override
    public void removeStatusCallback(CallbackInfo cb) throws TException {
      // The pre-increment makes the id on the wire equal to this.seqid afterwards, which is the
      // value the reply check below compares against.
      outputProtocol.writeMessageBegin(new TMessage("removeStatusCallback", TMessageType.CALL, ++this.seqid));
      new RemoveStatusCallbackArgs(cb).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      // Flushing pushes the whole request out before the blocking read. Without it, a buffered
      // transport could still hold the request while the read waits for its reply.
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      // An EXCEPTION message carries a TApplicationException in place of a result struct. This
      // check comes before the sequence check, so such an error is thrown even when its id does
      // not match.
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        // The message end is consumed before the throw so that the input protocol is left at a
        // message boundary.
        inputProtocol.readMessageEnd();
        throw x;
      }

      // Any other id means the reply does not belong to this call. The rest of that message is
      // left unread when the exception is thrown.
      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "removeStatusCallback failed: out of sequence response");
      }

      RemoveStatusCallbackResult result = new RemoveStatusCallbackResult();
      // The result is read only to consume it. The callback methods return nothing and their
      // result struct has no fields, so every field that arrives is skipped.
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

    }

    @Override
    public void setMute(boolean mute) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("setMute", TMessageType.CALL, ++this.seqid));
      new SetMuteArgs(mute).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "setMute failed: out of sequence response");
      }

      SetMuteResult result = new SetMuteResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // A server-side PlayerException comes back as field 1 of the result and is rethrown here as
      // the checked exception of setMute. A result with no field 1 means the call succeeded.
      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public MediaInfo2 getMediaInfo() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("getMediaInfo", TMessageType.CALL, ++this.seqid));
      // Methods without parameters still send an empty argument struct, because the server reads
      // one struct before it calls the handler.
      new GetMediaInfoArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getMediaInfo failed: out of sequence response");
      }

      GetMediaInfoResult result = new GetMediaInfoResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // Success is tested first, so a reply holding both a value and an exception returns the
      // value. MediaInfo2 is an object, so null stands for absent and no isset bit is used.
      if (result.mediaInfo != null) {
        return result.mediaInfo;
      }
      if (result.exception != null) {
        throw result.exception;
      }
      // Reached when the reply has neither field, as when the server handler returned null without
      // throwing.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getMediaInfo failed: unknown result");
    }

    @Override
    public void seek(SeekMode seekMode, long positionMilliseconds) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("seek", TMessageType.CALL, ++this.seqid));
      // The constructor sets the position's isset bit. The mode is written only if it is non-null.
      new SeekArgs(seekMode, positionMilliseconds).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "seek failed: out of sequence response");
      }

      SeekResult result = new SeekResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public void setPositionUpdateInterval(long freqMs) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("setPositionUpdateInterval", TMessageType.CALL, ++this.seqid));
      // Sent even when freqMs is 0 or negative; any check on the value happens only in the server
      // handler.
      new SetPositionUpdateIntervalArgs(freqMs).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "setPositionUpdateInterval failed: out of sequence response");
      }

      SetPositionUpdateIntervalResult result = new SetPositionUpdateIntervalResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public boolean isMimeTypeSupported(String mimeType) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("isMimeTypeSupported", TMessageType.CALL, ++this.seqid));
      // A null mimeType is sent as an absent field and reaches the handler as null.
      new IsMimeTypeSupportedArgs(mimeType).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "isMimeTypeSupported failed: out of sequence response");
      }

      IsMimeTypeSupportedResult result = new IsMimeTypeSupportedResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // A boolean cannot be null, so presence is read from issetBitfield[0].
      // IsMimeTypeSupportedResult.read sets that bit only for a BOOL field 0, so false is returned
      // only when the server actually sent false.
      if (result.issetBitfield[0]) {
        return result.success;
      }
      if (result.exception != null) {
        throw result.exception;
      }
      // Reached when neither a BOOL field 0 nor an exception struct was read, for example when
      // field 0 arrived with a different type and was skipped.
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "isMimeTypeSupported failed: unknown result");
    }

    @Override
    public void setPlayerStyle(String styleJson) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("setPlayerStyle", TMessageType.CALL, ++this.seqid));
      new SetPlayerStyleArgs(styleJson).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "setPlayerStyle failed: out of sequence response");
      }

      SetPlayerStyleResult result = new SetPlayerStyleResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public void sendCommand(String command) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("sendCommand", TMessageType.CALL, ++this.seqid));
      // The command string is passed through as-is; this layer does not look at its content or
      // format.
      new SendCommandArgs(command).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "sendCommand failed: out of sequence response");
      }

      SendCommandResult result = new SendCommandResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public boolean isMute() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("isMute", TMessageType.CALL, ++this.seqid));
      new IsMuteArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "isMute failed: out of sequence response");
      }

      IsMuteResult result = new IsMuteResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // The same presence rule as isMimeTypeSupported applies: the bit, not the value, decides
      // whether false is an answer or missing.
      if (result.issetBitfield[0]) {
        return result.success;
      }
      if (result.exception != null) {
        throw result.exception;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "isMute failed: unknown result");
    }

    @Override
    public long getDuration() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("getDuration", TMessageType.CALL, ++this.seqid));
      new GetDurationArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getDuration failed: out of sequence response");
      }

      GetDurationResult result = new GetDurationResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // Worked case: a reply with field 0 as I64 value 0 sets the bit and returns 0. A reply with
      // no field 0 and no exception falls through to MISSING_RESULT instead of returning the
      // default 0.
      if (result.issetBitfield[0]) {
        return result.duration;
      }
      if (result.exception != null) {
        throw result.exception;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getDuration failed: unknown result");
    }

    @Override
    public long getPosition() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("getPosition", TMessageType.CALL, ++this.seqid));
      new GetPositionArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getPosition failed: out of sequence response");
      }

      GetPositionResult result = new GetPositionResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // issetBitfield[0] is tested rather than the value, because position 0 is a valid answer.
      if (result.issetBitfield[0]) {
        return result.position;
      }
      if (result.exception != null) {
        throw result.exception;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getPosition failed: unknown result");
    }

    @Override
    public PlayerStatus getStatus() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("getStatus", TMessageType.CALL, ++this.seqid));
      new GetStatusArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getStatus failed: out of sequence response");
      }

      GetStatusResult result = new GetStatusResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // PlayerStatus is an object, so a non-null field means the server sent it.
      if (result.status != null) {
        return result.status;
      }
      if (result.exception != null) {
        throw result.exception;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getStatus failed: unknown result");
    }

    @Override
    public double getVolume() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("getVolume", TMessageType.CALL, ++this.seqid));
      new GetVolumeArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "getVolume failed: out of sequence response");
      }

      GetVolumeResult result = new GetVolumeResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // Only a DOUBLE field 0 sets the bit. A field 0 of another type is skipped during read and
      // leaves the bit clear, which leads to MISSING_RESULT unless an exception was sent.
      if (result.issetBitfield[0]) {
        return result.volume;
      }
      if (result.exception != null) {
        throw result.exception;
      }
      throw new TApplicationException(TApplicationException.MISSING_RESULT, "getVolume failed: unknown result");
    }

    @Override
    public void setVolume(double volume) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("setVolume", TMessageType.CALL, ++this.seqid));
      // volume is always written as a double; no range is enforced on this side.
      new SetVolumeArgs(volume).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "setVolume failed: out of sequence response");
      }

      SetVolumeResult result = new SetVolumeResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public void addStatusCallback(CallbackInfo cb) throws TException {
      outputProtocol.writeMessageBegin(new TMessage("addStatusCallback", TMessageType.CALL, ++this.seqid));
      new AddStatusCallbackArgs(cb).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "addStatusCallback failed: out of sequence response");
      }

      // Apart from a thrown TApplicationException or a sequence mismatch, finishing this read is
      // the only outcome; the struct carries no data.
      AddStatusCallbackResult result = new AddStatusCallbackResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

    }

    @Override
    public void pause() throws PlayerException, TException {
      // Like play and stop, this sends an empty struct and treats a reply without field 1 as
      // success.
      outputProtocol.writeMessageBegin(new TMessage("pause", TMessageType.CALL, ++this.seqid));
      new PauseArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "pause failed: out of sequence response");
      }

      PauseResult result = new PauseResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public void play() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("play", TMessageType.CALL, ++this.seqid));
      new PlayArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "play failed: out of sequence response");
      }

      PlayResult result = new PlayResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public void stop() throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("stop", TMessageType.CALL, ++this.seqid));
      new StopArgs().write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "stop failed: out of sequence response");
      }

      StopResult result = new StopResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      // A PlayerException from the server is the only failure carried in the result. Transport and
      // application errors surface earlier as TException.
      if (result.exception != null) {
        throw result.exception;
      }

    }

    @Override
    public void setMediaSource(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) throws PlayerException, TException {
      outputProtocol.writeMessageBegin(new TMessage("setMediaSource", TMessageType.CALL, ++this.seqid));
      // All five values go in one struct. autoPlay and playInBg are always written, and null
      // strings are left out.
      new SetMediaSourceArgs(source, metadataJson, autoPlay, playInBg, info).write(outputProtocol);
      outputProtocol.writeMessageEnd();
      outputProtocol.getTransport().flush();

      TMessage inMessage = inputProtocol.readMessageBegin();
      if (inMessage.type == TMessageType.EXCEPTION) {
        TApplicationException x = TApplicationException.read(inputProtocol);
        inputProtocol.readMessageEnd();
        throw x;
      }

      if (inMessage.seqid != this.seqid) {
        throw new TApplicationException(TApplicationException.BAD_SEQUENCE_ID, "setMediaSource failed: out of sequence response");
      }

      SetMediaSourceResult result = new SetMediaSourceResult();
      result.read(inputProtocol);
      inputProtocol.readMessageEnd();

      if (result.exception != null) {
        throw result.exception;
      }

    }

  }
  /**
   * Server side of the service. Each process() call reads one CALL message and answers it on oprot
   * with the caller's seqid, so the client's sequence check passes. It returns true after a normal
   * reply or an unknown-method error, and false after an internal or protocol error.
   */
  public static class Processor<I extends Iface> implements TProcessor {
    /**
     * Every dispatched call goes to this handler, on whatever thread runs process().
     */
    public Iface handler;

    public Processor(Iface handler) {
      this.handler = handler;
    }

    @Override
    public boolean process(TProtocol iprot, TProtocol oprot) throws TException {
      // The message header gives both the method name used for dispatch and the seqid that every
      // reply must echo.
      TMessage message = iprot.readMessageBegin();
      // Kept so that every reply, error replies included, carries the id the client is waiting
      // for.
      int seqid = message.seqid;
      try {
        // Dispatch is a chain of string comparisons on the method name. Each branch must read its
        // own Args type so that exactly that call's struct is consumed from the input.
        if (message.name.equals("getVolume")) {
          GetVolumeArgs args = new GetVolumeArgs();
          // The args are read and the message end is consumed before the handler runs, so a
          // handler failure never leaves part of the request unread.
          args.read(iprot);
          iprot.readMessageEnd();
          GetVolumeResult result = new GetVolumeResult();
          try {
            result.volume = handler.getVolume();
            // The flag is set only after getVolume returned normally. If the handler throws, the
            // bit stays clear and only the exception field is written.
            GetVolumeResult.issetBitfieldOf(result)[0] = true;
          } catch (PlayerException ex) {
            // A declared PlayerException becomes a normal REPLY with field 1 set, which the client
            // rethrows as PlayerException.
            result.exception = ex;
          } catch (Throwable th) {
            // Any other failure, runtime errors included, is reported as an INTERNAL_ERROR with a
            // fixed message. The Throwable's own message is not sent.
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing getVolume");
            oprot.writeMessageBegin(new TMessage("getVolume", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            // false tells the caller of process() that this request failed; the error reply has
            // already been written and flushed.
            return false;
          }
          // The REPLY carries field 0 if the bit was set, otherwise field 1 if an exception was
          // caught.
          oprot.writeMessageBegin(new TMessage("getVolume", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          // true means the request was fully read and answered.
          return true;
        } else if (message.name.equals("setVolume")) {
          SetVolumeArgs args = new SetVolumeArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SetVolumeResult result = new SetVolumeResult();
          try {
            // args.volume is passed even when the client omitted the field. It is then 0.0 with
            // issetBitfield[0] false, and the bit is not consulted here.
            handler.setVolume(args.volume);
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing setVolume");
            oprot.writeMessageBegin(new TMessage("setVolume", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("setVolume", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("isMute")) {
          IsMuteArgs args = new IsMuteArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          IsMuteResult result = new IsMuteResult();
          try {
            // The success flag is set after the assignment. A PlayerException thrown by isMute
            // skips both lines, so the result carries only the exception.
            result.success = handler.isMute();
            IsMuteResult.issetBitfieldOf(result)[0] = true;
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing isMute");
            oprot.writeMessageBegin(new TMessage("isMute", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("isMute", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("setMute")) {
          SetMuteArgs args = new SetMuteArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SetMuteResult result = new SetMuteResult();
          try {
            // The bit is not checked: an absent mute field arrives as false.
            handler.setMute(args.mute);
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing setMute");
            oprot.writeMessageBegin(new TMessage("setMute", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("setMute", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("getPosition")) {
          GetPositionArgs args = new GetPositionArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          GetPositionResult result = new GetPositionResult();
          try {
            // Position 0 is sent as a real answer because the bit is set explicitly, not derived
            // from the value.
            result.position = handler.getPosition();
            GetPositionResult.issetBitfieldOf(result)[0] = true;
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing getPosition");
            oprot.writeMessageBegin(new TMessage("getPosition", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("getPosition", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("getDuration")) {
          GetDurationArgs args = new GetDurationArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          GetDurationResult result = new GetDurationResult();
          try {
            // The accessor exposes the private-looking bitfield of the result so that the flag can
            // be set from here.
            result.duration = handler.getDuration();
            GetDurationResult.issetBitfieldOf(result)[0] = true;
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing getDuration");
            oprot.writeMessageBegin(new TMessage("getDuration", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("getDuration", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("getStatus")) {
          GetStatusArgs args = new GetStatusArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          GetStatusResult result = new GetStatusResult();
          try {
            // There is no isset bit. A null status leaves the result empty, and the client then
            // raises MISSING_RESULT.
            result.status = handler.getStatus();
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing getStatus");
            oprot.writeMessageBegin(new TMessage("getStatus", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("getStatus", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("isMimeTypeSupported")) {
          IsMimeTypeSupportedArgs args = new IsMimeTypeSupportedArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          IsMimeTypeSupportedResult result = new IsMimeTypeSupportedResult();
          try {
            // args.mimeType is null if the client left field 1 out.
            result.success = handler.isMimeTypeSupported(args.mimeType);
            IsMimeTypeSupportedResult.issetBitfieldOf(result)[0] = true;
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing isMimeTypeSupported");
            oprot.writeMessageBegin(new TMessage("isMimeTypeSupported", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("isMimeTypeSupported", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("pause")) {
          PauseArgs args = new PauseArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          PauseResult result = new PauseResult();
          try {
            // pause, play and stop carry no arguments. Only a PlayerException or any other
            // Throwable changes the reply from an empty success struct.
            handler.pause();
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing pause");
            oprot.writeMessageBegin(new TMessage("pause", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("pause", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("play")) {
          PlayArgs args = new PlayArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          PlayResult result = new PlayResult();
          try {
            handler.play();
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing play");
            oprot.writeMessageBegin(new TMessage("play", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("play", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("stop")) {
          StopArgs args = new StopArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          StopResult result = new StopResult();
          try {
            handler.stop();
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing stop");
            oprot.writeMessageBegin(new TMessage("stop", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("stop", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("seek")) {
          SeekArgs args = new SeekArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SeekResult result = new SeekResult();
          try {
            // seekMode is null when the client left field 1 out. positionMilliseconds is 0 when
            // field 2 was absent, and its isset bit is not checked here.
            handler.seek(args.seekMode, args.positionMilliseconds);
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing seek");
            oprot.writeMessageBegin(new TMessage("seek", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("seek", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("setMediaSource")) {
          SetMediaSourceArgs args = new SetMediaSourceArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SetMediaSourceResult result = new SetMediaSourceResult();
          try {
            // Strings that were not sent arrive as null and booleans that were not sent arrive as
            // false; the two isset bits are not consulted.
            handler.setMediaSource(args.source, args.metadataJson, args.autoPlay, args.playInBg, args.info);
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing setMediaSource");
            oprot.writeMessageBegin(new TMessage("setMediaSource", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("setMediaSource", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("setPlayerStyle")) {
          SetPlayerStyleArgs args = new SetPlayerStyleArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SetPlayerStyleResult result = new SetPlayerStyleResult();
          try {
            // styleJson is passed unparsed; a null value means the client sent no field 1.
            handler.setPlayerStyle(args.styleJson);
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing setPlayerStyle");
            oprot.writeMessageBegin(new TMessage("setPlayerStyle", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("setPlayerStyle", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("addStatusCallback")) {
          AddStatusCallbackArgs args = new AddStatusCallbackArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          AddStatusCallbackResult result = new AddStatusCallbackResult();
          try {
            // There is no PlayerException branch here, since the interface method declares only
            // TException. Every failure becomes INTERNAL_ERROR, and a missing callback field
            // arrives as null.
            handler.addStatusCallback(args.callback);
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing addStatusCallback");
            oprot.writeMessageBegin(new TMessage("addStatusCallback", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("addStatusCallback", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("removeStatusCallback")) {
          RemoveStatusCallbackArgs args = new RemoveStatusCallbackArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          RemoveStatusCallbackResult result = new RemoveStatusCallbackResult();
          try {
            // Handled the same way as addStatusCallback; the reply is an empty result struct on
            // success.
            handler.removeStatusCallback(args.callback);
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing removeStatusCallback");
            oprot.writeMessageBegin(new TMessage("removeStatusCallback", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("removeStatusCallback", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("setPositionUpdateInterval")) {
          SetPositionUpdateIntervalArgs args = new SetPositionUpdateIntervalArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SetPositionUpdateIntervalResult result = new SetPositionUpdateIntervalResult();
          try {
            // freqMs is 0 when the field was absent or arrived with a type other than I64.
            handler.setPositionUpdateInterval(args.freqMs);
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing setPositionUpdateInterval");
            oprot.writeMessageBegin(new TMessage("setPositionUpdateInterval", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("setPositionUpdateInterval", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("sendCommand")) {
          SendCommandArgs args = new SendCommandArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          SendCommandResult result = new SendCommandResult();
          try {
            // The handler alone interprets the command string. Only PlayerException reaches the
            // client as a typed error.
            handler.sendCommand(args.command);
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing sendCommand");
            oprot.writeMessageBegin(new TMessage("sendCommand", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("sendCommand", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else if (message.name.equals("getMediaInfo")) {
          GetMediaInfoArgs args = new GetMediaInfoArgs();
          args.read(iprot);
          iprot.readMessageEnd();
          GetMediaInfoResult result = new GetMediaInfoResult();
          try {
            // A null return leaves mediaInfo null, so the reply has no field 0 and the client
            // raises MISSING_RESULT.
            result.mediaInfo = handler.getMediaInfo();
          } catch (PlayerException ex) {
            result.exception = ex;
          } catch (Throwable th) {
            TApplicationException x = new TApplicationException(TApplicationException.INTERNAL_ERROR, "Internal error processing getMediaInfo");
            oprot.writeMessageBegin(new TMessage("getMediaInfo", TMessageType.EXCEPTION, seqid));
            x.write(oprot);
            oprot.writeMessageEnd();
            oprot.getTransport().flush();
            return false;
          }
          oprot.writeMessageBegin(new TMessage("getMediaInfo", TMessageType.REPLY, seqid));
          result.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          return true;
        } else {
          // The unknown call's argument struct is skipped as a whole so that the input stays
          // aligned for the next message.
          TProtocolUtil.skip(iprot, TType.STRUCT);
          iprot.readMessageEnd();
          TApplicationException x = new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + message.name + "'");
          // message.seqid equals the saved seqid, so the client can match this error to its call.
          oprot.writeMessageBegin(new TMessage(message.name, TMessageType.EXCEPTION, message.seqid));
          x.write(oprot);
          oprot.writeMessageEnd();
          oprot.getTransport().flush();
          // Returns true: an unknown name is answered and the streams stay in step, unlike the
          // internal-error paths.
          return true;
        }

      } catch (TProtocolException e) {
        // Any TProtocolException raised inside the dispatch lands here. The message end is
        // consumed, a PROTOCOL_ERROR carrying the exception's message is passed to
        // ApplicationExceptionWriter with the original name and seqid, and process returns false.
        iprot.readMessageEnd();
        TApplicationException x = new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage());
        ApplicationExceptionWriter.writeException(oprot, new TMessage(message.name, TMessageType.EXCEPTION, seqid), x, oprot);
        return false;
      }
    }
  }

  /**
   * Argument struct for removeStatusCallback, with one optional struct field, id 1, holding the
   * callback description.
   */
  public static final class RemoveStatusCallbackArgs implements Serializable {
    /**
     * Field descriptor used only when writing. Reading matches on id and type, not on this name.
     */
    public static final TField CALLBACK_FIELD = new TField("cb", TType.STRUCT, (short)1);

    public CallbackInfo callback;

    public RemoveStatusCallbackArgs() {
    }

    public RemoveStatusCallbackArgs(CallbackInfo callback) {
      this.callback = callback;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      // Reads fields until the STOP marker. Each field is either decoded or skipped, and
      // readFieldEnd closes it either way.
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          // A new CallbackInfo is created for each occurrence, so a repeated field 1 replaces the
          // earlier one.
          this.callback = new CallbackInfo(); 
          callback.read(iprot);
        } else {
          // Unknown ids are skipped by their declared type, so a peer that sends extra fields can
          // still be read.
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      // StructHeaderWriter.writeStructHeader is called with the struct name before any field;
      // writeStructEnd below is the matching close.
      StructHeaderWriter.writeStructHeader("removeStatusCallback_args", oprot);
      // A null callback is not written. The reader then sees only STOP and leaves its callback
      // null.
      if ((callback != null)) {
        oprot.writeFieldBegin(CALLBACK_FIELD);
        callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Result for removeStatusCallback with no fields. read consumes and skips whatever fields arrive
   * up to STOP, and write hands the struct name to EmptyStructWriter.
   */
  public static final class RemoveStatusCallbackResult implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("removeStatusCallback_result", oprot);
    }
  }

  public static final class SetMuteArgs implements Serializable {
    /**
     * Index of mute in issetBitfield. The methods below index with the literal 0, which must stay
     * equal to this constant.
     */
    public static final int MUTE_ISSET_ID = 0;
    public static final TField MUTE_FIELD = new TField("mute", TType.BOOL, (short)1);

    public boolean mute;

    /**
     * One flag per primitive field, recording whether it was set by a constructor or read from the
     * wire.
     */
    public boolean[] issetBitfield;

    public SetMuteArgs() {
      // Allocated in the no-arg constructor so that the value constructor, which calls this()
      // first, can set the flag.
      this.issetBitfield = new boolean[1];
    }

    public SetMuteArgs(boolean mute) {
      this();
      this.mute = mute;
      this.issetBitfield[0] = true;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.BOOL) { 
          // The bit is set only when a BOOL field 1 arrives; otherwise mute keeps false and the
          // bit stays clear.
          this.mute = iprot.readBool(); 
          this.issetBitfield[0] = true;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setMute_args", oprot);
      // mute is written without checking its bit, so a SetMuteArgs built with the no-arg
      // constructor sends false.
      oprot.writeFieldBegin(MUTE_FIELD);
      oprot.writeBool(this.mute);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply struct for setMute: empty on success, or field 1 holding a PlayerException on failure.
   */
  public static final class SetMuteResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public SetMuteResult() {
    }

    public SetMuteResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          // The PlayerException is read as a struct here, not thrown; the Client decides to throw
          // it after read returns.
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setMute_result", oprot);
      // Only a non-null exception is written, so an empty struct is the success signal.
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters: read skips anything sent, and write passes the struct name to
   * EmptyStructWriter.
   */
  public static final class GetMediaInfoArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("getMediaInfo_args", oprot);
    }
  }

  /**
   * Reply for getMediaInfo: field 0 carries the MediaInfo2 value, field 1 the exception.
   */
  public static final class GetMediaInfoResult implements Serializable {
    /**
     * Success uses id 0 and the exception id 1, the same pair every result struct in this file
     * uses.
     */
    public static final TField SUCCESS_FIELD = new TField("success", TType.STRUCT, (short)0);
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public MediaInfo2 mediaInfo;

    public PlayerException exception;

    public GetMediaInfoResult() {
    }

    /**
     * Both members may be set through this constructor, but write sends only one of them.
     */
    public GetMediaInfoResult(MediaInfo2 mediaInfo, PlayerException exception) {
      this();
      this.mediaInfo = mediaInfo;
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field = iprot.readFieldBegin();
        byte type = field.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          // The field id picks the target. A matching id with the wrong type is skipped, leaving
          // that member null.
          switch (field.id) {
          case 0:
            if (type == TType.STRUCT) {
              this.mediaInfo = new MediaInfo2();
              this.mediaInfo.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 1:
            if (type == TType.STRUCT) {
              this.exception = new PlayerException();
              this.exception.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("getMediaInfo_result", oprot);
      // The else-if makes the two fields exclusive: when mediaInfo is set, the exception is left
      // out of the message.
      if ((mediaInfo != null)) {
        oprot.writeFieldBegin(SUCCESS_FIELD);
        mediaInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      else if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Arguments for seek: the mode as an enum int with id 1 and the position in milliseconds as an
   * I64 with id 2.
   */
  public static final class SeekArgs implements Serializable {
    /**
     * Only the position has a bit. seekMode is an object and uses null for absent.
     */
    public static final int POSITION_ISSET_ID = 0;
    public static final TField MODE_FIELD = new TField("seekMode", TType.I32, (short)1);
    public static final TField POSITION_FIELD = new TField("positionMilliseconds", TType.I64, (short)2);

    public SeekMode seekMode;

    public long positionMilliseconds;

    public boolean[] issetBitfield;

    public SeekArgs() {
      this.issetBitfield = new boolean[1];
    }

    public SeekArgs(SeekMode seekMode, long positionMilliseconds) {
      this();
      this.seekMode = seekMode;
      this.positionMilliseconds = positionMilliseconds;
      this.issetBitfield[0] = true;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          switch (field_.id) {
          case 1:
            if (type == TType.I32) {
              // The I32 is mapped back through SeekMode.findByValue. No bit is touched, because
              // seekMode is not a primitive.
              this.seekMode = SeekMode.findByValue(iprot.readI32());
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 2:
            if (type == TType.I64) {
              this.positionMilliseconds = iprot.readI64();
              this.issetBitfield[0] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("seek_args", oprot);
      // The enum is sent as its getValue() int and left out when null.
      if ((this.seekMode != null)) {
        oprot.writeFieldBegin(MODE_FIELD);
        oprot.writeI32(this.seekMode.getValue());
        oprot.writeFieldEnd();
      }
      // The position is always written; with the no-arg constructor it is 0 and its bit is clear.
      oprot.writeFieldBegin(POSITION_FIELD);
      oprot.writeI64(this.positionMilliseconds);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply for seek: empty on success, or field 1 holding the PlayerException.
   */
  public static final class SeekResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public SeekResult() {
    }

    public SeekResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("seek_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Arguments for setPositionUpdateInterval: a single I64 field with id 1 carrying freqMs, plus a
   * bit recording whether it was received.
   */
  public static final class SetPositionUpdateIntervalArgs implements Serializable {
    public static final int FREQ_MS_ISSET_ID = 0;
    public static final TField INTERVAL_FIELD = new TField("freqMs", TType.I64, (short)1);

    public long freqMs;

    public boolean[] issetBitfield;

    public SetPositionUpdateIntervalArgs() {
      this.issetBitfield = new boolean[1];
    }

    public SetPositionUpdateIntervalArgs(long freqMs) {
      this();
      this.freqMs = freqMs;
      this.issetBitfield[0] = true;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.I64) { 
          // A repeated field 1 overwrites the earlier value; the bit simply stays set.
          this.freqMs = iprot.readI64(); 
          this.issetBitfield[0] = true;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setPositionUpdateInterval_args", oprot);
      // Always written, so a client sending 0 and a reader that found no field both hand 0 to code
      // that ignores the bit.
      oprot.writeFieldBegin(INTERVAL_FIELD);
      oprot.writeI64(this.freqMs);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply for setPositionUpdateInterval, with the same layout and success rule as the other void
   * results.
   */
  public static final class SetPositionUpdateIntervalResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public SetPositionUpdateIntervalResult() {
    }

    public SetPositionUpdateIntervalResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setPositionUpdateInterval_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters; the struct exists so that request framing matches the other calls.
   */
  public static final class GetDurationArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("getDuration_args", oprot);
    }
  }

  /**
   * Primitive long result. issetBitfield[0] says whether duration holds an answer, since 0 is also
   * a valid duration.
   */
  public static final class GetDurationResult implements Serializable {
    public static final int SUCCESS_ISSET_ID = 0;
    public static final TField SUCCESS_FIELD = new TField("success", TType.I64, (short)0);
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public long duration;

    public PlayerException exception;

    public boolean[] issetBitfield;

    public GetDurationResult() {
      this.issetBitfield = new boolean[1];
    }

    /**
     * This constructor sets the bit unconditionally, so write sends the duration and never the
     * exception, even when one is passed.
     */
    public GetDurationResult(long duration, PlayerException exception) {
      this();
      this.duration = duration;
      this.issetBitfield[0] = true;
      this.exception = exception;
    }

    /**
     * Static accessor the Processor uses to set the success flag after the handler returns.
     */
    public static boolean[] issetBitfieldOf(GetDurationResult result) {
      return result.issetBitfield;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field = iprot.readFieldBegin();
        byte type = field.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          switch (field.id) {
          case 0:
            // Only an I64 field 0 sets the bit; a field 0 of another type is skipped and counts as
            // absent.
            if (type == TType.I64) {
              this.duration = iprot.readI64();
              this.issetBitfield[0] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 1:
            if (type == TType.STRUCT) {
              this.exception = new PlayerException();
              this.exception.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("getDuration_result", oprot);
      // When the bit is set, success wins and an exception that is also present is not written.
      if (this.issetBitfield[0] == true) {
        oprot.writeFieldBegin(SUCCESS_FIELD);
        oprot.writeI64(this.duration);
        oprot.writeFieldEnd();
      }
      else if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters for getPosition; any incoming fields are skipped.
   */
  public static final class GetPositionArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("getPosition_args", oprot);
    }
  }

  /**
   * Same layout and rules as GetDurationResult, with the long named position.
   */
  public static final class GetPositionResult implements Serializable {
    public static final int SUCCESS_ISSET_ID = 0;
    public static final TField SUCCESS_FIELD = new TField("success", TType.I64, (short)0);
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public long position;

    public PlayerException exception;

    public boolean[] issetBitfield;

    public GetPositionResult() {
      this.issetBitfield = new boolean[1];
    }

    public GetPositionResult(long position, PlayerException exception) {
      this();
      this.position = position;
      this.issetBitfield[0] = true;
      this.exception = exception;
    }

    public static boolean[] issetBitfieldOf(GetPositionResult result) {
      return result.issetBitfield;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field = iprot.readFieldBegin();
        byte type = field.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          switch (field.id) {
          case 0:
            if (type == TType.I64) {
              // Reading field 0 sets both the value and the bit together, so the Client can trust
              // a set bit to mean the value came from the wire.
              this.position = iprot.readI64();
              this.issetBitfield[0] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 1:
            if (type == TType.STRUCT) {
              this.exception = new PlayerException();
              this.exception.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("getPosition_result", oprot);
      if (this.issetBitfield[0] == true) {
        oprot.writeFieldBegin(SUCCESS_FIELD);
        oprot.writeI64(this.position);
        oprot.writeFieldEnd();
      }
      else if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters for getVolume; any incoming fields are skipped.
   */
  public static final class GetVolumeArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("getVolume_args", oprot);
    }
  }

  /**
   * Double result with an isset bit. 0.0 counts as an answer only when the bit is set.
   */
  public static final class GetVolumeResult implements Serializable {
    public static final int SUCCESS_ISSET_ID = 0;
    public static final TField SUCCESS_FIELD = new TField("success", TType.DOUBLE, (short)0);
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public double volume;

    public PlayerException exception;

    public boolean[] issetBitfield;

    public GetVolumeResult() {
      this.issetBitfield = new boolean[1];
    }

    public GetVolumeResult(double volume, PlayerException exception) {
      this();
      this.volume = volume;
      this.issetBitfield[0] = true;
      this.exception = exception;
    }

    public static boolean[] issetBitfieldOf(GetVolumeResult result) {
      return result.issetBitfield;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field = iprot.readFieldBegin();
        byte type = field.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          switch (field.id) {
          case 0:
            if (type == TType.DOUBLE) {
              // The bit marks a received DOUBLE field 0; a repeated field 0 overwrites volume.
              this.volume = iprot.readDouble();
              this.issetBitfield[0] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 1:
            if (type == TType.STRUCT) {
              this.exception = new PlayerException();
              this.exception.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("getVolume_result", oprot);
      if (this.issetBitfield[0] == true) {
        oprot.writeFieldBegin(SUCCESS_FIELD);
        oprot.writeDouble(this.volume);
        oprot.writeFieldEnd();
      }
      else if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Arguments for setVolume: one DOUBLE field with id 1, plus a presence bit.
   */
  public static final class SetVolumeArgs implements Serializable {
    public static final int VOLUME_ISSET_ID = 0;
    public static final TField VOLUME_FIELD = new TField("volume", TType.DOUBLE, (short)1);

    public double volume;

    public boolean[] issetBitfield;

    public SetVolumeArgs() {
      this.issetBitfield = new boolean[1];
    }

    public SetVolumeArgs(double volume) {
      this();
      this.volume = volume;
      this.issetBitfield[0] = true;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.DOUBLE) { 
          // Only a DOUBLE field 1 is accepted; an integer-typed field 1 would be skipped, leaving
          // volume at 0.0.
          this.volume = iprot.readDouble(); 
          this.issetBitfield[0] = true;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setVolume_args", oprot);
      // Written without checking the bit, so an unset volume goes out as 0.0.
      oprot.writeFieldBegin(VOLUME_FIELD);
      oprot.writeDouble(this.volume);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply for setVolume: empty on success, or field 1 holding the PlayerException.
   */
  public static final class SetVolumeResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public SetVolumeResult() {
    }

    public SetVolumeResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setVolume_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Arguments for isMimeTypeSupported: one optional STRING field with id 1. A null mimeType is
   * left out.
   */
  public static final class IsMimeTypeSupportedArgs implements Serializable {
    public static final TField MIME_TYPE_FIELD = new TField("mimeType", TType.STRING, (short)1);

    public String mimeType;

    public IsMimeTypeSupportedArgs() {
    }

    public IsMimeTypeSupportedArgs(String mimeType) {
      this();
      this.mimeType = mimeType;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRING) { 
          // Strings need no bit, because null already marks a field that was never read.
          this.mimeType = iprot.readString(); 
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("isMimeTypeSupported_args", oprot);
      if ((this.mimeType != null)) {
        oprot.writeFieldBegin(MIME_TYPE_FIELD);
        oprot.writeString(this.mimeType);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Boolean result for isMimeTypeSupported with an isset bit, so false is distinct from no answer.
   */
  public static final class IsMimeTypeSupportedResult implements Serializable {
    public static final int SUCCESS_ISSET_ID = 0;
    public static final TField SUCCESS_FIELD = new TField("success", TType.BOOL, (short)0);
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public boolean success;

    public PlayerException exception;

    public boolean[] issetBitfield;

    public IsMimeTypeSupportedResult() {
      this.issetBitfield = new boolean[1];
    }

    /**
     * Sets the bit unconditionally, so a result built here always writes field 0 and never the
     * exception.
     */
    public IsMimeTypeSupportedResult(boolean success, PlayerException exception) {
      this();
      this.success = success;
      this.issetBitfield[0] = true;
      this.exception = exception;
    }

    public static boolean[] issetBitfieldOf(IsMimeTypeSupportedResult result) {
      return result.issetBitfield;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field = iprot.readFieldBegin();
        byte type = field.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          switch (field.id) {
          case 0:
            // A BOOL field 0 sets both success and the bit; any other type under id 0 is skipped.
            if (type == TType.BOOL) {
              this.success = iprot.readBool();
              this.issetBitfield[0] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 1:
            if (type == TType.STRUCT) {
              this.exception = new PlayerException();
              this.exception.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("isMimeTypeSupported_result", oprot);
      // Field 0 and field 1 are exclusive on write; the bit decides which one is sent.
      if (this.issetBitfield[0] == true) {
        oprot.writeFieldBegin(SUCCESS_FIELD);
        oprot.writeBool(this.success);
        oprot.writeFieldEnd();
      }
      else if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters for isMute; any incoming fields are skipped.
   */
  public static final class IsMuteArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("isMute_args", oprot);
    }
  }

  /**
   * Same structure as IsMimeTypeSupportedResult: a boolean answer guarded by issetBitfield[0], or
   * a PlayerException.
   */
  public static final class IsMuteResult implements Serializable {
    public static final int SUCCESS_ISSET_ID = 0;
    public static final TField SUCCESS_FIELD = new TField("success", TType.BOOL, (short)0);
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public boolean success;

    public PlayerException exception;

    public boolean[] issetBitfield;

    public IsMuteResult() {
      this.issetBitfield = new boolean[1];
    }

    public IsMuteResult(boolean success, PlayerException exception) {
      this();
      this.success = success;
      this.issetBitfield[0] = true;
      this.exception = exception;
    }

    public static boolean[] issetBitfieldOf(IsMuteResult result) {
      return result.issetBitfield;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field = iprot.readFieldBegin();
        byte type = field.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          switch (field.id) {
          case 0:
            if (type == TType.BOOL) {
              this.success = iprot.readBool();
              this.issetBitfield[0] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 1:
            if (type == TType.STRUCT) {
              this.exception = new PlayerException();
              this.exception.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("isMute_result", oprot);
      if (this.issetBitfield[0] == true) {
        oprot.writeFieldBegin(SUCCESS_FIELD);
        oprot.writeBool(this.success);
        oprot.writeFieldEnd();
      }
      else if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Arguments for sendCommand: one optional STRING field with id 1.
   */
  public static final class SendCommandArgs implements Serializable {
    public static final TField COMMAND_FIELD = new TField("command", TType.STRING, (short)1);

    public String command;

    public SendCommandArgs() {
    }

    public SendCommandArgs(String command) {
      this();
      this.command = command;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRING) { 
          // A repeated field 1 replaces the earlier command; the last one read wins.
          this.command = iprot.readString(); 
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("sendCommand_args", oprot);
      if ((this.command != null)) {
        oprot.writeFieldBegin(COMMAND_FIELD);
        oprot.writeString(this.command);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply for sendCommand: empty on success, or field 1 holding the PlayerException.
   */
  public static final class SendCommandResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public SendCommandResult() {
    }

    public SendCommandResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("sendCommand_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters for stop; any incoming fields are skipped.
   */
  public static final class StopArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("stop_args", oprot);
    }
  }

  /**
   * Reply for stop: empty on success, or field 1 holding the PlayerException.
   */
  public static final class StopResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public StopResult() {
    }

    public StopResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("stop_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Arguments for setMediaSource: five fields with ids 1 to 5, made of three optional strings and
   * two booleans whose bits sit at indices 0 and 1.
   */
  public static final class SetMediaSourceArgs implements Serializable {
    /**
     * Bit indices for autoPlay and playInBg; they must match the literals 0 and 1 used below.
     */
    public static final int AUTO_PLAY_ISSET_ID = 0;
    public static final int PLAY_IN_BG_ISSET_ID = 1;
    public static final TField SOURCE_FIELD = new TField("source", TType.STRING, (short)1);
    public static final TField METADATA_FIELD = new TField("metadataJson", TType.STRING, (short)2);
    public static final TField AUTO_PLAY_FIELD = new TField("autoPlay", TType.BOOL, (short)3);
    public static final TField PLAY_IN_BG_FIELD = new TField("playInBg", TType.BOOL, (short)4);
    public static final TField INFO_FIELD = new TField("info", TType.STRING, (short)5);

    public String source;

    public String metadataJson;

    public boolean autoPlay;

    public boolean playInBg;

    public String info;

    public boolean[] issetBitfield;

    public SetMediaSourceArgs() {
      // Two slots, one per boolean field; the strings rely on null instead.
      this.issetBitfield = new boolean[2];
    }

    /**
     * Sets each bit as it assigns the matching boolean, so both are marked present even when
     * false.
     */
    public SetMediaSourceArgs(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) {
      this();
      this.source = source;
      this.metadataJson = metadataJson;
      this.autoPlay = autoPlay;
      this.issetBitfield[0] = true;
      this.playInBg = playInBg;
      this.issetBitfield[1] = true;
      this.info = info;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          // Fields may arrive in any order. Each case checks the type and skips a mismatch; for
          // example, a field 3 sent as STRING leaves autoPlay false and bit 0 clear.
          switch (field_.id) {
          case 1:
            if (type == TType.STRING) {
              this.source = iprot.readString();
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 2:
            if (type == TType.STRING) {
              this.metadataJson = iprot.readString();
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 3:
            if (type == TType.BOOL) {
              this.autoPlay = iprot.readBool();
              this.issetBitfield[0] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 4:
            if (type == TType.BOOL) {
              this.playInBg = iprot.readBool();
              this.issetBitfield[1] = true;
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 5:
            if (type == TType.STRING) {
              this.info = iprot.readString();
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setMediaSource_args", oprot);
      if ((this.source != null)) {
        oprot.writeFieldBegin(SOURCE_FIELD);
        oprot.writeString(this.source);
        oprot.writeFieldEnd();
      }
      if ((this.metadataJson != null)) {
        oprot.writeFieldBegin(METADATA_FIELD);
        oprot.writeString(this.metadataJson);
        oprot.writeFieldEnd();
      }
      // Both booleans are written every time, between metadataJson and info, so the fields go out
      // in id order.
      oprot.writeFieldBegin(AUTO_PLAY_FIELD);
      oprot.writeBool(this.autoPlay);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(PLAY_IN_BG_FIELD);
      oprot.writeBool(this.playInBg);
      oprot.writeFieldEnd();
      // info is optional like the other strings and is left out when null.
      if ((this.info != null)) {
        oprot.writeFieldBegin(INFO_FIELD);
        oprot.writeString(this.info);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply for setMediaSource: empty on success, or field 1 holding the PlayerException.
   */
  public static final class SetMediaSourceResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public SetMediaSourceResult() {
    }

    public SetMediaSourceResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setMediaSource_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Arguments for setPlayerStyle: one optional STRING field with id 1 carrying the style text.
   */
  public static final class SetPlayerStyleArgs implements Serializable {
    public static final TField STYLE_FIELD = new TField("styleJson", TType.STRING, (short)1);

    public String styleJson;

    public SetPlayerStyleArgs() {
    }

    public SetPlayerStyleArgs(String styleJson) {
      this();
      this.styleJson = styleJson;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRING) { 
          // Stored as read; this struct does not parse the text.
          this.styleJson = iprot.readString(); 
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setPlayerStyle_args", oprot);
      if ((this.styleJson != null)) {
        oprot.writeFieldBegin(STYLE_FIELD);
        oprot.writeString(this.styleJson);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Reply for setPlayerStyle: empty on success, or field 1 holding the PlayerException.
   */
  public static final class SetPlayerStyleResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public SetPlayerStyleResult() {
    }

    public SetPlayerStyleResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("setPlayerStyle_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters for play; any incoming fields are skipped.
   */
  public static final class PlayArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("play_args", oprot);
    }
  }

  /**
   * Reply for play: empty on success, or field 1 holding the PlayerException.
   */
  public static final class PlayResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public PlayResult() {
    }

    public PlayResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("play_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * No parameters for pause; any incoming fields are skipped.
   */
  public static final class PauseArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("pause_args", oprot);
    }
  }

  /**
   * Reply for pause: empty on success, or field 1 holding the PlayerException.
   */
  public static final class PauseResult implements Serializable {
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerException exception;

    public PauseResult() {
    }

    public PauseResult(PlayerException exception) {
      this();
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.exception = new PlayerException(); 
          exception.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("pause_result", oprot);
      if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Same layout as RemoveStatusCallbackArgs: one optional struct field with id 1 holding the
   * callback.
   */
  public static final class AddStatusCallbackArgs implements Serializable {
    public static final TField CALLBACK_FIELD = new TField("cb", TType.STRUCT, (short)1);

    public CallbackInfo callback;

    public AddStatusCallbackArgs() {
    }

    public AddStatusCallbackArgs(CallbackInfo callback) {
      this();
      this.callback = callback;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else if (field_.id == 1 && type == TType.STRUCT) { 
          this.callback = new CallbackInfo(); 
          // The nested CallbackInfo reads its own fields up to its own STOP before this loop
          // continues with the next field.
          callback.read(iprot);
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("addStatusCallback_args", oprot);
      if ((callback != null)) {
        oprot.writeFieldBegin(CALLBACK_FIELD);
        callback.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Result for addStatusCallback with no fields. read skips everything up to STOP, and write
   * passes the struct name to EmptyStructWriter.
   */
  public static final class AddStatusCallbackResult implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("addStatusCallback_result", oprot);
    }
  }

  /**
   * No parameters for getStatus; any incoming fields are skipped.
   */
  public static final class GetStatusArgs implements Serializable {
    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field_ = iprot.readFieldBegin();
        byte type = field_.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          TProtocolUtil.skip(iprot, type);
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      EmptyStructWriter.writeEmptyStruct("getStatus_args", oprot);
    }
  }

  /**
   * Object result: status or exception, with null marking absence instead of an isset bit.
   */
  public static final class GetStatusResult implements Serializable {
    public static final TField SUCCESS_FIELD = new TField("success", TType.STRUCT, (short)0);
    public static final TField EXCEPTION_FIELD = new TField("ue", TType.STRUCT, (short)1);

    public PlayerStatus status;

    public PlayerException exception;

    public GetStatusResult() {
    }

    public GetStatusResult(PlayerStatus status, PlayerException exception) {
      this();
      this.status = status;
      this.exception = exception;
    }

    public void read(TProtocol iprot) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField field = iprot.readFieldBegin();
        byte type = field.type;
        if (type == TType.STOP) {
          iprot.readStructEnd();
          return;
        } else {
          switch (field.id) {
          case 0:
            if (type == TType.STRUCT) {
              // A new PlayerStatus is created for each field 0, so a repeated field replaces the
              // earlier value.
              this.status = new PlayerStatus();
              this.status.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          case 1:
            if (type == TType.STRUCT) {
              this.exception = new PlayerException();
              this.exception.read(iprot);
            } else {
              TProtocolUtil.skip(iprot, type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, type);
          }
        }
        iprot.readFieldEnd();
      }
    }

    public void write(TProtocol oprot) throws TException {
      StructHeaderWriter.writeStructHeader("getStatus_result", oprot);
      // A null status with no exception writes an empty struct, which the client turns into
      // MISSING_RESULT.
      if ((status != null)) {
        oprot.writeFieldBegin(SUCCESS_FIELD);
        status.write(oprot);
        oprot.writeFieldEnd();
      }
      else if ((exception != null)) {
        oprot.writeFieldBegin(EXCEPTION_FIELD);
        exception.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

}
