package app.media;

/**
 * Declares no members.
 */
public interface MediaSpec {

    interface Request {
    }
}
