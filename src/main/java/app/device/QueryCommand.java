package app.device;

/**
 * The kind of ECP request a QueryTask runs, which decides how its answer is read.
 */
public enum QueryCommand {
    keypress,
    query_active_app,
    query_device_info,
    query_icon
}
