/*
 * Accepts incoming connections from a Thrift server transport and forwards each one to a service
 * or callback found in the registry, copying bytes both ways on a shared thread pool. serve()
 * loops on accept() until the stopped flag is set and hands each client to a ConnectionHandler on
 * AsyncExecutor. The handler checks the target service and fetches its transport from the
 * registry, retrying once after deregistering a service that cannot be opened. It then starts
 * TransportBridge tasks on threadPool, one for each direction. Setup errors are reported to the
 * client through response codes and close every transport opened so far; stop() sets the flag and
 * interrupts the server transport, and resume() clears it so serve() can be called again.
 */
package app.discovery3;

import app.util.Logger;
import app.util.AsyncExecutor;
import app.util.WhisperLinkUtil;
import app.util.ManagedThreadPool;
import app.discovery2.ServiceDescription2;
import app.transport.SocketServerTransport;
import app.transport.WhisperLinkTransport;
import app.exception.AuthException;
import app.service.ServiceDescriptionWrapper;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TServerTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * Routes incoming connections to registered callbacks and services. Each accepted
 * <p> connection is set up on a thread pool and bridged to the target transport.
 */
public class ThreadPoolServiceRouter
{


   /**
    * One-way pump: it reads up to 4096 bytes at a time from inputTransport and writes and flushes
    * them to outputTransport until a read returns 0 or less or throws, then closes both
    * transports. Two bridges running in opposite directions over the same pair of transports make
    * one duplex connection.
    */
   public static class TransportBridge implements Runnable
   {

      public static final String LOG_TAG = "TThreadPoolServiceRouter.TransportBridge";

      /**
       * Per-bridge metric session that holds the processing timer; it is recorded once, in the
       * finally block of run().
       */
      public final Logger.LogMetric.MetricSession metrics;
      /**
       * Built from the input transport. For a WhisperLink input it reads like
       * SERVER_METHOD_CALL_PROCESSING_TIME_<formatted sid>_<channel>; otherwise it is just the
       * transport's class name, and it is null for a null input.
       */
      public final String timerName;
      public final TTransport inputTransport;
      public final TTransport outputTransport;
      public final String description;

      public TransportBridge(final TTransport in, final TTransport out, final String desc)
      {
         inputTransport = in;
         outputTransport = out;
         description = desc;
         timerName = transportLabel(in, "SERVER_METHOD_CALL_PROCESSING_TIME_");
         metrics = Logger.newMetricSession();
      }

      @Override public void run()
      {
         Logger.debug(LOG_TAG, "Starting bridge " + description + ", in=" + inputTransport +
             ", out_=" + outputTransport);
         // A null end returns before the try, so nothing is closed and no metric is recorded for
         // this bridge.
         if (inputTransport == null || outputTransport == null)
         {
            return;
         }
         byte[] buffer = new byte[4096];
         int bytesRead;

         try
         {
            // The loop ends quietly when read returns 0 or a negative count. The buffer is reused,
            // so only the first bytesRead bytes of each chunk are written.
            while ((bytesRead = inputTransport.read(buffer, 0, buffer.length)) > 0)
            {
               // The timer spans only the write and flush of one chunk, not the blocking read, so
               // it measures forwarding time per chunk.
               Logger.metric(metrics, timerName, Logger.LogMetric.MetricUnit.START_TIMER, 0);
               outputTransport.write(buffer, 0, bytesRead);
               outputTransport.flush();
               Logger.metric(metrics, timerName, Logger.LogMetric.MetricUnit.STOP_TIMER, 0);
            }
         } catch (TTransportException e)
         {
            // Drops a timer that may have been started for a chunk whose write failed, so a
            // half-measured interval is not recorded.
            Logger.metric(metrics, timerName, Logger.LogMetric.MetricUnit.REMOVE_TIMER, 0);
            // EOF and NOT_OPEN are treated as an ordinary close and only traced; any other
            // transport exception type is logged as an error.
            if (e.getType() == TTransportException.END_OF_FILE)
            {
               Logger.trace(LOG_TAG, description + " closed connection. EOF Reached. Message : " +
                   e.getMessage(), null);
            } else if (e.getType() == TTransportException.NOT_OPEN)
            {
               Logger.trace(LOG_TAG, description + " closed connection. Socket Not Open. Message : " +
                   e.getMessage(), null);
            } else
            {
               Logger.error(LOG_TAG, "Transport error on " + description, e);
            }
         } catch (Exception e)
         {
            Logger.metric(metrics, timerName, Logger.LogMetric.MetricUnit.REMOVE_TIMER, 0);
            Logger.error(LOG_TAG, "Error occurred during processing of message in " + description +
                " message:" + e.getMessage(), e);
         } finally
         {
            // Both sides are closed on every exit path, including a normal end of stream, so a
            // finished direction also closes the transports the reverse bridge is reading and
            // writing.
            outputTransport.close();
            inputTransport.close();
            // RECORD with a null name flushes the session once, after the last timer has been
            // stopped or removed.
            Logger.metric(metrics, null, Logger.LogMetric.MetricUnit.RECORD, 0);
         }
      }
   }

