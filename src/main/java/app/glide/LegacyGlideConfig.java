/*
 * Joins the registry and options callbacks into one type with no members of its own.
 */
package app.glide;

@Deprecated
public interface LegacyGlideConfig extends LegacyGlideRegistry, LegacyGlideModule {
}
