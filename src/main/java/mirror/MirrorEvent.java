package mirror;

/**
 * An event of the mirroring session, the element type of MyApplication.eventQueue. Nothing in
 * the first commit creates or reads one, so it carries no members.
 */
public final class MirrorEvent {
}
