package com.jaldevan.balthazar.android.core.datasources.storage;

import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Encrypts small secrets stored in files (the refresh token of the users). Text is encrypted with
 * AES/CBC under a random IV, then authenticated with an HMAC-SHA256 over IV and cipher text, so a
 * modified value is refused instead of decrypted. The two keys are generated once per install and
 * kept in the shared preferences.
 */
public final class EncryptionUtils {

    private static final String KEYS_PREF_KEY = "com.jaldevan.balthazar.android.core.storage.encryptionKeys";

    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CIPHER_ALGORITHM = "AES";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final int AES_KEY_LENGTH_BITS = 128;
    private static final int HMAC_KEY_LENGTH_BYTES = 32;
    private static final int IV_LENGTH_BYTES = 16;

    /**
     * Separator of the parts in the text forms of keys and encrypted values.
     */
    private static final String SEPARATOR = ":";

    private static final int BASE64_FLAGS = Base64.NO_WRAP;

    private static final SecureRandom RANDOM = new SecureRandom();

    private EncryptionUtils() {
    }

    /**
     * The keys of this install, generated and stored on first use. Null when they can be neither
     * read nor generated; callers then keep values unencrypted.
     */
    @Nullable
    public static SecretKeys getGeneratedKey(@NonNull SharedPreferences sharedPreferences) {
        try {
            String storedKeys = sharedPreferences.getString(KEYS_PREF_KEY, null);
            if (storedKeys != null) {
                try {
                    return SecretKeys.fromString(storedKeys);
                } catch (IllegalArgumentException e) {
                    // Unreadable stored keys are replaced; values encrypted with them are lost.
                    Timber.e(e, "Stored encryption keys are invalid");
                }
            }
            SecretKeys keys = generateKeys();
            sharedPreferences.edit().putString(KEYS_PREF_KEY, keys.toString()).commit();
            return keys;
        } catch (GeneralSecurityException e) {
            Timber.e(e, "Could not generate encryption keys");
            return null;
        }
    }

    public static CipherTextIvMac encrypt(@NonNull String plainText, @NonNull SecretKeys secretKeys) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH_BYTES];
        RANDOM.nextBytes(iv);

        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

        byte[] mac = computeMac(iv, cipherText, secretKeys.getIntegrityKey());
        return new CipherTextIvMac(cipherText, iv, mac);
    }

    /**
     * Throws GeneralSecurityException when the value was not made with these keys or was modified.
     */
    public static String decryptString(@NonNull CipherTextIvMac cipherTextIvMac, @NonNull SecretKeys secretKeys) throws GeneralSecurityException {
        byte[] expectedMac = computeMac(cipherTextIvMac.getIv(), cipherTextIvMac.getCipherText(), secretKeys.getIntegrityKey());
        if (!MessageDigest.isEqual(expectedMac, cipherTextIvMac.getMac())) {
            throw new GeneralSecurityException("Encrypted value failed its integrity check");
        }
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKeys.getConfidentialityKey(), new IvParameterSpec(cipherTextIvMac.getIv()));
        byte[] plainText = cipher.doFinal(cipherTextIvMac.getCipherText());
        return new String(plainText, StandardCharsets.UTF_8);
    }

    private static SecretKeys generateKeys() throws GeneralSecurityException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(CIPHER_ALGORITHM);
        keyGenerator.init(AES_KEY_LENGTH_BITS, RANDOM);
        SecretKey confidentialityKey = keyGenerator.generateKey();

        byte[] integrityKeyBytes = new byte[HMAC_KEY_LENGTH_BYTES];
        RANDOM.nextBytes(integrityKeyBytes);
        SecretKey integrityKey = new SecretKeySpec(integrityKeyBytes, HMAC_ALGORITHM);

        return new SecretKeys(confidentialityKey, integrityKey);
    }

    /**
     * HMAC of the IV followed by the cipher text.
     */
    private static byte[] computeMac(byte[] iv, byte[] cipherText, SecretKey integrityKey) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC_ALGORITHM);
        mac.init(integrityKey);
        mac.update(iv);
        mac.update(cipherText);
        return mac.doFinal();
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, BASE64_FLAGS);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, BASE64_FLAGS);
    }

    /**
     * The encryption key and the integrity key. Text form: "encryptionKey:integrityKey", both in
     * base 64.
     */
    public static final class SecretKeys {

        private final SecretKey confidentialityKey;
        private final SecretKey integrityKey;

        public SecretKeys(@NonNull SecretKey confidentialityKey, @NonNull SecretKey integrityKey) {
            this.confidentialityKey = confidentialityKey;
            this.integrityKey = integrityKey;
        }

        public SecretKey getConfidentialityKey() {
            return confidentialityKey;
        }

        public SecretKey getIntegrityKey() {
            return integrityKey;
        }

        /**
         * Throws IllegalArgumentException on a text not made by toString.
         */
        static SecretKeys fromString(@NonNull String keysText) {
            String[] parts = keysText.split(SEPARATOR);
            if (parts.length != 2) {
                throw new IllegalArgumentException("Wrong keys format");
            }
            return new SecretKeys(new SecretKeySpec(decode(parts[0]), CIPHER_ALGORITHM),
                    new SecretKeySpec(decode(parts[1]), HMAC_ALGORITHM));
        }

        @Override
        public String toString() {
            return encode(confidentialityKey.getEncoded()) + SEPARATOR + encode(integrityKey.getEncoded());
        }
    }

    /**
     * An encrypted value: cipher text, the IV it was made with and its integrity code. Text form:
     * "iv:mac:cipherText", each in base 64.
     */
    public static final class CipherTextIvMac {

        private final byte[] cipherText;
        private final byte[] iv;
        private final byte[] mac;

        public CipherTextIvMac(@NonNull byte[] cipherText, @NonNull byte[] iv, @NonNull byte[] mac) {
            this.cipherText = cipherText.clone();
            this.iv = iv.clone();
            this.mac = mac.clone();
        }

        /**
         * Parses the text form; throws IllegalArgumentException on any other text (for example a
         * value stored before encryption was used).
         */
        public CipherTextIvMac(@NonNull String text) {
            String[] parts = text.split(SEPARATOR);
            if (parts.length != 3) {
                throw new IllegalArgumentException("Wrong encrypted value format");
            }
            this.iv = decode(parts[0]);
            this.mac = decode(parts[1]);
            this.cipherText = decode(parts[2]);
        }

        public byte[] getCipherText() {
            return cipherText;
        }

        public byte[] getIv() {
            return iv;
        }

        public byte[] getMac() {
            return mac;
        }

        @Override
        public String toString() {
            return encode(iv) + SEPARATOR + encode(mac) + SEPARATOR + encode(cipherText);
        }
    }
}