   /**
    * Sets up one accepted connection on AsyncExecutor: it resolves the target, starts the bridges,
    * and closes everything on failure. It reads the enclosing router's registry, thread pool,
    * security flag and channel name.
    */
   public class ConnectionHandler implements Runnable
   {

      /**
       * Shared session handed in by serve() through setMetrics before the handler is submitted; it
       * already holds the running setup timer that this handler stops or removes.
       */
      public Logger.LogMetric.MetricSession metrics = null;
      public final TTransport transport;

      public ConnectionHandler(TTransport transport)
      {
         this.transport = transport;
      }

      /**
       * Helper method to setup and run the connection between client and service using the 2 transports.
       *
       * @param client    connection client
       * @param service   connection service
       * @param associate transport bridged from the client's associated transport, if the client has one
       * @throws TException client connection errors
       */
      public final void startBridges(final WhisperLinkTransport client, final TTransport service,
                     final TTransport associate)
          throws TException
      {
         // Attaching happens in two steps around open(): the client is attached to the service
         // first, and the client learns of the service only once open() has returned without
         // throwing.
         if (service instanceof WhisperLinkTransport)
         {
            WhisperLinkTransport serviceTransport = (WhisperLinkTransport) service;
            serviceTransport.attachClient(client);
         }

         // open now
         service.open();

         if (service instanceof WhisperLinkTransport)
         {
            WhisperLinkTransport serviceTransport = (WhisperLinkTransport) service;
            client.attachService(serviceTransport);
         }

         try
         {
            String connectionIdentifier = client.getConnectionIdentifier();
            // The associate is opened only when the client also reports an associated transport.
            // If opening it fails, the already open service is closed before the error propagates.
            if (associate != null && client.hasAssociatedTransport())
            {
               try
               {
                  associate.open();
               } catch (TTransportException e)
               {
                  service.close();
                  throw e;
               }
            }
            // Bridge tasks are named by direction and connection id, for example Ext-Svc:<id> and
            // Svc-Ext:<id>.
            threadPool.execute("Ext-Svc:" +
                    connectionIdentifier,
                new TransportBridge(client, service, "External->Service Connection Id: "
                    + connectionIdentifier));
            threadPool
                .execute("Svc-Ext:" + connectionIdentifier,
                    new TransportBridge(service, client, "Service->External Connection Id: "
                        + connectionIdentifier));

            // The third bridge copies only from the client's associated transport into the
            // associate; nothing copies back the other way.
            if (associate != null && client.hasAssociatedTransport())
            {
               threadPool.execute("Assoc-Svc:" + connectionIdentifier,
                   new TransportBridge(client.getAssociatedTransport(), associate,
                       "External(Associated)->Service"));
            }
         } catch (RejectedExecutionException e)
         {
            // A full pool is turned into AuthException(1001), which run() maps to response code
            // 500.
            Logger.warning(logTag,
                "Transport bridge thread pool full. Connection Id: " + client.getConnectionIdentifier() + " Cannot execute connection :"
                    + e.getMessage());
            throw new AuthException(1001);
         }
      }

