/*
 * Encrypts and decrypts strings with RC4 in three encodings. rc4Bytes and the pair
 * rc4EncryptToHex/rc4DecryptHex run the hand-written key schedule in initKeyState and the
 * keystream in rc4Process, so hex from one decodes with the other under the same key.
 * base64Rc4Decrypt instead decodes Base64 and hands the bytes to the platform's RC4 Cipher.
 * Strings turn into bytes and back with the platform default charset.
 */
package app.installer;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4加解密工具类；
 * RC4加密与解密是同一操作：用密钥初始化状态向量，再生成密钥流与数据逐字节异或。
 */
public class Rc4Crypto {

    /**
     * 对字符串进行RC4加密
     *
     * @param plainText 字符串明文
     * @param key       RC4秘钥
     * @return RC4加密的密文
     */
    public static byte[] rc4Bytes(String plainText, String key) {
        if (null == plainText || null == key){
            return null;
        }

        return rc4Process(plainText.getBytes(), key);
    }

    private static byte[] rc4Process(byte[] inputByteArray, String key) {
        //rc4Init
        byte[] sBox = initKeyState(key);

        // i and j stay in 0..255 by masking, and tmp keeps the old S[i] for both the swap and the
        // keystream index.
        int i = 0,j = 0,tmp = 0, byteData = 0;
        byte[] outputByteArray =new byte[inputByteArray.length];
        for(int index = 0; index < inputByteArray.length; index++){
            i += 1;
            i &= 0xFF;                                  //  Aiming i to be asserted between 0 255

            tmp = sBox[i];

            // & 0xFF reads the signed byte as 0..255, so byte -1 counts as 255.
            j = ((j + (tmp & 0xFF)) & 0xFF);         //rc(2) 为自动生成密钥流第2步
            sBox[i] = sBox[j];

            sBox[j] = (byte) tmp;

            byteData = inputByteArray[index];

            // After the swap sBox[j] holds tmp, so this is S[i] + S[j] mod 256 over the swapped
            // state.
            int t = ((sBox[i] & 0xFF) + (tmp & 0xFF)) & 0xFF;      //密钥流字节在状态向量中的位置

            // Because this is an XOR with the keystream, running the same key over the output
            // restores the input, which is why rc4DecryptHex reuses this method.
            outputByteArray[index] = (byte)(sBox[t]^byteData);           //在index位置的密文

        }

        return outputByteArray;

    }

    /**
     * 将十六进制字符串转成byte数组，然后使用RC4算法进行解密，再转成字符串
     * @param hexText   十六进制密文
     * @param key 解密的密钥
     * @return RC4解密后的字符串
     */
    public static String rc4DecryptHex(String hexText, String key) {
        if (null == hexText || null == key){
            return null;
        }

        byte[] inputByteArray = hexToBytes(hexText);
        return new String(rc4Process(inputByteArray, key));
    }

    //    密钥调度：按照密钥的字节序列打乱256字节的状态向量；密钥为空时返回null
    private static byte[] initKeyState(final String key) {
        // init
        final byte[] keyBytes = key.getBytes();
        byte[] sBox = new byte[256];
        int i, j = 0, tmp, k = 0;

        for (i = 0; i < sBox.length; i++) {
            //状态向量初始化为0到255的恒等排列
            sBox[i] = (byte) i;
        }

        if (keyBytes == null || keyBytes.length == 0)
            return null;

        for (i = 0; i < 256; i++) {

            j = ((keyBytes[k] & 0xFF) + (sBox[i] & 0xFF) + j) & 0xFF; //j = (j + S[i] + K[k]) mod 256，然后交换S[i]与S[j]
            tmp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = (byte) tmp;
            // k wraps at the key length, so a 3-byte key supplies K[0], K[1], K[2], K[0], ...
            // across the 256 rounds.
            k++;
            k = k % keyBytes.length;
        }

        return sBox;
    }

    /**
     * 将十六进制字符串转换为字节数组，每两个字符对应一个字节
     * @param input
     * @return
     */
    private static byte[] hexToBytes(String input){
        // Two characters make one byte, and with an odd length the last character is dropped; for
        // example "abc" gives one byte from "ab".
        int inputLength = input.length() / 2;
        byte[] outputByteArray = new byte[inputLength];
        byte[] inputByteArray = input.getBytes();
        byte byteData = 0;

        //增加一个偏移量为2，
        int index = 0;
        for(index = 0; index < outputByteArray.length; index++){
            byteData = hexPairToByte(inputByteArray[index<<1], inputByteArray[(index<<1)+1]);
            outputByteArray[index] = byteData;
        }
        return outputByteArray;
    }

    /**
     * 将字符串转成一个十六进制字符串
     *
     * @param text
     *            传入的字符串
     * @return 返回十六进制字符串
     */
    private static String stringToHex(String text) {
        String temp = "", str = "";
        int valueOfChar;
        for (int i = 0; i < text.length(); i++) {
            // 取字符
            valueOfChar = text.charAt(i);

            // bytesToString widens a negative byte such as -1 to char 0xFFFF, and masking brings
            // it back to 255, written "ff".
            valueOfChar &= 0xFF;

            temp = Integer.toHexString(valueOfChar);
            // Padding keeps every byte at two characters, for example 10 becomes "0a", which
            // hexToBytes relies on when pairing.
            if (temp.length() == 1)
                temp = '0' + temp;
            str += temp;
        }
        return str;
    }

    /**
     * 将两个十六进制字符合成一个字节，HIGH为高半字节，LOW为低半字节
     *
     * @param HIGH
     *            高字节
     * @param LOW
     *            低字节
     * @return
     */
    private static byte hexPairToByte(byte HIGH, byte LOW) {

        //  高半字节左移4位后与低半字节异或，例如 'F' 左移之后的结果为F0， 十进制的240
        return (byte) (((Byte.decode("0x" + new String(new byte[] { HIGH })).byteValue()) << 4) ^ Byte.decode("0x" + new String(new byte[] { LOW })).byteValue());
    }


//    将base64解码后的数据通过rc4解密
    public static String base64Rc4Decrypt(String in_b64, String enc)
    {
        try {
            // Malformed Base64, a null argument or a rejected key all end in the catch below and a
            // null return.
            byte[] in_base64 = Base64.decode(in_b64,Base64.DEFAULT);
            byte[] key = enc.getBytes();

            byte[] output = rc4Cipher(in_base64, key);
            return new String(output);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    private static byte[] rc4Cipher(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec sks = new SecretKeySpec(key, "RC4");
        Cipher cipher = Cipher.getInstance("RC4");
        // RC4 encrypts and decrypts the same way, so the mode does not change the result, and
        // doFinal applies the keystream to the whole array at once.
        cipher.init(Cipher.DECRYPT_MODE, sks);
        return cipher.doFinal(data);
    }

    private static String bytesToString(byte [] saveBytes){
        StringBuffer saveBuffer = new StringBuffer(saveBytes.length);
        for (byte aByte : saveBytes) {
            // Each byte becomes one char with no charset decoding, so stringToHex can recover the
            // raw byte values.
            saveBuffer.append((char) aByte);
        }
        return saveBuffer.toString();
    }

    /**
     * 对字符串进行RC4加密
     *
     * @param plainText 字符串明文
     * @param key       RC4秘钥
     * @return RC4加密的密文的十六进制字符串
     */
    public static String rc4EncryptToHex(String plainText, String key) {
        if (null == plainText || null == key){
            return null;
        }

        byte[] outputByteArray = rc4Bytes(plainText, key);
        String byteStr = bytesToString(outputByteArray);

        return stringToHex(byteStr);
    }

}
