/*
 * Carries the type byte that was received in a Thrift protocol error, next to the error type kept
 * by TProtocolException. Each constructor passes its other arguments to the TProtocolException
 * constructor of the same shape, then stores the byte in the public field.
 */
package app.transport;

import org.apache.thrift.protocol.TProtocolException;

public class ProtocolTypeException extends TProtocolException {

    public ProtocolTypeException(byte recvType) {
        type = recvType;
    }

    /**
     * The int argument is the superclass error type; it is separate from recvType, which is stored
     * in the field.
     */
    public ProtocolTypeException(byte recvType, int type) {
        super(type);
        this.type = recvType;
    }

    public ProtocolTypeException(byte recvType, int type, String message){
        super(type, message);
        this.type = recvType;
    } 

    public ProtocolTypeException(byte recvType, int type, String message,Throwable cause){
        // The int type argument is passed to the superclass along with the message and cause.
        super(type, message, cause);
        this.type = recvType;

    }

    public ProtocolTypeException(byte recvType, int type, Throwable cause){
        super(type, cause);
        this.type = recvType;
    }

    public ProtocolTypeException(byte recvType, String message){  
        super(message);
        this.type = recvType;
    }

    public ProtocolTypeException(byte recvType, String message,Throwable cause){
        super(message, cause);
        this.type = recvType;
    }
    
    public ProtocolTypeException(byte recvType, Throwable cause){
        super(cause);
		this.type = recvType;
    }

    /**
     * Public and not final; every constructor sets it, and callers read it directly because there
     * is no getter.
     */
    public byte type;

}
