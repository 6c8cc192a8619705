/*
 * A static pass-through that hands content, key and iv to CryptoUtils.encrypt and lets its
 * exceptions propagate.
 */
package unnamed;

/**
 * AES 加密 (见 {@link CryptoUtils#encrypt}).
 */
public final class AesCrypto {

    private AesCrypto() {
    }

    public static String encryptAes(String content, String key, String iv) throws Exception {
        return CryptoUtils.encrypt(content, key, iv);
    }
}
