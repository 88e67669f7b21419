/*
 * Checks that GsonRequest.parseNetworkResponse accepts a body either as plain JSON or as Base64 of
 * RC4 ciphertext, and returns a ParseError for anything else. The encrypted case decodes only
 * after the password has been written to the initData preferences, so that setup must come before
 * the parse.
 */
package app.net;

import static com.cyrano.tvlauncher.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.installer.Rc4Crypto;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.utils.Md5Encoder;
import com.cyrano.tvlauncher.vod.domain.VodUrlList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    private static Response<VodUrlList> parse(String body) {
        // The listeners are null because the test calls parseNetworkResponse directly and never
        // delivers a result.
        GsonRequest<VodUrlList> request = new GsonRequest<>(Request.Method.GET, "http://127.0.0.1/", VodUrlList.class, null, null);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesPlainAndEncryptedBodiesAndRefusesOthers() throws Exception {
        // A body that is already JSON is parsed as it is.
        assertEquals("EP1", parse("{\"code\":200,\"title\":\"EP1\"}").result.getTitle());

        // the server encrypts with the MD5 of the response password, stored RC4-encrypted with Constant.d
        prefs("initData").edit().putString(Constant.pd, Rc4Crypto.rc4EncryptToHex("response-password", Constant.d)).commit();
        Cipher rc4 = Cipher.getInstance("RC4");
        // The key bytes are the 32 ASCII hex characters of the MD5, not the 16 raw digest bytes.
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Md5Encoder.encode("response-password").getBytes(StandardCharsets.UTF_8), "RC4"));
        byte[] encrypted = rc4.doFinal("{\"title\":\"EP2\"}".getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 body on one line.
        assertEquals("EP2", parse(Base64.encodeToString(encrypted, Base64.NO_WRAP)).result.getTitle());

        // Nine arbitrary bytes are neither JSON nor RC4 of JSON under the stored key, so both
        // attempts fail.
        Response<VodUrlList> neither = parse(Base64.encodeToString(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9}, Base64.NO_WRAP));
        assertTrue(neither.error instanceof ParseError);
    }
}