      /**
       * Helper method to get the callback transport, deregistering the callback if none is running
       *
       * @param client   connection client
       * @param serviceId connection servicename
       * @param version  connection version attributes
       * @return client connection transport
       * @throws TTransportException client connection errors
       */
      public final TTransport getCallbackTransport(final WhisperLinkTransport client, final String serviceId,
                           final int version)
          throws TTransportException
      {
         TTransport callbackTransport = serviceRegistry.getTransport(serviceId, version);
         // A callback gets no wait: if the registry has no transport at this version, the callback
         // registration is dropped at once and the client gets 404.
         if (null == callbackTransport)
         {
            serviceRegistry.deregisterCallback(serviceId);
            client.setResponseCode(404);
            throw new TTransportException("No running callback found for connection, sid=" + serviceId);
         }
         return callbackTransport;
      }

      /**
       * Helper method to wait for the service and get its transport
       *
       * @param clientConnection connection client
       * @param sid              connection service id
       * @param version          connection version attributes
       * @return service connection transport
       * @throws TTransportException client connection errors
       */
      public final TTransport getServiceTransport(final WhisperLinkTransport clientConnection, final String sid,
                           final int version)
          throws TTransportException, InterruptedException
      {
         // wait for the service
         serviceRegistry.waitForService(sid, connectTimeoutMs);

         // waitForService has already blocked for up to connectTimeoutMs, 30 seconds by default; a
         // null transport after that wait gives the client 404.
         TTransport service = serviceRegistry.getTransport(sid, version);
         if (null == service)
         {
            Logger.alert(logTag, "Service is null: " + sid);
            clientConnection.setResponseCode(404);
            throw new TTransportException("No running service found for connection, sid=" + sid);
         }
         return service;
      }

      public void setMetrics(Logger.LogMetric.MetricSession m)
      {
         metrics = m;
      }

      /**
       * Helper method to generate service and check for errors
       *
       * @param sid              connection service id
       * @param clientConnection connection client
       * @return service description
       * @throws TTransportException client connection errors
       */
      public final ServiceDescription2 getRunnableService(final String sid,
                                    WhisperLinkTransport clientConnection)
          throws TException
      {

         // Checks run in a fixed order and the first failure wins: unknown sid gives 404,
         // symmetric discovery from an unknown device 505, local-only service 404, security
         // mismatch 404, and a refused direct app connection 506. Each check sets the client's
         // response code before throwing.
         ServiceDescription2 runnableService = serviceRegistry.findService
             (sid);

         if (null == runnableService)
         {
            clientConnection.setResponseCode(404);
            throw new TTransportException("No runnable service found for sid=" + sid);
         }

         ServiceDescriptionWrapper rs = new ServiceDescriptionWrapper(runnableService);

         // see if device needs to be paired
         final String deviceId = clientConnection.getDeviceId();
         final boolean symmetric = rs.requiresSymmetricDiscovery();
         Logger.debug(logTag, "Service: " + rs.getServiceName() + " requires symmetric discovery=" +
             symmetric);

         if (symmetric)
         {
             // Symmetric services accept only devices that WhisperLinkUtil.findDevice already
             // knows; a null lookup result rejects the connection.
             if (null == WhisperLinkUtil.findDevice(deviceId)) {

                 clientConnection.setResponseCode(505);
                 throw new TTransportException(
                         "Incoming connection is from unknown device=" + deviceId);
             }
         }

         //check if service can be executed from remote device
         if (rs.isLocalOnly())
         {
            clientConnection.setResponseCode(404);
            throw new TTransportException(
                    "Local service " + sid + " can't be executed from remote device!");
         }

         //check if service security requirements matches router setup
         boolean secureServer = rs.isSecure();
         // The check is for equality, so a non-secure service is refused on a secure router, and a
         // secure service is refused on a non-secure one.
         if (secureServer != isSecure())
         {
            clientConnection.setResponseCode(404);
            throw new TTransportException("This service requires a secure connection.");
         }

         // check that the service allows direct application connections
         if (clientConnection.isDirectAppConnection())
         {
            // The raw accessLevel of the unwrapped description decides whether direct application
            // connections are allowed.
            int transportTypeSecure = runnableService.accessLevel;
            boolean res = WhisperLinkUtil.allowsDirectAppConnection(transportTypeSecure);
            if (!res)
            {
               clientConnection.setResponseCode(506);
               throw new TTransportException("Service does not allow direct application connection");
            }
         }

         return runnableService;
      }

