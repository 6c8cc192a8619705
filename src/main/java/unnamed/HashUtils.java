/*
 * Computes message digests and renders them as hex text: one method digests a whole file, two
 * digest the bytes of a string, and bytesToHex converts a digest byte by byte through byteToHex.
 * Each algorithm name comes from StringDecoder, and failures are printed and reported as a null or
 * fallback result rather than thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 摘要工具类
 */
public class HashUtils {

    private static final String[] HEX_DIGITS = {};

    public static String fileHash(File file) {
        String hashStr = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            // Maps the whole file read-only, sized by its length at this moment, so the digest
            // consumes the bytes without an explicit read loop.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            messageDigest.update(byteBuffer);
            // Signum 1 makes the digest a non-negative number, and a width of twice the digest
            // length zero-pads it, so a 16-byte digest whose first byte is 0 still prints 32 hex
            // characters.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            hashStr = String.format("%0" + messageDigest.getDigestLength() * 2 + "x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when opening, mapping or digesting threw.
        return hashStr;
    }


    /**
     * 生成32位摘要串,取中间的16位
     */
    public static String hashHalf(String str) {
        String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            // getBytes uses the platform default charset, so the same text can hash differently
            // where defaults differ.
            byte bytes[] = md.digest(str.getBytes());
            s = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a 32-character result, as from a 16-byte digest, is cut to its characters 8 through
        // 23; otherwise, including after a failure, the input is returned unchanged.
        if (s != null && s.length() == 32) {
            return s.substring(8, 24);
        } else {
            return str;
        }
    }


    private static String byteToHex(byte b) {
        int num = (int) b;
        // Bytes are signed, so a negative value is shifted into 0..255: -1 becomes 255, giving
        // high digit 15 and low digit 15.
        if(num < 0) {
            num = 256 + num;
        }
        int d1 = num / 16;
        int d2 = num % 16;
        return HEX_DIGITS[d1]+HEX_DIGITS[d2];
    }

    public static String bytesToHex(byte[] b) {
        StringBuffer hexString = new StringBuffer();
        for(int i=0;i < b.length;i++){
            hexString.append(byteToHex(b[i]));
        }
        return hexString.toString();
    }

    /**
     * 生成摘要的十六进制串
     */
    public static String hash(String text) {
        String temp = null;
        try {
            // If text is null this throws and null is returned; if the digest lookup throws, the
            // plain copy of the input is returned instead of a hash.
            temp = new String(text);
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
            byte bytes[] = md.digest(temp.getBytes());
            temp = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
