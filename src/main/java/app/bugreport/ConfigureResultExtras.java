package app.bugreport;

/**
 * Extra data a legacy (v1) Android TV may attach to its configure result. The remote reads none of it.
 */
public class ConfigureResultExtras {
}
