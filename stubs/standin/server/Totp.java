// Stand-in for the app's backend API (not the real server): RFC 6238 time-based one-time codes
// (HMAC-SHA1, 30-second steps, 6 digits) and the RFC 4648 base32 codec of their secrets.
// Used by StandInServer for two-factor sign-in and by tests to compute the code a user would type.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Totp {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    static final long STEP_MILLIS = 30_000L;

    private Totp() {}

    /** The 6-digit code for the secret at the given time. */
    public static String code(String base32Secret, long epochMillis) {
        return codeAtStep(base32Decode(base32Secret), Math.floorDiv(epochMillis, STEP_MILLIS));
    }

    /** True when {@code code} matches the secret at {@code epochMillis}, one step either side allowed. */
    static boolean verify(String base32Secret, String code, long epochMillis) {
        if (base32Secret == null || code == null) return false;
        String typed = code.replaceAll("\\s", "");
        if (!typed.matches("\\d{6}")) return false;
        byte[] key = base32Decode(base32Secret);
        long step = Math.floorDiv(epochMillis, STEP_MILLIS);
        for (long s = step - 1; s <= step + 1; s++) {
            if (codeAtStep(key, s).equals(typed)) return true;
        }
        return false;
    }

    /** A new random 160-bit secret, base32 without padding (32 characters). */
    static String newSecret(SecureRandom random) {
        byte[] key = new byte[20];
        random.nextBytes(key);
        return base32Encode(key);
    }

    private static String codeAtStep(byte[] key, long step) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] msg = new byte[8];
            for (int i = 7; i >= 0; i--) { msg[i] = (byte) step; step >>>= 8; }
            byte[] h = mac.doFinal(msg);
            int off = h[h.length - 1] & 0x0f;
            int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes no '=' padding, unlike RFC 4648: one byte gives 2 characters, not 8.
     */
    static String base32Encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int buffer = 0, bits = 0;
        for (byte b : data) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) { sb.append(ALPHABET.charAt((buffer >> (bits - 5)) & 31)); bits -= 5; }
        }
        if (bits > 0) sb.append(ALPHABET.charAt((buffer << (5 - bits)) & 31));
        return sb.toString();
    }

    static byte[] base32Decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            // Skips '=', spaces and '-' anywhere, looser than RFC 4648, which allows '=' only as
            // trailing padding.
            if (c == '=' || c == ' ' || c == '-') continue;
            int v = ALPHABET.indexOf(c);
            if (v < 0) throw new IllegalArgumentException("not base32: " + c);
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) { out.write((buffer >> (bits - 8)) & 0xff); bits -= 8; }
        }
        return out.toByteArray();
    }
}
