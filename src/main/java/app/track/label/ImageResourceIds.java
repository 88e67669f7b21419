/*
 * Groups four distinct int constants under public static final names, for lookup by name.
 */
package app.track.label;

public final class ImageResourceIds {
    public static final int ICON_HEIGHT     = 2131165385;
    public static final int ICON_WIDTH      = 2131165389;
    public static final int ICON_PADDING    = 2131165384;
    public static final int ICON_MARGIN     = 2131165386;
}
