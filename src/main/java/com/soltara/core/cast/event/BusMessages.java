/*
 * Holds one fixed action string for a message bus. The constants name HTTP server status results
 * and an image generator error; getAction returns whatever string the constructor received.
 */
package com.soltara.core.cast.event;

public class BusMessages {
    public static final String MESSAGE_STATUS_HTTP_OK = "STATUS_HTTP_OK";
    public static final String MESSAGE_STATUS_HTTP_ERROR_PORT_IN_USE = "STATUS_HTTP_ERROR_PORT_IN_USE";
    public static final String MESSAGE_STATUS_HTTP_ERROR_UNKNOWN = "STATUS_HTTP_ERROR_UNKNOWN";
    public static final String MESSAGE_STATUS_IMAGE_GENERATOR_ERROR = "STATUS_IMAGE_GENERATOR_ERROR";

    private final String mAction;

    public BusMessages(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }
}
