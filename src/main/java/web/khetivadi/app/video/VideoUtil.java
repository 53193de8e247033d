package web.khetivadi.app.video;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Video file helpers.
 */
public class VideoUtil {

    /** The file's MD5 as 32 lowercase hex digits, so the same content always gives the same name. */
    public static String getFileMD5(File file) throws IOException, NoSuchAlgorithmException {
        // Every Java platform must provide MD5, so NoSuchAlgorithmException is not expected here.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // With an 8192-byte buffer, read returns at least 1 until the end, where it returns
            // -1.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps the leading zero so the result is always 32 digits. A negative byte
            // prints as its two unsigned hex digits, e.g. -1 gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
