/*
 * Answers, for a java.lang.reflect.Proxy, only calls to methods declared on Object. It confirms
 * the method name and parameter types against Object's declared methods, then dispatches by name
 * to handlers keyed to the handler instance or proxy identity.
 */
package app.connection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Handles the Object methods for Proxy objects.
 */

public class ObjectMethodHandler implements InvocationHandler {
	public static final int HASH_SEED = 124;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		final String name = method.getName();

		try {
			// Methods that pass this check but are not among the five handled names still end in
			// the UnsupportedOperationException below.
			Object.class.getDeclaredMethod(name, method.getParameterTypes());
		} catch (final NoSuchMethodException e) {
			throw new UnsupportedOperationException("Bad Method Call:" + name);
		}

		if (name.equals("hashCode")) {
			return hashCode2(proxy);
		} else if (name.equals("equals")) {
			return equals2(proxy, args[0]);
		} else if (name.equals("clone")) {
			return clone(proxy);
		} else if (name.equals("toString")) {
			return toString2(proxy);
		} else if (name.equals("finalize")) {
			finalize(proxy);
			return null;
		} else {
			throw new UnsupportedOperationException("Bad Method Call:" + name);
		}
	}

	public int hashCode2(Object proxy) {
		// The hash comes from the handler, so proxies sharing a handler, such as a proxy and its
		// clone, have equal hash codes while equals2 still treats them as different.
		return this.hashCode() + HASH_SEED;
	}

	public boolean equals2(Object proxy, Object arg) {
		return (proxy == arg);
	}

	public Object clone(Object proxy) throws CloneNotSupportedException {
		// The clone is a new proxy with the same interfaces and the same handler object.
		return Proxy.newProxyInstance(proxy.getClass().getClassLoader(), proxy.getClass().getInterfaces(),
				Proxy.getInvocationHandler(proxy));
	}

	public String toString2(Object proxy) {
		return proxy.getClass().getName();
	}

	public void finalize(Object proxy) throws Throwable {
	}
}
