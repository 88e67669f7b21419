package app.events;

/**
 * Declares no members.
 */
public interface EventDispatcher {
}
