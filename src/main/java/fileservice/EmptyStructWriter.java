/*
 * Writes a Thrift struct with no fields: the named struct header, then an immediate field-stop
 * marker, then the struct end, all through the given protocol.
 */
package fileservice;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

public final class EmptyStructWriter {

    public static void writeEmptyStruct(
            String struct,
            TProtocol protocol)
            throws TException {
        protocol.writeStructBegin(new TStruct(struct));
        protocol.writeFieldStop();
        protocol.writeStructEnd();
    }
}
