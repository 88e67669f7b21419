/*
 * Declares an empty final class with no fields, methods or state.
 */
package app.track.label;

public final class PlaceholderTypeA {
}
