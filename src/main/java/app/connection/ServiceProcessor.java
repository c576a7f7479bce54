package app.connection;

import app.util.Logger;
import codec.EndpointCodec;
import rpc.ApplicationException;
import rpc.ProtocolException;
import rpc.ServiceMethod;
import rpc.ThriftException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Dispatches incoming Thrift calls by method name to serviceObject through reflection. Argument
 * and exception field ids come from the ServiceMethod annotation on each serviceClass method, and
 * every reply echoes the request's name and seqid.
 */
public class ServiceProcessor<T> implements TProcessor {

    public static final String LOG_TAG = "TProcessorImpl";

    // The basic object we will call into to perform service functionality.
    public T serviceObject;

    // The base Class object for the interface.
    public Class<T> serviceClass;

    /**
     * Declared exception types per method name, in throws-clause order. Position i must line up
     * with position i of the annotation's exceptionIds(), because process uses one index into both
     * arrays.
     */
    public Map<String, Class[]> exceptionTypesByName;

    // Map of implementation functions from serviceObject, cached to avoid looking up each time.
    public Map<String, Method> methodsByName;

    // Map of Method annotations, to avoid looking those up each time.
    public Map<String, ServiceMethod> annotationsByName;

    public EndpointCodec serializer;

    public ServiceProcessor(Class<T> serviceClass, T serviceObject, EndpointCodec serializer) {
        this.exceptionTypesByName = new HashMap<String, Class[]>();
        this.methodsByName = new HashMap<String, Method>();
        this.annotationsByName = new HashMap<String, ServiceMethod>();
        this.serviceClass = serviceClass;
        this.serviceObject = serviceObject;
        this.serializer = serializer;

        // All three maps are keyed by name only, so overloaded methods overwrite one another and
        // the survivor depends on the order getMethods returns.
        for (Method m : this.serviceClass.getMethods()) {
            String mname = m.getName();
            try {
                // The annotation is stored before the implementation lookup. If the lookup fails,
                // the annotation remains but methodsByName has no entry, and such calls are
                // answered as an invalid method name.
                this.annotationsByName.put(mname, m.getAnnotation(ServiceMethod.class));

                Method mimpl = this.serviceObject.getClass().getMethod(mname, m.getParameterTypes());
                this.methodsByName.put(mname, mimpl);
                this.exceptionTypesByName.put(mname, m.getExceptionTypes());
            } catch (Exception e) {
                Logger.error(LOG_TAG, "Exception getting methods for service", e);
            }
        }
    }