      /**
       * Runs the client connection transport
       */
      @Override
      public void run()
      {
         // This is the same name serve() used to start the setup timer on the shared session, so
         // STOP_TIMER and REMOVE_TIMER below act on that timer.
         String timerName = transportLabel(transport, "SERVER_CONNECTION_SETUP_TIME_");
         // Declared outside the try so the catch can close whatever was obtained before a failure.
         TTransport service = null;
         TTransport associate = null;
         try
         {

            // Everything below needs WhisperLink data such as the service id and channel; other
            // transports are refused and then closed by the catch.
            if (!(transport instanceof WhisperLinkTransport))
            {
               String msg = "Wrong TTransport returned from server.  Does not implement TWhisperLinkTransport.";
               throw new TTransportException(msg);
            }

            WhisperLinkTransport clientConnection = (WhisperLinkTransport) transport;
            // The registry is told about the incoming device and application before the service is
            // looked up.
            serviceRegistry.onIncomingConnection(clientConnection.getSourceDevice(), clientConnection.getApplicationId());
            final String serviceId = clientConnection.getServiceId();

            Logger.info(logTag, String.format("Forwarding connection to Service: %s " +
                    "from Device: %s " +
                    "Connection Id: %s " +
                    "Channel: %s " +
                    "Threads: %d", serviceId, clientConnection.getDeviceId(), clientConnection.getConnectionIdentifier(),
                clientConnection.getChannel(), threadPool.getThreadCount()));

            final ServiceDescription2 runnableService = getRunnableService(serviceId, clientConnection);

            boolean success = false;
            boolean remoteCallback = false;

            // a callback is tried only once
            int tries = MAX_RETRIES;
            // With MAX_RETRIES at 2, a service gets up to two attempts. For example, the first
            // startBridges fails with NOT_OPEN, the service is deregistered, tries drops to 1, and
            // the second pass waits again for it to register. A callback sets remoteCallback and
            // leaves after its first pass.
            while (tries > 0 && !success && !remoteCallback)
            {
               tries--;
               final int requiredVersion = runnableService.getRequiredVersion();
               if (WhisperLinkUtil.isCallback(runnableService))
               {
                  remoteCallback = true;
                  service = getCallbackTransport(clientConnection, serviceId, requiredVersion);
               } else
               {
                  remoteCallback = false;
                  service = getServiceTransport(clientConnection, serviceId, requiredVersion);
                  // The associate is a second registry transport for the same sid and version,
                  // fetched only for services and never for callbacks.
                  if (clientConnection.hasAssociatedTransport())
                  {
                     associate = serviceRegistry
                         .getTransport(serviceId, requiredVersion);
                  }
               }

               try
               {
                  startBridges(clientConnection, service, associate);
                  // markConnected and the timer stop happen only after every bridge has been
                  // submitted.
                  clientConnection.markConnected();
                  Logger.metric(metrics, timerName, Logger.LogMetric.MetricUnit.STOP_TIMER, 0);
                  success = true;
               } catch (AuthException e)
               {
                  Logger.metric(metrics, String.format("%s%s_%s", "ROUTER_WPTE_ERROR_CODE_", e.getType(), channelName),
                      Logger.LogMetric.MetricUnit.COUNTER, 1);
                  Logger.metric(metrics, timerName, Logger.LogMetric.MetricUnit.REMOVE_TIMER, 0);
                  // AuthException code 1002 maps to 503, and any other code, including 1001 from a
                  // full pool, maps to 500. The exception is rethrown so the outer catch closes
                  // the transports.
                  if (e.getType() != 1002)
                  {
                     clientConnection.setResponseCode(500);
                  } else
                  {
                     clientConnection.setResponseCode(503);
                  }
                  throw e;
               } catch (TTransportException e)
               {
                  Logger.metric(metrics, timerName, Logger.LogMetric.MetricUnit.REMOVE_TIMER, 0);
                  // Only NOT_OPEN, taken to mean the target is gone, is retried after
                  // deregistering it; any other transport error gives 500 and ends setup.
                  if (e.getType() != TTransportException.NOT_OPEN)
                  {
                     Logger.metric(metrics, String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", e.getType(), channelName),
                         Logger.LogMetric.MetricUnit.COUNTER, 1);
                     clientConnection.setResponseCode(500);
                     throw e;
                  }
                  Logger.notice(logTag, "Unable to connect to service, deregistering: " +
                      runnableService, null);

                  if (remoteCallback)
                  {
                     Logger.metric(metrics, String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", "CALLBACK_NOT_PRESENT", channelName),
                         Logger.LogMetric.MetricUnit.COUNTER, 1);
                     serviceRegistry.deregisterCallback(runnableService.getSid());
                  } else
                  {
                     Logger.metric(metrics, String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", "SERVICE_NOT_PRESENT", channelName),
                         Logger.LogMetric.MetricUnit.COUNTER, 1);
                     serviceRegistry.deregisterService(runnableService);
                  }
               }
            }

            // Reaching this point without success means the tries ran out or the single callback
            // attempt failed, so the client gets 500.
            if (!success && (tries == 0 || remoteCallback))
            {
               clientConnection.setResponseCode(500);
               throw new TTransportException("Can't connect to the service after retry, sid=" + serviceId);
            }
         } catch (Exception e)
         {
            // Setup failures are only logged, since the handler runs on an executor and nothing is
            // rethrown; each transport obtained so far is closed.
            Logger.notice(logTag, "Connection received but execution failed", e);
            if (service != null)
            {
               service.close();
            }
            if (associate != null)
            {
               associate.close();
            }
            if (transport != null)
            {
               transport.close();
            }
         } finally
         {
            // The shared session is recorded whether setup succeeded or failed.
            Logger.metric(metrics, null, Logger.LogMetric.MetricUnit.RECORD, 0);
         }
      }
   }  // end of ConnectionHandler class

