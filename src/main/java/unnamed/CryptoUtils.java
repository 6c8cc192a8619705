/*
 * Encrypts strings to Base64 ciphertext and decrypts them back, using a javax.crypto Cipher whose
 * key and IV come from caller strings normalized by padTo16. Each call builds a fresh Cipher from
 * the same key spec and transformation, so text round-trips only when both sides pass the same key
 * and IV strings.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 文字列の暗号化・復号
 *
 */
public class CryptoUtils {
    public static String decrypt(String str, String ORIGINKEY,String INITIALVECTOR) throws Exception {
        String prepend16 = padTo16(INITIALVECTOR);
        String key16 = padTo16(ORIGINKEY);
        SecretKeySpec newKey = new SecretKeySpec(key16.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        byte[] algorithmParameterSpec = prepend16.getBytes();
        // Mode 2 is Cipher.DECRYPT_MODE; the IV bytes must match the ones used when the text was
        // encrypted.
        cipher.init(2, newKey, new IvParameterSpec(algorithmParameterSpec));
        // Flag 0 is Base64.DEFAULT, which also reads the unwrapped output that encrypt produces.
        byte[] parseBase64Binary = Base64.decode(str,0);
        byte[] original = cipher.doFinal(parseBase64Binary);
        String originalString = new String(original, StandardCharsets.UTF_8);
        return originalString;
    }

    public static String encrypt(String text,String ORIGINKEY, String INITIALVECTOR) throws Exception {
        String prepend16 = padTo16(INITIALVECTOR);
        String key16 = padTo16(ORIGINKEY);
        SecretKeySpec newKey = new SecretKeySpec(key16.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        byte[] algorithmParameterSpec = prepend16.getBytes();
        // Mode 1 is Cipher.ENCRYPT_MODE; NO_WRAP below keeps the Base64 result on one line.
        cipher.init(1, newKey, new IvParameterSpec(algorithmParameterSpec));
        byte[] content = text.getBytes(StandardCharsets.UTF_8);
        byte[] passCode = cipher.doFinal(content);
        String encodeText = new String(Base64.encode(passCode, Base64.NO_WRAP), StandardCharsets.UTF_8).trim();
        return encodeText;
    }

    // 16文字未満なら先頭を埋め、16文字を超えるなら切り詰める
    private static String padTo16(String value) {
        // Example: a 3-character value gives sizeDiff -13, so the pad string is prepended 13
        // times; a 20-character value keeps its first 16 characters; exactly 16 is returned
        // unchanged.
        int sizeDiff = value.length() - 16;
        if (sizeDiff < 0) {
            StringBuilder prePendBuilder = new StringBuilder("");
            for (int i = 0; i < -sizeDiff; i++) {
                prePendBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return prePendBuilder.append(value).toString();
        }
        return sizeDiff > 0 ? value.substring(0, 16) : value;
    }
}
