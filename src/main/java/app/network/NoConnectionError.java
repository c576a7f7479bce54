/*
 * RequestError subtype with no added fields or constructors of its own.
 */
package app.network;

public class NoConnectionError extends RequestError {
}