   /**
    * Timeouts passed to threadPool.restart when serve() ends with restartOnStop set.
    */
   public static final long SHORT_TIMEOUT_MS = 2000L;
   public static final long LONG_TIMEOUT_MS = 5000L;

   public static final int MAX_RETRIES = 2;

   // time we wait for the service to start before sending error when service was requested
   // through incoming connection
   public static long connectTimeoutMs = TimeUnit.SECONDS.toMillis(30);

   /**
    * Metric name for a transport. WhisperLink transports get the prefix, the formatted service id,
    * an underscore and the channel, for example ROUTER_ACCEPT_<sid>_<channel>; other transports
    * get only their simple class name with no prefix, and null yields null.
    */
   public static String transportLabel(final TTransport transport, final String prefix)
   {
      if (transport == null)
      {
         return (null);
      }
      if (transport instanceof WhisperLinkTransport)
      {
         WhisperLinkTransport client = (WhisperLinkTransport) transport;
         String id = client.getChannel();

         return String.format("%s%s_%s", prefix, WhisperLinkUtil.formatServiceId(client
             .getServiceId
                 ()), id);
      } else
      {
         return transport.getClass().getSimpleName();
      }
   }

   /**
    * Suffix for executor task names: "_ConnId=" plus the WhisperLink connection id, or "_ConnId=?"
    * for other transports and for null.
    */
   public static String connectionIdSuffix(final TTransport transport)
   {
      if (transport instanceof WhisperLinkTransport)
      {
         WhisperLinkTransport client = (WhisperLinkTransport) transport;
         return ("_ConnId=" + client.getConnectionIdentifier());
      } else
      {
         return "_ConnId=?";
      }
   }

   /**
    * The constructor rewrites this tag to include the upper-cased channel name.
    */
   public String logTag = "TThreadPoolServiceRouter";
   /**
    * Compared against each service's security flag in getRunnableService.
    */
   public final boolean secure;
   public final RegistrarService serviceRegistry;
   /**
    * Runs the TransportBridge tasks; connection setup runs on AsyncExecutor instead.
    */
   public ManagedThreadPool threadPool;
   public final String channelName;

   /**
    * Replaceable through setServerTransport only while it is null or the router is stopped.
    */
   public TServerTransport serverTransport;

