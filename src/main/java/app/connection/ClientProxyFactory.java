/*
 * Builds Java dynamic proxies that act as Thrift service clients and client factories without
 * generated client classes. A factory proxy answers getClient by creating a client proxy and
 * passing it the protocols through setClientProtocol_. The client's SyncClientHandler then turns
 * each service call into a Thrift CALL message with writeArgs and decodes the reply with
 * readResult, taking field ids, the one-way flag and exception ids from the ServiceMethod
 * annotation on the service interface. Protocols, the sequence counter and an optional
 * ThriftConnection are kept in the handler and shared by every call, so setClientProtocol_ has to
 * run before any service method.
 */
package app.connection;

import codec.EndpointCodec;
import logging.Logger;
import service.ApplicationException;
import service.ServiceMethod;
import text.Strings;

import java.io.Closeable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/***
 * Builds synthetic Thrift clients and client factories as dynamic proxies. Each service method called
 * on a client needs ServiceMethod metadata so the arguments and results can be marshalled; the sync
 * handler writes the call and waits for the reply.
 */
public final class ClientProxyFactory {
    public static final String LOG_TAG = "ClientFactory";

    /**
     * Handler behind a TServiceClientFactory proxy; getClient with one or two arguments creates
     * and wires a client, and every other method returns null.
     */
    public static class FactoryInvocationHandler<T> implements InvocationHandler {
        public Class<T> serviceClass;

