package mirror;

/**
 * An event of the mirroring session, the element type of MyApplication.eventQueue. Nothing
 * creates or reads one, so it carries no members.
 */
public final class MirrorEvent {
}