   /**
    * Set by stop() and cleared by resume(). serve() checks it before listening, on each loop pass
    * and after each accept.
    */
   public final AtomicBoolean stopped = new AtomicBoolean();
   /**
    * False after construction. When true, serve() restarts the thread pool after its accept loop
    * ends at the loop condition.
    */
   public boolean restartOnStop;

   public String getChannelName()
   {
      return channelName;
   }

   /**
    * Checks if this router is bound to a socket server transport.
    *
    * @return true if the server transport is a socket transport.
    */
   public boolean isSocketTransport()
   {
      return serverTransport instanceof SocketServerTransport;
   }

   /**
    * Checks if this router serves secure connections or not.
    *
    * @return true if the router is secure
    */
   public boolean isSecure()
   {
      return secure;
   }

   /**
    * Checks whether the router has been stopped.
    */
   public boolean isStopped()
   {
      return stopped.get();
   }

   public ThreadPoolServiceRouter(final TServerTransport transport,
                                  final RegistrarService registry, final boolean isSecure,
                                  ManagedThreadPool pool, String service)
   {
      // For service "chan" the tag becomes "TThreadPoolServiceRouter: CHAN: "; a null service
      // shows as "null".
      logTag = String.format(
          "%s: %s: ", logTag, null == service ? "null" : service.toUpperCase());
      secure = isSecure;
      restartOnStop = false;
      this.threadPool = pool;
      serviceRegistry = registry;
      serverTransport = transport;
      channelName = service;
   }

   /**
    * Loop running the pool server until stop() is called or ServerTransport dies.
    */
   public void serve() throws TTransportException
   {
      // serve() refuses to start on a stopped router or one without a transport. It interrupts the
      // transport anyway before throwing IllegalStateException, and resume() must be called first
      // to reuse a stopped router.
      if (stopped.get() || serverTransport == null)
      {
         interruptServerTransport();
         throw new IllegalStateException(
             "Fail to serve the thread pool, stopped=" + stopped.get() +
                 ", serverTransport=" + serverTransport);
      }

      try
      {
         Logger.info(logTag, "Starting to listen on :" + channelName + ": isSecure :" + secure);

         // A listen failure interrupts the transport and is rethrown wrapped, before any metric
         // session exists.
         serverTransport.listen();
      } catch (TTransportException ttx)
      {
         interruptServerTransport();
         throw new TTransportException("Error occurred during listening", ttx);
      }

      // One session is shared by this loop and every handler it starts, and it is recorded once
      // when serving ends.
      Logger.LogMetric.MetricSession metricSession = Logger.newMetricSession();
      try
      {
         while (!stopped.get())
         {
            TTransport client = null;
            try
            {
               client = serverTransport.accept();
               Logger.notice(logTag, "Accepted connection on :" + channelName +
                       ": isSecure :" + secure + ": client :" + client,
                   null);
            } catch (AuthException e)
            {
               Logger.metric(metricSession, String.format("%s%s_%s", "ROUTER_WPTE_ERROR_CODE_", e.getType(), channelName), Logger.LogMetric.MetricUnit.COUNTER, 1);
               Logger.notice(logTag, "Incoming connection exception. Code: " + e.getType() + " in " +
                   channelName + ": is secure? " + secure, null);
               // Code 699 is a client that hung up early and is only traced. Every AuthException
               // from accept skips that client and keeps the loop running.
               if (e.getType() == 699)
               {
                  Logger.trace(logTag, "Remote side closed prematurely. Ignoring exception.", null);
                  continue;
               }
               Logger.exception(logTag, "Incoming connection failed: ", e);
               continue;
            } catch (TTransportException e)
            {
               Logger.metric(metricSession, String.format("%s%s_%s", "ROUTER_TTE_ERROR_CODE_", e.getType(), channelName), Logger.LogMetric.MetricUnit.COUNTER, 1);
               Logger.notice(logTag, "Incoming connection failed during accept :" +
                       e.getType(),
                   e);

               // A TTransportException of type 6 ends serving by propagating out of serve(); other
               // types skip the client and continue.
               if (e.getType() == 6)
               {
                  Logger.notice(logTag, "Server Socket exception. Exiting accept()", null);
                  throw e;
               }
               continue;
            }
            // stop() may land while accept() is blocked. A client accepted then is closed and
            // serve() returns at once, which also skips the thread pool restart below.
            if (stopped.get())
            {
               if (client != null && client.isOpen())
               {
                  client.close();
               }
               return;
            }

            String setupTimerName = null;
            try
            {
               // The handler's run() stops or removes the setup timer started here, under the same
               // name.
               setupTimerName = transportLabel(client, "SERVER_CONNECTION_SETUP_TIME_");
               Logger.metric(metricSession, setupTimerName, Logger.LogMetric.MetricUnit.START_TIMER, 0);
               Logger.metric(metricSession, transportLabel(client, "ROUTER_ACCEPT_"), Logger.LogMetric.MetricUnit.COUNTER, 1);
               final ConnectionHandler handler = new ConnectionHandler(client);
               handler.setMetrics(metricSession);
               // setMetrics is called before submission, so the handler's metrics field is set
               // before run() can start.
               AsyncExecutor.submit(logTag + connectionIdSuffix(client), handler);
            } catch (RejectedExecutionException e)
            {
               // On rejection no handler will run, so the setup timer is dropped here, and the
               // client gets 504 before it is closed.
               Logger.metric(metricSession, setupTimerName, Logger.LogMetric.MetricUnit.REMOVE_TIMER, 0);
               Logger.metric(metricSession, null, Logger.LogMetric.MetricUnit.RECORD, 0);
               Logger.error(logTag,
                   "Execution Rejected, this should not be possible if shutdowns are called correctly",
                   e);
               if (client instanceof WhisperLinkTransport)
               {
                  ((WhisperLinkTransport) client).setResponseCode(504);
               }
               if (client != null && client.isOpen())
               {
                  client.close();
               }
            }
         }
      } catch (Exception e)
      {
         // The exception is rethrown after logging; the finally block still records the session,
         // but the restart below is skipped.
         Logger.exception(logTag, "Exception while Serving...", e);
         throw e;
      } finally
      {
         try
         {
            // A failure while recording is logged and swallowed so it cannot replace an exception
            // already being propagated.
            Logger.metric(metricSession, null, Logger.LogMetric.MetricUnit.RECORD, 0);
         } catch (Exception e)
         {
            Logger.error(logTag, "Metrics bug", e);
         }
      }

      // Reached only when the loop condition sees stopped; the pool is then restarted with a 2000
      // ms and a 5000 ms timeout.
      if (restartOnStop)
      {
         threadPool.restart(SHORT_TIMEOUT_MS, LONG_TIMEOUT_MS);
      }
   }