    /**
     * Attempt to validate the object, if a validate method
     * exist
     */
    public final void validate(Object obj)
            throws ThriftException {
        // Only a ThriftException thrown from inside validate() escapes. A missing method or any
        // other reflection failure is logged, and the object passes through unvalidated.
        try {
            java.lang.reflect.Method method = obj.getClass().getMethod("validate");
            if (method != null) {
                method.invoke(obj);
            }
        } catch (java.lang.SecurityException e) {
            String error = "Exception calling validate.  data unvalidated";
            Logger.debug(LOG_TAG, error);
        } catch (java.lang.NoSuchMethodException e) {
            String error = "No validate method, data unvalidated";
            Logger.warn(LOG_TAG, error);
        } catch (java.lang.IllegalArgumentException e) {
            String error = "Exception calling validate.  data unvalidated";
            Logger.error(LOG_TAG, error, e);
        } catch (java.lang.IllegalAccessException e) {
            String error = "Exception calling validate.  data unvalidated";
            Logger.error(LOG_TAG, error, e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // unpack validate exception in the usual case of data validation error
            Throwable cause = e.getCause();
            if (cause instanceof ThriftException) {
                throw (ThriftException) cause;
            } else {
                String error = "Exception calling validate.  data unvalidated";
                Logger.error(LOG_TAG, error, e);
            }
        }
    }

    /**
     * Create and write out an ApplicationException, with the given
     * message, to the given stream (with the given argument values).
     *
     * @param protocol The output stream
     * @param type     The type of error.
     * @param method   The method name (used by the client to see which request the
     *                 error is in reference to).
     * @param seqid    The sequence id of the request.
     * @param message  Text identifying the error.
     */
    public final void writeError(TProtocol protocol, int type, String method,
            int seqid, String message)
            throws ThriftException {
        ApplicationException exception = new ApplicationException(type, message);
        // Sent as an EXCEPTION message with the request's name and seqid so the client can pair it
        // with the pending call.
        protocol.writeMessageBegin(new TMessage(method, TMessageType.EXCEPTION, seqid));
        exception.write(protocol);
        protocol.writeMessageEnd();
        protocol.getTransport().flush();
    }

    /**
     * TProcessor interface for Thrift. This processor attempts to use Thrift to marshal the given input
     * stream (the args) to the service object (via introspection), and then marshal the response to
     * the output stream.
     *
     * @param inputProtocol  The protocol decorator for the input stream (the parameters).
     * @param outputProtocol The protocol decorator for the output stream (the response).
     */
    @Override
    public boolean process(TProtocol inputProtocol, TProtocol outputProtocol)
            throws ThriftException {
        // Set once the arguments and the message end have been read off the input.
        boolean messageEndRead = false;
        // Read outside the try, so a failure reading the header propagates without any error reply
        // being written.
        TMessage msg = inputProtocol.readMessageBegin();
        ServiceMethod anno = null;
        int seqid = msg.seqid;
        Logger.info(LOG_TAG, "process called for " + this.serviceObject.getClass().getName());
        try {
            // Look up the cached implementation method by the method name in the message.
            Method mimpl = this.methodsByName.get(msg.name);

            // This will happen if the client calls a function we don't have.
            if (mimpl != null) {
                // The annotation holds the field ids of the arguments and the declared exceptions.
                anno = this.annotationsByName.get(msg.name);
                if (anno != null) {
                    short[] argIds = anno.ids();
                    short[] exceptionIds = anno.exceptionIds();

                    Class[] exceptionTypes = exceptionTypesByName.get(msg.name);

                    Type[] argTypes = mimpl.getGenericParameterTypes();

                    // read up all of the arguments.
                    Logger.verbose(LOG_TAG, "reading arguments for " + msg.name, null);
                    Object[] argv = MarshalHelper.readStruct(inputProtocol, argIds, argTypes, serializer);
                    inputProtocol.readMessageEnd();
                    // Set only after the message end is consumed, so the catch blocks finish the
                    // input message exactly once.
                    messageEndRead = true;

                    Object result = null;
                    Throwable exceptionThrown = null;
                    int matchingExceptionIndex = -1;

                    // invoke the impl
                    try {
                        Logger.trace(LOG_TAG, "calling method " + msg.name + "from class "
                                        + this.serviceObject.getClass().getName()
                                , null);
                        result = mimpl.invoke(this.serviceObject, argv);
                    } catch (InvocationTargetException cause) {
                        Logger.error(LOG_TAG, "Exception impl call in ProcessImpl.", cause);

                        // Since the function we'll call may have one or more throws on it, we
                        // compare this exception with the list of allowed throwables.
                        // If it matches any, write it out to return to the caller.
                        Throwable innerCause = cause.getCause();
                        // Matching is by exact class equality, so a subclass of a declared
                        // exception is not matched and falls through to the rethrow.
                        Class<? extends Throwable> c = innerCause.getClass();
                        // If nothing matches, the index ends at exceptionTypes.length; it is read
                        // only when exceptionThrown is set.
                        for (matchingExceptionIndex = 0; matchingExceptionIndex < exceptionTypes.length;
                                matchingExceptionIndex++) {
                            if (c.equals(exceptionTypes[matchingExceptionIndex])) {
                                exceptionThrown = innerCause;
                                break;
                            }
                        }

                        // it was not a throwable of one of the allowed exceptions, so just throw it again.
                        if (exceptionThrown == null) {
                            // Reaches the Throwable handler below, which logs it and answers with
                            // a generic error unless the method is one-way.
                            throw innerCause;
                        }
                    }

                    // if the method is one way, no response - return now either with success or error
                    if (anno.oneway()) {
                        Logger.verbose(LOG_TAG, "no result for one way method " + msg.name, null);
                        return true;
                    }

                    Logger.trace(LOG_TAG, "writing result for " + msg.name, null);

                    // Validation runs before writeMessageBegin, so if validate raises a
                    // ThriftException the output is still empty for the error reply written in the
                    // catch blocks.
                    if (result != null && MarshalHelper.getTType(mimpl.getGenericReturnType()) == TType.STRUCT) {
                        validate(result);
                    }

                    // write the output protocol
                    outputProtocol.writeMessageBegin(new TMessage(
                                    mimpl.getName(), TMessageType.REPLY, seqid));

                    TStruct resultStruct = new TStruct(mimpl.getName() + "_result");
                    outputProtocol.writeStructBegin(resultStruct);

                    // write the response, it's either the method return type or the exception
                    if (result != null) {
                        // Field id 0 carries the return value; declared exceptions use their ids
                        // from exceptionIds.
                        MarshalHelper.writeField(outputProtocol,
                                (short) 0 /* result */, mimpl.getGenericReturnType(),
                                result, "success", false, this.serializer);
                    } else {
                        // A void method, or a null return with no exception, leaves the struct
                        // with only the stop field.
                        if (exceptionThrown != null) {
                            MarshalHelper.writeField(outputProtocol,
                                    exceptionIds[matchingExceptionIndex],
                                    exceptionTypes[matchingExceptionIndex],
                                    exceptionThrown, "exception", false, this.serializer);
                        }
                    }
                    outputProtocol.writeFieldStop();

                    outputProtocol.writeStructEnd();
                    outputProtocol.writeMessageEnd();
                    outputProtocol.getTransport().flush();
                } else {
                    // The method exists but has no ServiceMethod annotation, so its field ids are
                    // unknown; an error reply is sent and false returned.
                    Logger.error(LOG_TAG, "Cannot get annotation on method in ProcessImpl", null);
                    inputProtocol.readMessageEnd();
                    writeError(outputProtocol, 6,
                            msg.name, seqid, "Bad Annotation");
                    return false;
                }
            } else {
                // Skips the unread argument struct so the input stays aligned with the message
                // end.
                TProtocolUtil.skip(inputProtocol, TType.STRUCT);
                inputProtocol.readMessageEnd();
                // something went wrong.
                writeError(outputProtocol, 1, msg.name, seqid,
                        "Invalid method name: '" + msg.name + "'");
                return true;
            }
        } catch (ProtocolException p) {
            Logger.error(LOG_TAG, "Protocol Exception:", p);

            if (!messageEndRead) {
                inputProtocol.readMessageEnd();
            }

            // No error reply for one-way methods, or when the failure happened before the
            // annotation was looked up.
            if (anno != null && !anno.oneway()) {
                writeError(outputProtocol, 7,
                        msg.name, seqid, p.getMessage());
            }
            return false;
        } catch (Throwable t) {
            Logger.error(LOG_TAG, "ProcessingImpl Exception:", t);

            if (!messageEndRead) {
                inputProtocol.readMessageEnd();
            }

            if (anno != null && !anno.oneway()) {
                writeError(outputProtocol, 6,
                        msg.name, seqid, t.getMessage());
            }

            return false;
        }

        return true;
    }

}
