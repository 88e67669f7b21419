/*
 * Builds a readable name for a media track from its ExoPlayer Format. getTrackName first
 * classifies the track with getTrackType, then joins the labels that suit that type: resolution
 * and bitrate for video, language, channel layout and bitrate for audio, and language alone for
 * anything else. Each label helper returns an empty string when its field is unset, and
 * joinNonEmpty drops those, so a name holds only known parts. All text comes from the Resources
 * passed in at construction.
 */
package app.track.label;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

/**
 * Provides names for tracks, built from the resolution, language, channel and bitrate
 * labels of their {@link Format}.
 **/
public class DefaultTrackNameProvider implements TrackNameProvider {
    /**
     * Source of every localized string and format pattern; the constructor rejects null, so it is
     * always set.
     */
    private final Resources resources;

    /**
     * @param resources Used to get internationalised strings.
     */
    public DefaultTrackNameProvider(Resources resources) {
        this.resources = Assertions.checkNotNull(resources);
    }

    @Override
    public String getTrackName(Format format) {
        int trackType = getTrackType(format);
        String trackName;
        if (trackType == C.TRACK_TYPE_VIDEO) {
            trackName = joinNonEmpty(getResolutionLabel(format), getBitrateLabel(format));
        } else if (trackType == C.TRACK_TYPE_AUDIO) {
            trackName = joinNonEmpty(getLanguageLabel(format), getChannelLabel(format), getBitrateLabel(format));
        } else {
            trackName = getLanguageLabel(format);
        }
        // Example: an audio Format with no label or language, no channel count and no bitrate
        // makes all three parts empty, so the unknown label is returned instead of an empty
        // string.
        return trackName.length() == 0 ? resources.getString(StringResourceIds.UNKNOWN_LABEL) : trackName;
    }

    private String getResolutionLabel(Format format) {
        int width = format.width;
        int height = format.height;
        // NO_VALUE in either dimension means unknown, so no half-known resolution is shown.
        return width == Format.NO_VALUE || height == Format.NO_VALUE
                ? "" : resources.getString(StringResourceIds.RESOLUTION_LABEL, width, height);
    }

    private String getChannelLabel(Format format) {
        int channelCount = format.channelCount;
        // NO_VALUE marks an unset count, and any count below 1 also yields no label.
        if (channelCount == Format.NO_VALUE || channelCount < 1) {
            return "";
        }
        // Six or seven channels both map to the 5.1 label and eight to 7.1, while counts such as
        // 3, 4 or 5 fall to the generic surround label.
        switch (channelCount) {
            case 1:
                return resources.getString(StringResourceIds.MONO_CHANNEL_LABEL);
            case 2:
                return resources.getString(StringResourceIds.STEREO_CHANNEL_LABEL);
            case 6:
            case 7:
                return resources.getString(StringResourceIds.SURROUND_5_1_LABEL);
            case 8:
                return resources.getString(StringResourceIds.SURROUND_7_1_LABEL);
            default:
                return resources.getString(StringResourceIds.GENERIC_SURROUND_LABEL);
        }
    }

    private String getLanguageLabel(Format format) {
        // An explicit label takes priority over the language code.
        if (!TextUtils.isEmpty(format.label)) {
            return format.label;
        }
        String language = format.language;
        // "und" is the undetermined-language code, so it is treated the same as no language.
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            return "";
        }
        return getLanguageDisplayName(language);
    }

    /**
     * Folds left: for parts A, empty and C, the empty part is skipped and the separator pattern
     * formats A with C; a further non-empty part would be formatted against that combined string.
     * Every item must be non-null, since length() is called on each one.
     */
    private String joinNonEmpty(String... items) {
        String jointSoFar = "";
        for (String item : items) {
            if (item.length() > 0) {
                if (TextUtils.isEmpty(jointSoFar)) {
                    jointSoFar = item;
                } else {
                    jointSoFar = resources.getString(StringResourceIds.JOIN_SEPARATOR, jointSoFar, item);
                }
            }
        }
        return jointSoFar;
    }

    private String getLanguageDisplayName(String language) {
        Locale languageLocale =
                Util.SDK_INT >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
        return languageLocale.getDisplayLanguage();
    }

    private String getBitrateLabel(Format format) {
        int bitrate = format.bitrate;
        return bitrate == Format.NO_VALUE
                ? "" : resources.getString(StringResourceIds.BITRATE_LABEL, bitrate / 1000000f);
    }

    /**
     * Tries five checks in order: the sample mime type, a video codec, an audio codec, any known
     * dimension, then audio-only fields. The first match decides, so a codecs string that names
     * both a video and an audio codec is classed as video.
     */
    private static int getTrackType(Format format) {
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        if (trackType != C.TRACK_TYPE_UNKNOWN) {
            return trackType;
        }
        // Try to infer the type from a video or an audio mime type derived from the format.
        String mimeType = MimeTypes.getVideoMediaMimeType(format.codecs);
        if (mimeType != null) {
            return C.TRACK_TYPE_VIDEO;
        }
        mimeType = MimeTypes.getAudioMediaMimeType(format.codecs);
        if (mimeType != null) {
            return C.TRACK_TYPE_AUDIO;
        }
        // If the format has dimensions, assume video.
        if (format.width != Format.NO_VALUE || format.height != Format.NO_VALUE) {
            return C.TRACK_TYPE_VIDEO;
        }
        // Check for audio specific format settings.
        if (format.channelCount != Format.NO_VALUE || format.sampleRate != Format.NO_VALUE) {
            return C.TRACK_TYPE_AUDIO;
        }
        // The track type is unknown.
        return C.TRACK_TYPE_UNKNOWN;
    }

}
