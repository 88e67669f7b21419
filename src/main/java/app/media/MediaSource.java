package app.media;

/**
 * Declares no members.
 */
public interface MediaSource {
}
