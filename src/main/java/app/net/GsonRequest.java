/*
 * Volley request that turns a response body into an instance of the given class with Gson. The
 * parse step on Volley's worker thread either reads the body as JSON directly or decrypts it
 * first. The parsed object then reaches the listener through deliverResponse on the delivery
 * thread.
 */
package app.net;

import app.installer.PrefsHelper;
import app.installer.Rc4Crypto;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.utils.Md5Encoder;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    private final Gson mGson;
    /**
     * Target type handed to Gson on every parse branch, including the decrypted one.
     */
    private final Class<T> responseClass;

    public GsonRequest(int method, String url, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        this.listener = listener;
        // One Gson per request, reused by whichever parse branch runs.
        this.mGson = new Gson();
    }

    @Override
    protected void deliverResponse(T response) {
        this.listener.onResponse(response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and HttpHeaderParser falls back to
            // its default charset when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // These are plain substring searches over the whole body, so a match inside any key or
            // value counts as plaintext; for example, "barcode" contains "code".
            int noticeIndex = json.indexOf("notice");
            int codeIndex = json.indexOf("code");
            int flitterIndex = json.indexOf("flitter");
            // All three branches parse the same way, so any one marker is enough to skip
            // decryption.
            if (noticeIndex != -1) {
                return Response.success(this.mGson.fromJson(json, this.responseClass), HttpHeaderParser.parseCacheHeaders(response));
            }
            if (codeIndex != -1) {
                return Response.success(this.mGson.fromJson(json, this.responseClass), HttpHeaderParser.parseCacheHeaders(response));
            }
            if (flitterIndex != -1) {
                return Response.success(this.mGson.fromJson(json, this.responseClass), HttpHeaderParser.parseCacheHeaders(response));
            }
            // Plain JSON not recognised: the body is encrypted and must be decrypted before parsing.
            // The key is the MD5 of the stored response password, which is kept RC4-encrypted with Constant.d.
            String basePwd = PrefsHelper.getString(null, Constant.pd, "");
            String password = Rc4Crypto.rc4DecryptHex(basePwd, Constant.d);
            String decryptedJson = Rc4Crypto.base64Rc4Decrypt(json, Md5Encoder.encode(password));
            return Response.success(this.mGson.fromJson(decryptedJson, this.responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            return Response.error(new ParseError(je));
        }
    }
}
