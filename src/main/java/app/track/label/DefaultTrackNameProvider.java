package app.track.label;

import Oo8.O8u3007oO8u3007o8_2;
import Oo8.llu4e28L1ii_2;
import Oo8.u30078u3007u300700_2;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.exoplayer2.Format;

import java.util.Locale;

/**
 * Provides names for tracks, built from the resolution, language, channel and bitrate
 * labels of their {@link Format}.
 **/
public class DefaultTrackNameProvider implements TrackNameProvider {
    private final Resources resources;

    /**
     * @param resources Used to get internationalised strings.
     */
    public DefaultTrackNameProvider(Resources resources) {
        this.resources = O8u3007oO8u3007o8_2.〇O8(resources);
    }

    @Override
    public String getTrackName(Format format) {
        int trackType = getTrackType(format);
        String trackName;
        // 2 is a video track, 1 an audio track.
        if (trackType == 2) {
            trackName = joinNonEmpty(getResolutionLabel(format), getBitrateLabel(format));
        } else if (trackType == 1) {
            trackName = joinNonEmpty(getLanguageLabel(format), getChannelLabel(format), getBitrateLabel(format));
        } else {
            trackName = getLanguageLabel(format);
        }
        // An empty label falls back to the localized unknown label, so this never returns an empty
        // string.
        return trackName.length() == 0 ? resources.getString(StringResourceIds.UNKNOWN_LABEL) : trackName;
    }

    private String getResolutionLabel(Format format) {
        int width = format.〇O;
        int height = format.〇o〇0O〇0O;
        // -1 in either dimension means unknown, so no half-known resolution is shown.
        return width == -1 || height == -1
                ? "" : resources.getString(StringResourceIds.RESOLUTION_LABEL, width, height);
    }

    private String getChannelLabel(Format format) {
        int channelCount = format.O〇80Oo0O;
        // -1 marks an unset count, and any count below 1 also yields no label.
        if (channelCount == -1 || channelCount < 1) {
            return "";
        }
        switch (channelCount) {
            case 1:
                return resources.getString(StringResourceIds.MONO_CHANNEL_LABEL);
            case 2:
                return resources.getString(StringResourceIds.STEREO_CHANNEL_LABEL);
            // Both 6 and 7 channels are shown as 5.1; other counts above 2, except 8, get the
            // generic surround label.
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
        // A label set on the format takes precedence over its language code.
        if (!TextUtils.isEmpty(format.IL1Iii)) {
            return format.IL1Iii;
        }
        String language = format.〇O8O00oo〇;
        // "und" is the code for an undetermined language, so it is shown as no language.
        if (TextUtils.isEmpty(language) || "und".equals(language)) {
            return "";
        }
        return getLanguageDisplayName(language);
    }

    private String joinNonEmpty(String... items) {
        String jointSoFar = "";
        for (String item : items) {
            // Empty items are skipped so separators never double; e.g. "English", "", "Stereo"
            // gives English and Stereo joined once.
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
                u30078u3007u300700_2.O8〇oO8〇o8 >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
        return languageLocale.getDisplayLanguage();
    }

    private String getBitrateLabel(Format format) {
        int bitrate = format.〇Ooo;
        // Dividing by 1000000 gives megabits, e.g. 2500000 is passed to the format string as 2.5.
        return bitrate == -1
                ? "" : resources.getString(StringResourceIds.BITRATE_LABEL, bitrate / 1000000f);
    }

    private static int getTrackType(Format format) {
        // A type found here wins; the checks below try video evidence before audio.
        int trackType = llu4e28L1ii_2.〇o0〇o0(format.〇o0〇o0);
        if (trackType != -1) {
            return trackType;
        }
        // Try to infer the type from a video or an audio mime type derived from the format.
        String mimeType = llu4e28L1ii_2.Oo0(format.ILil);
        if (mimeType != null) {
            return 2;
        }
        mimeType = llu4e28L1ii_2.O8〇oO8〇o8(format.ILil);
        if (mimeType != null) {
            return 1;
        }
        // If the format has dimensions, assume video.
        if (format.〇O != -1 || format.〇o〇0O〇0O != -1) {
            return 2;
        }
        // Check for audio specific format settings.
        if (format.O〇80Oo0O != -1 || format.Oo != -1) {
            return 1;
        }
        // The track type is unknown.
        return -1;
    }

}
