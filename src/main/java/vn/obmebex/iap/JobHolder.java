package vn.obmebex.iap;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns the game's user id into the obfuscated account id that Play keeps with a purchase: a
 * one-way SHA-256 digest in lowercase hex, 64 characters, the most Play accepts.
 */
final class JobHolder {
    private JobHolder() {
    }

    @NonNull
    static String encodeUserId(@NonNull String userId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(userId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException(error);
        }
    }
}
