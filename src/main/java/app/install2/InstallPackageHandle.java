package app.install2;

import android.util.Log;

import app.discovery2.Device;
import app.install.Installation;
import app.util.ServiceConnection2;

import install.api.InstallException;
import install.api.InstallService;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;

/**
 * Represents an target service device offering packages that can be
 * installed.
 */
public class InstallPackageHandle implements Installation {
	
	private static final String TAG = "v9.b";
    private Device service;
    private ExecutorService executor;

    /**
     * Constructs a new instance.
     *
     * @param device Info about the service device offering packages.
     */
    public InstallPackageHandle(Device device) {
        service = device;

        // Every handler runs on a single-thread executor, which
        // forces asynchronous callbacks to queue and be serialized.
        executor = new SingleThreadExecutor();
    }

    /**
     * Gets the installed version of a package by a given product id.
     *
     * @param productId Package to look up.
     */
    @Override
    public InstallFuture<String> install(final String productId) {
  	  return callService(new ServiceCall<String>() {
		    @Override
		    public String call(InstallService.Iface service)
		    throws InstallException, TException, PackageVersionException
		    {
		    	String installedVersion = null;
		    	try {
		    		// A MISSING_RESULT reply becomes PackageVersionException, which callService
		    		// turns into the PACKAGE_NOT_INSTALLED result. Any other application error is
		    		// wrapped as a TException and ends up as an IOException.
		    		installedVersion = service.getInstalledPackageVersion(productId);
		    	}catch (TApplicationException e){
					if (e.getType() == TApplicationException.MISSING_RESULT) 
						throw new PackageVersionException("NotFoundInstalledPackageVersionException", e);
					else
						throw new TException("TApplicationException", e);
		    	}
				// An empty version also maps to the marker. A null version is returned unchanged.
				if (installedVersion != null && installedVersion.equals("")) 
						installedVersion = "PACKAGE_NOT_INSTALLED";
		    	return installedVersion;
		    }
		  }, "Cannot get installed package version from remote install service");
    }

    /**
     * Installs a target package by a given product id.
     *
     * @param productId Package to install.
     */
    @Override
    public InstallFuture<Void> uninstall(final String productId) {
    	  return callService(new ServiceCall<Void>() {
  		    @Override
  		    public Void call(InstallService.Iface service)
  		    	throws InstallException, TException {
  		    	service.installByProductId(productId);
  		    	return null;
  		    }
		  }, "Cannot install product from remote install service");
    }

    //-- Implements the Installation interface

    @Override
    public String getName() {
        return service.getFriendlyName();
    }

    @Override
    public String getStatus() {
        return service.getUuid();
    }

    //-- Helper methods and classes

    /**
     * Wraps the semantics of using a remote serice call, running the
     * code on a background thread, ensuring that callbacks are queued
     * and serialized.
     */
    private <T> InstallFuture<T> callService(final ServiceCall<T> calling,
                                             final String errorMessage) {
        // The cast holds because SingleThreadExecutor.newTaskFor wraps every task in a
        // CallbackFuture. Failures reach callers from get() as an ExecutionException wrapping the
        // IOException.
        return (InstallFuture<T>)
            executor.submit(new Callable<T>() {
              @Override
              public T call() throws IOException {
                // Connect to the service
                ServiceConnection2 connection = InstallRegistrar.createConnection(service);
                Log.d(TAG, "callService.run() - connection=" + connection);
                try {
                  // Get access to the client end of the service
                  InstallService.Iface handler =
                      (InstallService.Iface)connection.getConnectedClient();
                  Log.d(TAG, "callService.run() - client=" + handler);

                  // Invoke the service call
                  return calling.call(handler);
                } catch (PackageVersionException e) {
                  return (T)"PACKAGE_NOT_INSTALLED";
                } catch (InstallException e) {
                  Log.e(TAG, "InstallException: ", e);
                  throw new IOException(errorMessage, e);
                } catch (Exception e) {
                  Log.e(TAG, "Exception: ", e);
                  throw new IOException(errorMessage, e);
                } finally {
                  // The connection is closed on every path, including the marker return and the
                  // rethrows.
                  connection.close();
                }
              }
            });
    }

    /**
     * Interface for making a remote service call through the platform
     * and Thrift APIs.
     */
    interface ServiceCall<T> {
        T call(InstallService.Iface service)
        	throws InstallException, TException, PackageVersionException;
    }

    /**
     * A @ThreadPoolExecutor that runs on one thread, thus
     * serializing the service calls.
     */
    class SingleThreadExecutor extends ThreadPoolExecutor {
        SingleThreadExecutor() {
            // One core and one maximum thread with an unbounded queue, so calls run strictly in
            // submission order and submit never rejects for lack of capacity. The idle thread
            // ends after 30 s, so a discarded handle's executor can be finalized.
            super(1, 1, 30, TimeUnit.SECONDS,
                  new LinkedBlockingQueue<Runnable>());
            allowCoreThreadTimeOut(true);
        }

        @Override
        protected void finalize() {
            shutdown();
        }

        @Override
        protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
            return new CallbackFuture<T>(runnable, value);
        }

		@Override
		protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            return new CallbackFuture<T>(callable);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return super.submit(task);
        }
    }

    /**
     * Holds at most one callback, and it fires once. It fires from done() on the worker thread, or
     * at once on the caller's thread if the task already finished. Both methods share the monitor,
     * so the two paths cannot interleave. A later addCallback replaces an earlier one that has not
     * fired.
     */
    class CallbackFuture<T> extends FutureTask<T> implements InstallFuture<T> {
        public CallbackFuture(Callable<T> callable) {
            super(callable);
        }

        public CallbackFuture(Runnable runnable, T value) {
            super(runnable, value);
        }

        protected CompletionCallback<T> listener;

        @Override
        protected synchronized void done() {
            if (listener != null) {
                listener.onComplete(this);
            }
        }

		@Override
		public synchronized void addCallback(CompletionCallback<T> callback) {
            if (isDone()) {
                callback.onComplete(this);
            } else {
                listener = callback;
            }
        }
    }
    
    class PackageVersionException  extends Exception {
    	PackageVersionException(String message, Throwable cause) {
    		super(message, cause);
    	}
    }

	@Override
	public boolean equals(Object another) {
		// Identity is the device UUID returned by getStatus, so separate handles built for the
		// same device compare equal and hash alike.
		return another instanceof Installation &&
				getStatus().equals(((Installation)another).getStatus());
	}

	@Override
	public int hashCode() {
		return getStatus().hashCode();
	}

	@Override
	public String toString(){
		return new StringBuilder().append(service.getFriendlyName()).append(" (").append(service.getUuid()).append(")").toString();
	}
}