   /**
    * Set new server transport
    */
   public void setServerTransport(final TServerTransport transport)
   {
      // Replacing the transport is refused while one is set and the router is running, so stop()
      // must come first.
      if (serverTransport != null && !stopped.get())
      {
         throw new IllegalStateException(
             "Cannot reset an active server transport for channel :" + channelName +
                 ". is secure? :" + secure);
      }
      serverTransport = transport;
   }

   /**
    * reset state need to be called before reuse.
    */
   public void resume()
   {
      // compareAndSet leaves a running router untouched and clears the flag only if it was set.
      stopped.compareAndSet(true, false);
   }

   /**
    * Sends stop signal to pool server, but does not interrupt running threads.
    */
   public void stop()
   {
      // Only the caller that flips the flag from false to true interrupts the transport, so
      // repeated stop() calls interrupt it once.
      boolean preStop = stopped.compareAndSet(false, true);
      if (preStop)
      {
         Logger.debug(logTag, "stop(), secure=" + secure);
         interruptServerTransport();
      } else
      {
         Logger.debug(logTag, "stop(), server socket already closed, secure=" + secure);
      }
   }

   /**
    * Interrupt running Server Transport.
    */
   public final void interruptServerTransport()
   {
      // A null transport is tolerated and only logged, so stop() can run before any transport is
      // set.
      if (serverTransport != null)
      {
         Logger.debug(logTag, "Server socket stopping :" + channelName +
                 ": is secure? :" +
                 secure);
         serverTransport.interrupt();
      } else
      {
         Logger.debug(logTag, "Server socket null when stopping :" + channelName +
                 ": is secure? :" +
                 secure);
      }
   }
}
