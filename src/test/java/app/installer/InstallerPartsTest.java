/*
 * Exercises the installer helpers one at a time under Robolectric, mostly by comparing each
 * helper's output with the JDK or platform version of the same operation, so any change to
 * encoding, block size or padding shows up as a mismatch. The crypto tests build their reference
 * values with javax.crypto. The cache test round-trips JSON through shared preferences. The time,
 * log and animation test sets the default time zone and the static Logger level itself. The two
 * image tests start local HTTP and HTTPS servers and stop them before returning.
 */
package app.installer;

import static com.cyrano.tvlauncher.TestSupport.base;
import static com.cyrano.tvlauncher.TestSupport.idleUntil;
import static com.cyrano.tvlauncher.TestSupport.prefs;
import static com.cyrano.tvlauncher.TestSupport.serveImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.cyrano.tvlauncher.utils.Md5Encoder;
import com.cyrano.tvlauncher.vod.domain.VideoDetailInfo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

@RunWith(RobolectricTestRunner.class)
public class InstallerPartsTest {

    /**
     * The Robolectric application, used as the Context for the detail cache, the image view and
     * the downloader.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rc4AndMd5() throws Exception {
        String hex = Rc4Crypto.rc4EncryptToHex("token=abc&t=1", "key");
        Cipher rc4 = Cipher.getInstance("RC4");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("key".getBytes(StandardCharsets.UTF_8), "RC4"));
        byte[] standard = rc4.doFinal("token=abc&t=1".getBytes(StandardCharsets.UTF_8));
        StringBuilder expected = new StringBuilder();
        for (byte b : standard) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so %02x prints ff and
            // not a sign-extended int.
            expected.append(String.format("%02x", b & 0xFF));
        }
        // The helper must produce the same lower-case, two-digits-per-byte hex as this reference,
        // so a change of case or padding fails here.
        assertEquals(expected.toString(), hex);
        assertEquals("token=abc&t=1", Rc4Crypto.rc4DecryptHex(hex, "key"));
        // base64Rc4Decrypt takes the raw ciphertext as DEFAULT-flag Base64 (line-wrapped) instead
        // of hex.
        assertEquals("token=abc&t=1", Rc4Crypto.base64Rc4Decrypt(Base64.encodeToString(standard, Base64.DEFAULT), "key"));
        // A null plaintext gives null, not an exception.
        assertNull(Rc4Crypto.rc4EncryptToHex(null, "key"));

        // Known MD5 vectors for "abc" and for empty input, which check lower-case hex and that
        // empty input is hashed rather than refused.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Encoder.encode("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Encoder.encode(""));
    }

    @Test
    public void rsaInBlocksBothWaysAndAes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte RSA blocks, and PKCS#1 padding leaves room for 117
        // plaintext bytes in each.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        // 150 ASCII x's plus two CJK characters of three UTF-8 bytes each make 156 bytes, more
        // than one 117-byte block, so the helper has to split the input.
        String text = new String(new char[150]).replace('\0', 'x') + "汉字";

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] sent = Base64.decode(RsaCipher.encryptWithPublicKey(text, publicKey), Base64.DEFAULT);
        // 156 bytes split as 117 + 39 give two 128-byte ciphertext blocks, 256 bytes in all.
        assertEquals(256, sent.length);
        // Each block decrypts on its own. The split at byte 117 falls inside the x's, so neither
        // half cuts a multi-byte character.
        String first = new String(rsa.doFinal(sent, 0, 128), StandardCharsets.UTF_8);
        String second = new String(rsa.doFinal(sent, 128, 128), StandardCharsets.UTF_8);
        assertEquals(text, first + second);

        // The reverse direction encrypts with the private key, as a server would: 117 bytes, then
        // the remaining 39, each becoming a 128-byte block.
        rsa.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        byte[] fromServer = new byte[256];
        System.arraycopy(rsa.doFinal(bytes, 0, 117), 0, fromServer, 0, 128);
        System.arraycopy(rsa.doFinal(bytes, 117, bytes.length - 117), 0, fromServer, 128, 128);
        // This passes only if decryptWithPublicKey cuts its input every 128 bytes and joins the
        // plaintexts in order.
        assertEquals(text, RsaCipher.decryptWithPublicKey(Base64.encodeToString(fromServer, Base64.DEFAULT), publicKey));

        // Arguments are key, text, IV. The 16-byte key means AES-128, and the JDK CBC/PKCS5
        // decrypt below shows the result is Base64 of that ciphertext.
        String aes = SignCodec.encrypt("0123456789abcdef", text, "fedcba9876543210");
        Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cbc.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
        assertEquals(text, new String(cbc.doFinal(Base64.decode(aes, Base64.DEFAULT)), StandardCharsets.UTF_8));
        assertEquals(text, SignCodec.decrypt("0123456789abcdef", aes, "fedcba9876543210"));
        // An IV shorter than 16 bytes makes decrypt return null instead of throwing.
        assertNull(SignCodec.decrypt("0123456789abcdef", aes, "short"));
    }

    @Test
    public void detailCacheSavesAndLoads() {
        // Two sources, one listing two episodes and one listing one, so the stored total is 3.
        String json = "{\"video_list\":[{\"list\":[{\"title\":\"第1集\"},{\"title\":\"第2集\"}]},{\"list\":[{\"title\":\"HD\"}]}]}";
        VodDetailCache.saveToCache(app, "42", new Gson().fromJson(json, VideoDetailInfo.class));
        VideoDetailInfo loaded = VodDetailCache.loadFromCache(app, "42");
        // The reloaded object must serialise back to exactly the input, so the whole object is
        // cached and not just a summary.
        assertEquals(json, new Gson().toJson(loaded));
        // The save also writes the episode total across all lists under ep_<id>: 2 + 1 = 3.
        assertEquals(3, prefs("vod_detail_cache").getInt("ep_42", 0));
        // An id that was never saved loads as null.
        assertNull(VodDetailCache.loadFromCache(app, "43"));
    }

    @Test
    public void timeLogAndAnimations() {
        // Setting UTC makes the formatted seconds independent of the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Empty input and the literal text null both give an empty string. An empty pattern falls
        // back to a full yyyy-MM-dd HH:mm:ss form, as the next line shows.
        assertEquals("", TimeUtils.formatTimestamp("", null));
        assertEquals("", TimeUtils.formatTimestamp("null", "yyyy"));
        // The timestamp is read as seconds, not milliseconds.
        assertEquals("2023-11-14 22:13:20", TimeUtils.formatTimestamp("1700000000", ""));
        assertEquals("2023", TimeUtils.formatTimestamp("1700000000", "yyyy"));
        // currentTimeSeconds returns decimal epoch seconds. One second of slack covers a tick
        // between the two reads.
        long now = Long.parseLong(TimeUtils.currentTimeSeconds());
        assertTrue(Math.abs(now - System.currentTimeMillis() / 1000) <= 1);

        // At level 4 info, warn and error get through and verbose and debug are dropped. Level 0
        // silences error as well, as the expected list shows.
        Logger.logLevel = 4;
        Logger.verbose("T", "v");
        Logger.debug("T", "d");
        Logger.info("T", "i");
        Logger.warn("T", "w");
        Logger.error("T", "e");
        Logger.logLevel = 0;
        Logger.error("T", "none");
        // Each entry is reduced to priority plus message, so the comparison checks both the level
        // each method logs at and the order.
        List<String> logged = ShadowLog.getLogsForTag("T").stream().map(l -> l.type + l.msg).collect(Collectors.toList());
        assertEquals(List.of(Log.INFO + "i", Log.WARN + "w", Log.ERROR + "e"), logged);

        // Both factory animations last 400 ms and keep their end state. Translate decelerates and
        // scale accelerates.
        AnimationFactory factory = new AnimationFactory();
        Animation move = factory.createTranslateAnimation(0, 100, 0, 50);
        assertEquals(400, move.getDuration());
        assertTrue(move.getFillAfter() && move.getInterpolator() instanceof DecelerateInterpolator);
        Animation scale = factory.createScaleAnimation(1, 2, 1, 2);
        assertEquals(400, scale.getDuration());
        assertTrue(scale.getFillAfter() && scale.getInterpolator() instanceof AccelerateInterpolator);
        // The animation must be initialized and started before sampling. The sample at time 0
        // fixes its start, so the sample at 400 ms is its end.
        move.initialize(10, 10, 10, 10);
        move.start();
        Transformation end = new Transformation();
        move.getTransformation(0, end);
        move.getTransformation(400, end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        // At the end the matrix holds the full 100 by 50 translation.
        assertEquals(100, values[Matrix.MTRANS_X], 0.01);
        assertEquals(50, values[Matrix.MTRANS_Y], 0.01);
    }

    @Test
    public void imagesReachTheirViewsThroughTheRegisteredDownloader() throws Exception {
        // A thread-safe list, because the server records request paths on its own threads.
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = serveImage(30, 20, paths);
        ImageView view = new ImageView(app);
        // This loads through the ImageLoader singleton as the application set it up. Hits on the
        // local server show that its downloader handles plain http.
        ImageLoader.getInstance().displayImage(base(server) + "/poster.png", view);
        // Loading is asynchronous, so the test waits until the view holds a bitmap.
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        server.stop(0);
        // Comparing as a set ignores repeated requests but rules out any other path.
        assertEquals(Set.of("/poster.png"), new HashSet<>(paths));
        // A width of 30 shows the served 30x20 image was decoded.
        assertEquals(30, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void httpsImagesAreOpenedWithThePlatformsCertificateAndHostChecks() throws Exception {
        File store = File.createTempFile("server", ".p12");
        // The temp file is only a unique path. It is deleted so that keytool creates the keystore
        // there itself.
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-alias", "s").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(store), "secret".toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source mean JDK defaults. The server only needs
        // its key.
        tls.init(keys.getKeyManagers(), null, null);
        // Port 0 picks a free loopback port.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            // Every path answers with the same two bytes, 4 then 2.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write(new byte[]{4, 2});
            exchange.close();
        });
        server.start();
        String port = ":" + server.getAddress().getPort() + "/a.png";
        try {
            // With the default trust store the self-signed certificate is unknown, so the
            // handshake has to fail.
            new TrustAllImageDownloader(app).getStreamFromNetwork("https://127.0.0.1" + port, null);
            fail("a certificate the platform does not trust was taken");
        } catch (SSLHandshakeException expected) {
            // not in the platform's trust store
        }
        // The default trust store now points at the keystore, so the certificate becomes trusted.
        // A new downloader is built afterwards.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        try {
            TrustAllImageDownloader downloader = new TrustAllImageDownloader(app);
            assertEquals(4, downloader.getStreamFromNetwork("https://127.0.0.1" + port, null).read());
            // The same certificate reached as localhost fails host-name verification because the
            // SAN lists only the IP. The IOException message names the host.
            downloader.getStreamFromNetwork("https://localhost" + port, null);
            fail("a certificate for another host was taken");
        } catch (IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("localhost"));
        } finally {
            // Clearing the properties in finally stops the custom trust store from reaching later
            // tests in the same JVM.
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            server.stop(0);
        }
    }
}
