package app.bugreport;

/**
 * The build description a legacy (v1) Android TV may report. The remote reads none of it.
 */
public class BuildInfo {
}
