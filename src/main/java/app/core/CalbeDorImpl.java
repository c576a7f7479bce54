/*
 * Runs the lifecycle of a process-wide singleton service manager. Callers register lifecycle
 * callbacks: the first registration starts the platform connection, and removing the last one
 * schedules a delayed, non-forced shut down. Most state changes run as tasks posted to the main
 * thread and are guarded by stateLock, which moves the state between STOPPED, STARTING, STARTED
 * and UNRECOVERABLE_ERROR. The platform listener turns connect and disconnect events into ready
 * and not-ready tasks, and onServiceDiscoveryReady marks the manager STARTED. Callbacks are
 * delivered either in batches on the main thread or one at a time on a single-thread executor, and
 * any exception a callback throws is logged.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import app.account.AccountService;
import app.annotation.AnnotationHolder;
import app.annotation.MethodOrParamMarker;
import app.discovery.SynchronizedSets;
import app.endpoint.Endpoints;
import app.platform.DiscoveryListener;
import app.platform.DiscoveryManager2;
import app.session.ServiceHostingSession;
import app.util.Logger;
import app.util.ThreadUtils;
import session.channel.SessionManager;
import calbedor.api.Callback;
import calbedor.api.ConnectionException;
import calbedor.api.ServiceException;
import calbedor.api.ServiceManager;
import calbedor.api.ValueProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class CalbeDorImpl implements ServiceManager
{
	static final String LOG_TAG = "CalbeDorImpl";

	/**
	 * Initialization-on-demand holder: INSTANCE is built when this nested class is first used, and
	 * the JVM makes that class initialization thread-safe.
	 */
	private static class InstanceHolder
	{

		public static CalbeDorImpl getInstance()
		{
			return INSTANCE;
		}

		private static final CalbeDorImpl INSTANCE = new CalbeDorImpl();

	}

	public static CalbeDorImpl getInstance() {
		return InstanceHolder.getInstance();
	}

	/**
	 * Only recognized keys have an effect and the others are ignored. ACCOUNT and DEVICE_NAME are
	 * written together into one AccountInfo, so a map holding only ACCOUNT still sets deviceName
	 * to null.
	 */
	public void configure(@MethodOrParamMarker Map<String, String> properties) {

		if (properties == null){
			throw new IllegalArgumentException("Properties map cannot be null");
		}

		if (properties.containsKey("ACCOUNT") || properties.containsKey("DEVICE_NAME")) {
			// When the core service manager does not host an AccountService, the account keys are
			// dropped without notice.
			final AccountService authProvider = getService(AccountService.class);

			if(authProvider != null) {
				final AccountService.AccountInfo accountInfo = new AccountService.AccountInfo();
				accountInfo.account = properties.get("ACCOUNT");
				accountInfo.deviceName = properties.get("DEVICE_NAME");
				authProvider.setAccountInfo(accountInfo);
			}
		}

		if (properties.containsKey("ENABLE_DEBUG_LOGS")) {
			// Only a value equal to "true" ignoring case enables debug logs. For example, "TRUE"
			// enables them, while "yes" or "1" disables them.
			if(properties.get("ENABLE_DEBUG_LOGS").toLowerCase().equals(String.valueOf(Boolean.TRUE))) {
				Logger.enableDebugLogs();
			} else {
				Logger.disableDebugLogs();
			}
		}
	}

	/**
	 * Listener notified of platform connection changes
	 */
	private final DiscoveryListener platformListener = new DiscoveryListener()
	{
		// A failed disconnect is treated like a disconnect: the state falls back to STARTING
		// instead of shutting down.
		@Override
		public void onDisconnectFailed(int arg0)
		{
			Logger.info(LOG_TAG, "onDisconnectFailed");

			notifyPlatformNotReady();
		}

		@Override
		public void onConnectFailed(int arg0)
		{
			Logger.info(LOG_TAG, "onConnectFailed");
			// A failed connect forces a shut down, so every registered listener receives onError
			// with this exception.
			shutDown(true, new ServiceException("Cannot start CalbeDor"));
		}

		@Override
		public void onConnected()
		{
			Logger.info(LOG_TAG, "onConnected");
			notifyPlatformReady();
		}

		@Override
		public void onDisconnected()
		{
			Logger.info(LOG_TAG, "onDisconnected");
			notifyPlatformNotReady();
		}
	};

	/**
	 * The singleton starts STOPPED and only leaves that state through StartTask.
	 */
	private CalbeDorImpl()
	{
		state = CalbeDorState.STOPPED;
	}

	private enum CalbeDorState
	{
		STOPPED("STOPPED"), STARTING("STARTING"), STARTED("STARTED"), UNRECOVERABLE_ERROR("UNRECOVERABLE_ERROR"), ;

		public String toString()
		{
			return label;
		}

		private final String label;

		private CalbeDorState(String label)
		{
			this.label = label;
		}
	}

	/**
	 * Both STARTING and UNRECOVERABLE_ERROR are rejected here, and not just STOPPED. AuthProvider
	 * calls this before handing out either token.
	 */
	public void ensureStarted() throws ConnectionException {
		if(!isStarted()){
			throw new ConnectionException();
		}
	}

	public SessionManager getDiscoveryClient() {
		return null == discovery ? null : discovery;
	}

	/**
	 * Returns null instead of failing when the service is not hosted, so callers have to check for
	 * null.
	 */
	private final <T extends HostedService> T getService(@MethodOrParamMarker Class<T> serviceClass) {
		if (CoreServiceManager.getInstance().hasService(serviceClass)) {
			return CoreServiceManager.getInstance().getService(serviceClass);
		}

		return null;
	}

	public ServiceHostingSession getSession() {
		return sessionManager;
	}

	/**
	 * Invoke the listener callback matching the given lifecycle event.
	 * Errors thrown by the listener are logged.
	 */
	void invokeListener( final Callback listener, final LifecycleEvent callbackFunction, final Exception e )
	{
		Logger.debug(LOG_TAG, String.format("invokeListener: callback function: %s, Listener: %s", callbackFunction, listener));
		try {
			// Mapping of events to callbacks: onCreate calls onStart, onReady calls onDone,
			// onNotReady calls onStop and onDestroy calls onError with e, which is null on a
			// normal stop or removal. Catching here keeps one failing listener from ending the
			// loop in postListeners.
			switch(callbackFunction) {
				case onCreate:
					listener.onStart();
					break;
				case onReady:
					// Recording the listener lets a later shut down or removal know it must also
					// receive onStop.
					readyListeners.add(listener);
					listener.onDone();
					break;
				case onNotReady:
					listener.onStop();
					break;
				case onDestroy:
					listener.onError(e);
					break;
			}
		} catch (Exception ex) {
			Logger.error(LOG_TAG, "LifecycleListener error", ex);
		}
	}

	/**
	 * Run listener asynchronously on the lifecycle executor
	 */
	private void postListener( final Callback listener, final LifecycleEvent callbackFunction, final Exception e )
	{
		// The pool has a single thread, so events posted for one listener, such as onCreate
		// followed by onReady, run in the order they were posted.
		executor.execute(new Runnable() {
			public void run() {
				invokeListener( listener, callbackFunction, e );
			}
		});
	}

	/**
	 * Run listeners asynchronously with given method
	 */
	private void postListeners( final Collection<Callback> listeners, final LifecycleEvent callbackFunction, final Exception e )
	{
		// The collection is iterated when the task runs, not when it is posted. For this reason
		// ShutDownTask passes copies, because it clears the originals right after posting.
		ThreadUtils.executeOnMainThreadTagged("CalbeDorImpl_invkLsn", new Runnable() {
			public void run() {
				Logger.debug(LOG_TAG, String.format("invokeListeners: callback function: %s, Listeners: %s", callbackFunction, listeners));
				for (Callback l : listeners) {
					invokeListener(l, callbackFunction, e);
				}
			}
		});
	}

	boolean isStarted()
	{
		return state == CalbeDorState.STARTED;
	}

	/**
	 * Notify the CalbeDorImpl that the ongoing connection is down.
	 */
	private void notifyPlatformNotReady()
	{
		Logger.debug(LOG_TAG, "onPlatformNotReady");
		ThreadUtils.executeOnMainThreadTagged("CalbeDorImpl_notRdy", new PlatformNotReadyTask());
	}

	/**
	 * Notify the CalbeDorImpl that a new connection is established.
	 */
	private void notifyPlatformReady()
	{
		Logger.debug(LOG_TAG, "onPlatformReady");
		ThreadUtils.executeOnMainThreadTagged("CalbeDorImpl_rdy", new PlatformReadyTask());
	}

	void onServiceDiscoveryReady()
	{
		Logger.debug(LOG_TAG, "onServiceDiscoveryReady");
		// Holding the lock keeps the check and the transition together. A late discovery-ready
		// after STOPPED is ignored so that it cannot bring a stopped manager back to life.
		synchronized(stateLock) {
			if (state == CalbeDorState.STOPPED) {
				Logger.warnWithCause(LOG_TAG, "Platform ready after WP shut down. Ignoring...", null);
				return;
			}
			state = CalbeDorState.STARTED;
			// pendingStart is set only when the first listener starts the manager. onStart is
			// therefore sent once per start, while onDone is sent on every discovery-ready,
			// including after a reconnect.
			if (pendingStart) {
				postListeners(listeners, LifecycleEvent.onCreate, null);
				pendingStart = false;
			}
			postListeners(listeners, LifecycleEvent.onReady, null);
		}
	}

	/**
	 * Set a timer to execute shutDown()
	 *
	 * @param delayTime
	 *            millisecond
	 */
	private void scheduleShutDown( long delayTime)
	{
		// The same DelayedShutDownTask instance is scheduled every time. When it fires, it
		// performs a non-forced shut down.
		ThreadUtils.scheduleMainThreadTimed("CalbeDorImpldelayShutDn", shutDownTask, delayTime);
		Logger.debug(LOG_TAG, String.format("scheduled shut down with delay %d", delayTime));
	}

	/**
	 * With force false, the shut down is abandoned while any listener remains. The error is what
	 * listeners receive in onError.
	 */
	public void shutDown(boolean force, Exception error)
	{
		ThreadUtils.executeOnMainThreadTagged("CalbeDorImpl_shutDn", new ShutDownTask(force, error));
	}

	@Override
	public void start(@MethodOrParamMarker Context context, @MethodOrParamMarker final Callback lifecycleListener)
	{
		if (context == null){
			throw new IllegalArgumentException("Context cannot be null");
		}

		if (lifecycleListener == null){
			throw new IllegalArgumentException("LifecycleListener cannot be null");
		}

		// The context is stored before the add task is posted, so the StartTask it may trigger
		// registers with this context.
		this.context = context;

		// Adding the listener is queued on the main thread, so start returns before the listener
		// is counted.
		ThreadUtils.executeOnMainThreadTagged("CalbeDorImpl_addLsn", new AddListenerTask(lifecycleListener));
	}

	@Override
	public void stop()
	{
		// A forced stop with no error, so listeners receive onError(null).
		shutDown(true, null);
	}

	@Override
	public void setTimeout( long timeout)
	{
		// A value of 0 is allowed and schedules the delayed shut down with no wait. The new value
		// only affects shut downs scheduled later.
		if (timeout < 0) {
			throw new IllegalArgumentException("Tear down delay value should be 0 or larger");
		}
		shutDownDelay = timeout;
		Logger.debug(LOG_TAG, String.format("new tear down delay set to %d", timeout));
	}

	@Override
	public void setEnabled(@MethodOrParamMarker Context context, boolean isEnabled) {

		if (context == null){
			throw new IllegalArgumentException("Context cannot be null");
		}

		Logger.info(LOG_TAG, "isMobileConnectionAllowed set to " + isEnabled + " " + context.getPackageName());
		Intent intent = new Intent("com.amazon.calbedor.intent.mobile");
	    intent.putExtra("com.amazon.calbedor.intent.mobile.extra", isEnabled);
		// setPackage limits delivery of the broadcast to receivers inside the caller's own
		// package.
		intent.setPackage(context.getPackageName());
	    context.sendBroadcast(intent);
	}

	@Override
	public void registerCallback(@MethodOrParamMarker final Callback lifecycleListener) {
		// Despite the method name, this queues a RemoveListenerTask, which removes the given
		// listener and may schedule a shut down.
		ThreadUtils.executeOnMainThreadTagged("CalbeDorImpl_remLsn", new RemoveListenerTask(lifecycleListener));
	}

	/**
	 * Runs a non-forced shut down after the tear down delay.
	 */
	private class DelayedShutDownTask implements Runnable
	{
		@Override
		public void run()
		{
			Logger.debug(LOG_TAG, "running delayed shut down...");
			shutDown(false, null);
		}
	}

	/**
	 * Starts CalbeDor if it is stopped.
	 */
	private class StartTask implements Runnable
	{
		@Override
		public void run()
		{
			synchronized(stateLock) {
				// Start does nothing while STARTED or STARTING. From UNRECOVERABLE_ERROR it only
				// warns, so a shut down back to STOPPED must come first.
				if (state != CalbeDorState.STARTED && state != CalbeDorState.STARTING) {
					if (state != CalbeDorState.STOPPED) {
						Logger.warn(LOG_TAG, "CalbeDor is not stopped. Cannot start CalbeDor.");
						return;
					}
					// Components are created lazily. discovery is nulled on shut down and rebuilt
					// on the next start, while sessionManager and platformAuth are kept and
					// reused.
					if (discovery == null){
						discovery = new DiscoveryManagerImpl(CalbeDorImpl.this);
					}
					if (sessionManager == null) {
						sessionManager = new ServiceHostingManager();
					}
					if (platformAuth == null){
						platformAuth = new AuthProvider(CalbeDorImpl.this);
					}

					Logger.debug(LOG_TAG, "start with platformListener:" + platformListener + ";" + this);
					// A successful registration only reaches STARTING. STARTED is set later, by
					// onServiceDiscoveryReady.
					if (DiscoveryManager2.register(context, platformListener)) {
						state = CalbeDorState.STARTING;
					} else {
						state = CalbeDorState.UNRECOVERABLE_ERROR;
						postListeners(listeners, LifecycleEvent.onDestroy, new ServiceException("Cannot start CalbeDor"));
					}

				} else
					Logger.debug(LOG_TAG, "CalbeDor already started");
			}
		}
	}

	/**
	 * Shuts down CalbeDor unless the shut down is not forced
	 * and listeners remain.
	 */
	private class ShutDownTask implements Runnable
	{
		final boolean force;
		final Exception error;

		public ShutDownTask(boolean force, Exception error)
		{
			this.force = force;
			this.error = error;
		}

		@Override
		public void run()
		{
			synchronized(stateLock) {
				// Makes repeated shut downs harmless, for example a delayed shut down firing after
				// stop().
				if (state == CalbeDorState.STOPPED) {
					Logger.debug(LOG_TAG, "CalbeDor already stopped");
					return;
				}

				// A non-forced shut down is skipped if a listener was added during the delay, even
				// though refCount had reached 0 when it was scheduled.
				if ((!force) && !listeners.isEmpty()) {
					Logger.debug(LOG_TAG, "There is LifecycleListener, skip shut down");
					return;
				}

				Logger.debug(LOG_TAG, "shutDown");
				// Resetting refCount means the next added listener counts as 1 and starts the
				// manager again.
				refCount = 0;
				// Ready listeners receive onStop first, then every listener receives onError.
				// Copies are passed because both sets are cleared before the posted task runs.
				postListeners(new HashSet<Callback> (readyListeners), LifecycleEvent.onNotReady, null);
				readyListeners.clear();
				postListeners(new ArrayList<Callback> (listeners), LifecycleEvent.onDestroy, error);
				listeners.clear();
				if (discovery != null) {
					discovery.reset();
					discovery = null;
				}
				if (sessionManager != null) {
					sessionManager.stopAllServices();
				}
				Endpoints.Manager.getInstance().onShutDown();
				Logger.debugWithCause(LOG_TAG, "shutDown with platformListener:" + platformListener + ";" + this, null);
				// Unregistering stops further platform events. STOPPED is set last, so any ready
				// or not-ready task still queued ignores itself.
				DiscoveryManager2.unregister(platformListener);
				state = CalbeDorState.STOPPED;
			}
		}
	}

	/**
	 * Removes the LifecycleListener and schedules a shut down when
	 * no listener is left
	 */
	private class RemoveListenerTask implements Runnable
	{
		final Callback listener;

		public RemoveListenerTask(final Callback l)
		{
			listener = l;
		}

		@Override
		public void run()
		{
			// Removing an unknown listener only warns and leaves refCount unchanged.
			if (!listeners.remove(listener)) {
				Logger.warn(LOG_TAG, "Listener has never been added.");
			} else {
				// A listener that had become ready receives onStop before onError(null). Both go
				// to the same executor, so they keep that order.
				if (readyListeners.remove(listener))
					postListener(listener, LifecycleEvent.onNotReady, null);
				postListener(listener, LifecycleEvent.onDestroy, null);
				synchronized (stateLock) {
					--refCount;
					Logger.debug(LOG_TAG, String.format("removeListener, refCount:%d", refCount));
					// Example: with two listeners, refCount drops 2 to 1 to 0, and the second
					// removal schedules a shut down after shutDownDelay (10 s by default).
					if (refCount == 0)
						scheduleShutDown(shutDownDelay);
				}
			}
		}
	}

	/**
	 * Adds the LifecycleListener to WPI and add reference count to
	 * prompt WP to start for the first listener.
	 */
	private class AddListenerTask implements Runnable
	{
		final Callback listener;

		public AddListenerTask(final Callback l)
		{
			listener = l;
		}

		@Override
		public void run()
		{
			// addIfAbsent keeps duplicates out, so refCount equals the number of distinct
			// listeners.
			if (!listeners.addIfAbsent(listener)) {
				Logger.warn(LOG_TAG, "Listener is already added.");
			} else {
				// increment current user count
				synchronized (stateLock) {
					++refCount;
					Logger.debug(LOG_TAG, "addListener, refCount:" + refCount);
					// Only the first listener triggers a start. pendingStart makes the next
					// discovery-ready send onStart to every listener registered by then.
					if (refCount == 1) {
						// initiate startup. (async)
						pendingStart = true;
						ThreadUtils.executeOnMainThreadTagged("CalbeDorImpl_start", new StartTask());
					}
					// A listener joining after STARTED will not see another discovery-ready, so it
					// receives onStart and then onDone directly.
					if (state == CalbeDorState.STARTED) {
						postListener(listener, LifecycleEvent.onCreate, null);
						postListener(listener, LifecycleEvent.onReady, null);
					}
				}
			}
		}
	}

	/**
	 * Sets the state to starting and alerts all listeners that
	 * the platform is no longer ready.
	 */
	private class PlatformNotReadyTask implements Runnable
	{
		@Override
		public void run()
		{
			synchronized(stateLock) {
				if (state == CalbeDorState.STOPPED) {
					Logger.warn(LOG_TAG, "Platform not ready after WP shut down. Ignoring...");
					return;
				}
				// Losing the platform returns the state to STARTING rather than STOPPED. Listeners
				// and components are kept, so the next connect can resume.
				state = CalbeDorState.STARTING;
			}
			if (discovery != null){
				discovery.onPlatformNotReady();
			}
			if (sessionManager != null) {
				sessionManager.onPlatformNotReady();
			}
			// onStop goes to every registered listener, not only the ready ones, and
			// readyListeners is left as it is.
			postListeners(listeners, LifecycleEvent.onNotReady, null);
		}
	}

	/**
	 * Alerts the endpoints and the discovery that the platform is ready,
	 * unless CalbeDor has been shut down.
	 */
	private class PlatformReadyTask implements Runnable
	{
		@Override
		public void run()
		{
			// This task does not change the state. Only onServiceDiscoveryReady sets STARTED,
			// after discovery has processed the ready signal.
			if (state == CalbeDorState.STOPPED) {
				Logger.warn(LOG_TAG, "Platform ready after WP shut down. Ignoring...");
				return;
			}
			Endpoints.Manager.getInstance().onPlatformReady();
			if (discovery != null) {
				Logger.debug(LOG_TAG, "invoking Discovery onPlatformReady");
				discovery.onPlatformReady();
			}
		}
	}

	private enum LifecycleEvent
	{
		onCreate, onReady, onNotReady, onDestroy
	}

	/**
	 * 10 seconds, which is 10000 ms.
	 */
	private long shutDownDelay = TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS);

	/**
	 * stateLock guards state, refCount and pendingStart, as their annotations name it.
	 */
	private Object stateLock = new Object();
	@AnnotationHolder.NamedValue("stateLock")
	private volatile CalbeDorState state;

	private DiscoveryManagerImpl discovery;
	private ServiceHostingManager sessionManager;
	private AuthProvider platformAuth;
	private Context context;

	private final Runnable shutDownTask = new DelayedShutDownTask();

	@AnnotationHolder.NamedValue("stateLock")
	private int refCount = 0;
	@AnnotationHolder.NamedValue("stateLock")
	private volatile boolean pendingStart = false;

	/**
	 * listeners keeps registration order and is safe to iterate while it is being changed.
	 * readyListeners holds those that have received onDone.
	 */
	private CopyOnWriteArrayList<Callback> listeners = new CopyOnWriteArrayList<Callback>();
	private Set<Callback> readyListeners = SynchronizedSets.newSynchronizedSet();
	private ExecutorService executor = ThreadUtils.newSinglePool("WPLifecycle");

	/**
	 * Returns null until the first StartTask has run.
	 */
	public ValueProvider getAuthProvider() {
		return platformAuth;
	}
}
