/*
 * Writes only a named Thrift struct's header; the caller must then write the fields, the field
 * stop and the struct end.
 */
package fileservice;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

public final class StructHeaderWriter {

    public static void writeStructHeader(
            String struct,
            TProtocol protocol)
            throws TException {
        protocol.writeStructBegin(new TStruct(struct));
    }
}
