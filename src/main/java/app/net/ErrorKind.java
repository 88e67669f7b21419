/*
 * Error categories reported through ParseCallback.onError; a URL error is the only one defined.
 */
package app.net;

public enum ErrorKind {
    ERROR_URL
}
