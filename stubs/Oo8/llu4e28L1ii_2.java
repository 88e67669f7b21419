/*
 * Stand-in for the obfuscated player library (ExoPlayer 2 under renamed members) that no registry
 * serves: only the members that DefaultTrackNameProvider reads.
 */
package Oo8;

/**
 * MIME types: track types and the MIME types of codec strings.
 */
public final class llu4e28L1ii_2 {

    /**
     * Track type of a MIME type: 2 video, 1 audio, 3 text, else -1.
     */
    public static int 〇o0〇o0(String mimeType) {
        if (mimeType == null) {
            return -1;
        } else if (mimeType.startsWith("video/")) {
            return 2;
        } else if (mimeType.startsWith("audio/")) {
            return 1;
        } else if (mimeType.startsWith("text/") || mimeType.equals("application/x-subrip")) {
            return 3;
        }
        return -1;
    }

    /**
     * The video MIME type of the first video codec in a comma separated list, else null.
     */
    public static String Oo0(String codecs) {
        return firstOfType(codecs, "video/");
    }

    /**
     * The audio MIME type of the first audio codec in a comma separated list, else null.
     */
    public static String O8〇oO8〇o8(String codecs) {
        return firstOfType(codecs, "audio/");
    }

    private static String firstOfType(String codecs, String prefix) {
        if (codecs == null) {
            return null;
        }
        for (String codec : codecs.split(",")) {
            String mimeType = mediaMimeType(codec.trim().toLowerCase());
            if (mimeType != null && mimeType.startsWith(prefix)) {
                return mimeType;
            }
        }
        return null;
    }

    private static String mediaMimeType(String codec) {
        if (codec.startsWith("avc1") || codec.startsWith("avc3")) {
            return "video/avc";
        } else if (codec.startsWith("hev1") || codec.startsWith("hvc1")) {
            return "video/hevc";
        } else if (codec.startsWith("vp9") || codec.startsWith("vp09")) {
            return "video/x-vnd.on2.vp9";
        } else if (codec.startsWith("vp8") || codec.startsWith("vp08")) {
            return "video/x-vnd.on2.vp8";
        } else if (codec.startsWith("mp4a")) {
            return "audio/mp4a-latm";
        } else if (codec.startsWith("ac-3") || codec.startsWith("dac3")) {
            return "audio/ac3";
        } else if (codec.startsWith("ec-3") || codec.startsWith("dec3")) {
            return "audio/eac3";
        } else if (codec.startsWith("opus")) {
            return "audio/opus";
        }
        return null;
    }
}