        public FactoryInvocationHandler(Class<T> serviceClazz) {
            serviceClass = serviceClazz;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("getClient") && (args.length == 1 || args.length == 2)) {
                Logger.debug(LOG_TAG, "getClient called on synthetic Factory for " + serviceClass);
                T clientProxy = newClientProxy(serviceClass);
                // With a single protocol argument the same protocol is used for both reading
                // replies and writing calls.
                if (args.length == 1) {
                    ((SyntheticClient) clientProxy).setClientProtocol_(serviceClass, (TProtocol) args[0], (TProtocol) args[0]);
                } else {
                    ((SyntheticClient) clientProxy).setClientProtocol_(serviceClass, (TProtocol) args[0], (TProtocol) args[1]);
                }
                return clientProxy;
            } else {
                return null;
            }
        }
    }

    /**
     * One instance per client proxy, so its protocols, sequence id and connection belong to that
     * client alone; setClientProtocol_, setConnection, getConnection, getInputProtocol and
     * getOutputProtocol are answered from these fields instead of going over the wire.
     */
    public static class SyncClientHandler<T> extends ObjectMethodHandler {
        public TProtocol inputProtocol;
        public TProtocol outputProtocol;
        public Class<T> serviceClass;
        /**
         * Id of the last call written; writeArgs pre-increments it, so the first call sends 1, and
         * readResult rejects any reply carrying a different id.
         */
        public int seqId;
        public ThriftConnection<T> connection;

        @Override
        public synchronized Object invoke(Object thisObj, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            boolean isClose = false;
            if (methodName.equals("setClientProtocol_") && args != null && args.length == 3) {
                setProtocols(args);
                return null;
            } else if (methodName.equals("setConnection") && args != null && args.length == 1 && args[0] instanceof ThriftConnection) {
                connection = (ThriftConnection<T>) args[0];
                return null;
            } else if (methodName.equals("getConnection") && (args == null || args.length == 0)) {
                return connection;
            } else if (methodName.equals("close") && (args == null || args.length == 0)) {
                // close is only flagged here and falls through: if the service declares a matching
                // close it is sent as a normal call and the connection is closed afterwards,
                // otherwise only the connection is closed.
                isClose = true;
            } else if (methodName.equals("getInputProtocol") && (args == null || args.length == 0)) {
                return inputProtocol;
            } else if (methodName.equals("getOutputProtocol") && (args == null || args.length == 0)) {
                return outputProtocol;
            }

            Method objMethod;

            try {
                // The service method is resolved on serviceClass by name and parameter types
                // because the ServiceMethod annotation is read from that declaration.
                objMethod = serviceClass.getMethod(methodName, method.getParameterTypes());
            } catch (NoSuchMethodException nSMthdX) {
                if (isClose) {
                    if (connection != null) {
                        connection.close();
                    }
                    return null;
                }
                // no method of this name was in the service for this signature, so delegate to the default handler
                Logger.debug(LOG_TAG, "Calling non-defined name on service - delegating to default handler.  Method:" + methodName);
                return super.invoke(thisObj, method, args);
            }
            // check to see if the connection was closed
            if (connection != null && connection.isTransportClosed()) {
                Logger.debug(LOG_TAG, "Connecion was closed. Trying to reconnect.");
                connection.reconnect();
            }
            Logger.debug(LOG_TAG, "writing argument data for method: " + methodName);
            ServiceMethod svcMeta = objMethod.getAnnotation(ServiceMethod.class);
            // Without ServiceMethod metadata the field ids are unknown and nothing can be
            // marshalled, so the call is handed to the inherited handler instead.
            if (svcMeta == null) { // this isn't something we can handle
                if(isClose && connection != null){
                    connection.close();
                }
                Logger.warn(LOG_TAG, "Metadata not found for method " + methodName + ", delegating to default handler, see WP-6464", null);
                return super.invoke(thisObj, method, args);
            }
            // keep the connection alive while the arguments are written
            if (connection != null) {
                connection.setKeepAlive(true);
            }
            try {
                writeArgs(method, svcMeta, args);
            } catch(Throwable tX) {
                if(connection != null){
                    connection.setKeepAlive(false);
                }
                throw tX;
            }
            if (connection != null) {
                connection.setKeepAlive(false);
            }
            Object result = null;

            // A one-way call gets no reply, so reading is skipped entirely; reading here would
            // block waiting for a message that never comes.
            if (svcMeta.oneway()) { // one-way call, there is no response to wait for
                Logger.info(LOG_TAG, "OneWay method called, not waiting for return", null);
                if (isClose && connection != null) {
                    connection.close();
                }
                return null;
            } else {
                // we are waiting for the reply, turn on keepalive
                if (connection != null) {
                    connection.setKeepAlive(true);
                }
                Type retType = method.getGenericReturnType();
                try {
                    result = readResult(retType, method.getExceptionTypes(), svcMeta.exceptionIds());
                } finally { // just in case we do not get a response
                    if (connection != null) {
                        connection.setKeepAlive(false);
                    }
                    // a close call also closes the connection
                    if (isClose && connection != null) {
                        connection.close();
                    }
                }

                // A null result for a non-void method means the reply held neither a return value
                // nor a declared exception, which is reported as an ApplicationException instead
                // of returning null to the caller.
                if (result == null && !Void.class.equals(retType) && !Void.TYPE.equals(retType)) {
                    throw new ApplicationException(5, methodName + " failed: unknown result");
                }
            }
            // method was OK
            Logger.info(LOG_TAG, methodName + " method returning normally", null);
            return result;
        }

        /**
         * Writes one CALL message named after the method whose body is a struct named methodName
         * plus "_args"; argument x goes out under field id ids()[x], so foo(a, b) with ids {1, 2}
         * writes a as field 1 and b as field 2, then a stop field. ids must have at least as many
         * entries as there are arguments.
         */
        public final void writeArgs(Method method, ServiceMethod svcMeta, Object[] args) throws Throwable {
            Type[] paramTypes;
            String methodName = method.getName();
            short[] fieldIds;
            // The codec comes from the connection's listener and is null for a client without a
            // connection.
            EndpointCodec codec = connection != null ? connection.getListener() : null;
            paramTypes = method.getGenericParameterTypes();
            fieldIds = svcMeta.ids();
            outputProtocol.writeMessageBegin(new TMessage(methodName, TMessageType.CALL, ++seqId));
            outputProtocol.writeStructBegin(new TStruct(Strings.join(methodName, "_args")));
            if (args != null) {
                for (int x = 0; x < args.length; x++) {
                    MarshalHelper.writeField(outputProtocol, fieldIds[x], paramTypes[x], args[x], methodName, true, codec);
                }
            }
            outputProtocol.writeFieldStop();
            outputProtocol.writeStructEnd();
            outputProtocol.writeMessageEnd();
            // Flushing pushes the buffered call onto the transport before readResult starts
            // waiting for the reply.
            outputProtocol.getTransport().flush();
        }


        /**
         * Reads one reply: an EXCEPTION message is decoded into ApplicationException and thrown,
         * and a sequence id not equal to seqId is rejected. In the result struct, field 0 is the
         * return value for non-void methods; STRUCT fields are matched against exceptionIds, whose
         * index picks the class, so ids {1, 2} and field 2 decode exceptionClasses[1]. Unmatched
         * fields are skipped. A return value wins over a decoded exception, and with neither, null
         * is returned.
         */
        public final Object readResult(Type resultType, Class<?>[] exceptionClasses, short[] exceptionIds) throws Throwable {
            Object result = null;
            Exception realex = null;
            TMessage msg = inputProtocol.readMessageBegin();
            if (msg.type == TMessageType.EXCEPTION) {
                ApplicationException x = ApplicationException.read(inputProtocol);
                // The message end is consumed before throwing so the exception message has been
                // read completely.
                inputProtocol.readMessageEnd();
                throw x;
            }
            if (msg.seqid != seqId) {
                String msgType = Integer.toString(msg.type);
                String seqIdx = Integer.toString(seqId);
                String rseqIdx = Integer.toString(msg.seqid);
                Logger.debug(LOG_TAG, "mSeqid=" + seqIdx + " msg seqid= " + rseqIdx + " msg type=" + msgType);
                throw new ApplicationException(4, msg.name + " failed: out of sequence response");
            }
            inputProtocol.readStructBegin();

            while (true) {
                TField field = inputProtocol.readFieldBegin();
                EndpointCodec codec = connection != null ? connection.getListener() : null;
                if (field.type == TType.STOP) {
                    break;
                }
                // For void methods field 0 is not taken as a result and falls into the exception
                // branch below.
                if (Void.class.equals(resultType) == false && Void.TYPE.equals(resultType) == false && field.id == 0) {
                    Logger.debug(LOG_TAG, "Found successful result, type:" + field.type + " resultType:" + resultType);
                    result = MarshalHelper.readValue(inputProtocol, field.type, resultType, codec);
                } else {
                    Logger.debug(LOG_TAG, "Found exception, id:" + field.id);
                    // Only STRUCT fields can be declared exceptions; any other field type is
                    // skipped.
                    if (exceptionIds != null && exceptionIds.length > 0 && field.type == TType.STRUCT) {
                        boolean matched = false;
                        for (int i = 0; i < exceptionIds.length; ++i) {
                            if (field.id == exceptionIds[i]) {
                                realex = (Exception) MarshalHelper.readValue(inputProtocol, field.type, exceptionClasses[i], codec);
                                matched = true;
                                break;
                            }
                        }
                        // An undeclared exception id is skipped instead of failing, so a reply
                        // with extra fields still parses.
                        if (!matched) {
                            // no declared exception uses this id, skip it and continue parsing.
                            TProtocolUtil.skip(inputProtocol, field.type);
                        }
                    } else {
                        // unexpected failure, skip it and continue parsing.
                        TProtocolUtil.skip(inputProtocol, field.type);
                    }
                }
                inputProtocol.readFieldEnd();
            }

            inputProtocol.readStructEnd();
            inputProtocol.readMessageEnd();
            if (result != null)
                return result;
            // The exception is thrown only after the whole message has been read, keeping the
            // input protocol at a message boundary for the next call.
            if (realex != null)
                throw realex;
            return null;
        }

        public final void setProtocols(Object[] args) {
            // Arguments are applied only when both protocol slots hold TProtocol instances;
            // otherwise all three fields keep their previous values.
            if (args[1] instanceof TProtocol && args[2] instanceof TProtocol) {
                serviceClass = (Class) args[0];
                inputProtocol = (TProtocol) args[1];
                outputProtocol = (TProtocol) args[2];
                Logger.debug(LOG_TAG, "setClientProtocol called on synthetic Client");
            }
        }

    }

    /**
     * Creates a synthetic client for the given client interface.
     */
    public static Object createClient(final Class clientInterface) {
        return ClientProxyFactory.newClientProxy(clientInterface);
    }

    /***
     * Creates the generic proxy of the client without invoking anything.
     * The methods on this client are handled by SyncClientHandler.
     */
    public static <T> T newClientProxy(final Class<T> clientInterface) {
        // The proxy implements the plumbing interfaces alongside the service interface, and each
        // proxy gets a fresh SyncClientHandler, so clients never share protocols or sequence ids.
        return (T) Proxy.newProxyInstance(ClientProxyFactory.class.getClassLoader(),
            new Class<?>[]{SyntheticClient.class, TServiceClient.class, ConnectableClient.class, clientInterface},
            new SyncClientHandler<T>());
    }

    public static <T> TServiceClientFactory<? extends TServiceClient> newClientFactory(final Class<T> service) {
        // Each factory proxy remembers only the service class; protocols are supplied per
        // getClient call.
        TServiceClientFactory<? extends TServiceClient> client = (TServiceClientFactory<? extends TServiceClient>)
            Proxy.newProxyInstance(ClientProxyFactory.class.getClassLoader(), new Class<?>[]{TServiceClientFactory.class},
                new FactoryInvocationHandler<T>(service));
        return client;
    }

    /***
     * Wrapper interfaces for the generic clients that are created. These methods
     * are known to the sync handler
     */
    public interface SyntheticClient {
        /**
         * Trailing underscore keeps this name apart from methods a service interface may declare,
         * since the handler intercepts it by name.
         */
        public void setClientProtocol_(Class<?> service, TProtocol in, TProtocol out);
    }

    /**
     * close from Closeable closes the attached connection, after sending a service-level close if
     * the service declares one.
     */
    public interface ConnectableClient<T> extends Closeable {
        public void setConnection(ThriftConnection<T> conn);

        public ThriftConnection<T> getConnection();
    }
}
