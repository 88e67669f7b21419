package app.track.label;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.Format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultTrackNameProviderTest {

    private final TrackNameProvider provider = new DefaultTrackNameProvider(RuntimeEnvironment.getApplication().getResources());

    private static Format format(String mimeType, String codecs, int width, int height, int channels) {
        Format format = new Format();
        format.〇o0〇o0 = mimeType;
        format.ILil = codecs;
        format.〇O = width;
        format.〇o〇0O〇0O = height;
        format.O〇80Oo0O = channels;
        return format;
    }

    @Test
    public void namesVideoAudioLabelledAndUnknownTracks() {
        Format video = format("video/avc", null, 1920, 1080, -1);
        video.〇Ooo = 2500000;
        assertEquals("1920 × 1080, 2.50 Mbps", provider.getTrackName(video));

        Format audio = format("audio/mp4a-latm", null, -1, -1, 6);
        audio.〇O8O00oo〇 = "en";
        assertEquals("English, 5.1 环绕声", provider.getTrackName(audio));

        Format labelled = format("text/vtt", null, -1, -1, -1);
        labelled.IL1Iii = "导演评论";
        labelled.〇O8O00oo〇 = "en";
        assertEquals("导演评论", provider.getTrackName(labelled));

        assertEquals("未知", provider.getTrackName(format(null, null, -1, -1, -1)));
        Format undetermined = format("audio/opus", null, -1, -1, -1);
        undetermined.〇O8O00oo〇 = "und";
        assertEquals("未知", provider.getTrackName(undetermined));
    }

    @Test
    public void withoutAMimeTypeTheTypeComesFromCodecsThenSizeThenChannels() {
        assertEquals("640 × 360", provider.getTrackName(format(null, "mp4a.40.2,avc1.64001f", 640, 360, 2)));
        assertEquals("立体声", provider.getTrackName(format(null, "mp4a.40.2", 640, 360, 2)));
        assertEquals("1280 × 720", provider.getTrackName(format(null, null, 1280, 720, 2)));
        assertEquals("单声道", provider.getTrackName(format(null, null, -1, -1, 1)));
        assertEquals("环绕声", provider.getTrackName(format(null, null, -1, -1, 4)));
        assertEquals("7.1 环绕声", provider.getTrackName(format(null, null, -1, -1, 8)));
    }
}
