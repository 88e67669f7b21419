package app.content;

/**
 * Declares no members.
 */
public interface MediaContext {
}
