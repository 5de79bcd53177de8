/*
 * Maps a string key to a short base-36 name by MD5-hashing its bytes.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5KeyGenerator implements KeyGenerator {

    private static final int RADIX = 10 + 26;

    private static final String ALGORITHM = "MD5";

    private byte[] md5(byte[] data) {
        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            md.update(data);
            digest = md.digest();
        } catch (NoSuchAlgorithmException ex) {
            ErrorReporter.report(ex);
        }

        return digest;
    }

    @Override
    public String generate(String key) {
        byte[] digest = md5(key.getBytes());
        // The digest is read as a signed number, so abs() keeps the text free of a minus sign.
        // RADIX 36 prints digits and lowercase letters.
        BigInteger number = new BigInteger(digest);
        return number.abs().toString(RADIX);
    }
}
