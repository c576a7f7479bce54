package fileservice;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;

public final class ApplicationExceptionWriter {
    public static void writeException(
            TProtocol inProtocol,
            TMessage msg,
            TApplicationException exception,
            TProtocol outProtocol)
            throws TException {
        // The order is message header, exception body, then message end; the flush then pushes the
        // reply out through the output protocol's transport.
        outProtocol.writeMessageBegin(msg);
        exception.write(outProtocol);
        outProtocol.writeMessageEnd();
        outProtocol.getTransport().flush();
    }
}
