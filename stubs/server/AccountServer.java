/*
 * Stand-in for the account server's api.php?act=motion, a licence and sign-in server that can't be
 * had: it runs on loopback and always refuses. It decodes `data` in the client's mode (1 RC4-hex,
 * 2 RSA, 3 AES) and checks `sign`; undecodable data or a bad sign answers 201, a wrong
 * Authorization 127, an unknown token 125, and a known token 200 with a `msg`, encoded in that
 * mode, that holds an expired vip and Try 0. It never grants.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AccountServer {

    private final HttpServer server;
    private final int mode;
    private final String rc4Key;
    private final PrivateKey rsaKey;
    private final String aesKey;
    private final String aesIv;
    private final String signSalt;
    private final String authorization;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    /**
     * Starts on a free loopback port; rsaKey is the private half of the key the client holds.
     */
    public AccountServer(int mode, String rc4Key, PrivateKey rsaKey, String aesKey, String aesIv,
                         String signSalt, String authorization) throws IOException {
        this.mode = mode;
        this.rc4Key = rc4Key;
        this.rsaKey = rsaKey;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
        this.signSalt = signSalt;
        this.authorization = authorization;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api.php", this::handle);
        server.start();
    }

    /** The server's domain, as the client stores it. */
    public String domain() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A token of a signed-in session. */
    public void addToken(String token) {
        tokens.add(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body = answer(exchange.getRequestHeaders().getFirst("Authorization"), form.get("data"), form.get("sign"))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String auth, String data, String sign) {
        String original;
        try {
            original = new String(crypt(false, data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "{\"code\":201}";
        }
        if (!md5(original + "&" + signSalt).equals(sign)) {
            return "{\"code\":201}";
        }
        if (!authorization.equals(auth)) {
            return "{\"code\":127}";
        }
        if (!tokens.contains(parseForm(original).get("token"))) {
            return "{\"code\":125}";
        }
        long expired = System.currentTimeMillis() / 1000 - 86400;
        String msg = "{\"vip\":\"" + expired + "\",\"Try\":0,\"Clientmode\":" + mode + "}";
        try {
            return "{\"code\":200,\"msg\":\"" + new String(crypt(true, msg), StandardCharsets.UTF_8) + "\"}";
        } catch (Exception e) {
            return "{\"code\":201}";
        }
    }

    /**
     * Encodes text into the mode's form, or decodes that form back into bytes.
     */
    private byte[] crypt(boolean encode, String text) throws Exception {
        byte[] in = encode ? text.getBytes(StandardCharsets.UTF_8) : null;
        int cipherMode = encode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
        if (mode == 1) {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(cipherMode, new SecretKeySpec(rc4Key.getBytes(StandardCharsets.UTF_8), "RC4"));
            if (encode) {
                return hex(cipher.doFinal(in)).getBytes(StandardCharsets.UTF_8);
            }
            byte[] bytes = new byte[text.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            return cipher.doFinal(bytes);
        }
        Cipher cipher;
        int block;
        if (mode == 2) {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(cipherMode, rsaKey);
            block = ((RSAKey) rsaKey).getModulus().bitLength() / 8 - (encode ? 11 : 0);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(cipherMode, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(aesIv.getBytes(StandardCharsets.UTF_8)));
            block = Integer.MAX_VALUE;
        }
        if (!encode) {
            in = Base64.getMimeDecoder().decode(text);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < in.length; offset += block) {
            out.write(cipher.doFinal(in, offset, Math.min(block, in.length - offset)));
        }
        return encode ? Base64.getEncoder().encode(out.toByteArray()) : out.toByteArray();
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
