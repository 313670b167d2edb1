/*
 * Computes the lowercase hex SHA-256 digest of the first signing certificate of one fixed package.
 * It reads the package's signatures through PackageManager, hashes the bytes of the first one, and
 * turns each digest byte into two hex characters. A null context, a missing package, or a missing
 * or empty signature list gives an empty string. If no digest bytes come out, the result is null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class PackageSignatureUtils
{
    /**
     * Lookup table indexed by one nibble, 0 to 15, giving lowercase hex output.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static final Object LOCK = new Object();

    public static String getPackageSignatureHash(Context context)
    {
        if (context != null && !TextUtils.isEmpty("com.hihonor.nearby"))
        {
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatures;
            try
            {
                // 64 is PackageManager.GET_SIGNATURES
                PackageInfo packageInfo = packageManager.getPackageInfo("com.hihonor.nearby", PackageManager.GET_SIGNATURES);
                if (packageInfo == null)
                {
                    Log.e("SystemUtils", "getPackageSignature package info");
                    return "";
                }
                signatures = packageInfo.signatures;
                if (signatures == null || signatures.length == 0)
                {
                    Log.e("SystemUtils", "null sign info");
                    return "";
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Log.e("SystemUtils", "failed to get packageInfo:" + e.getMessage());
                return "";
            }
            // Only the first signature is hashed; any further signing certificates are ignored.
            byte[] signatureBytes = signatures[0].toByteArray();
            byte[] digest;
            try
            {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                messageDigest.update(signatureBytes, 0, signatureBytes.length);
                digest = messageDigest.digest();
            }
            catch (NoSuchAlgorithmException e)
            {
                Log.e("SystemUtils", "no algo supported");
                // An unavailable algorithm leaves an empty digest, which the check below turns
                // into a null result.
                digest = new byte[0];
            }
            String hex;
            if (digest == null || digest.length == 0)
            {
                Log.e("SystemUtils", "byteArrayToHexString input invalid");
                hex = null;
            } else
            {
                // Two characters per byte, so a 32-byte SHA-256 digest becomes 64 characters.
                char[] hexChars = new char[digest.length * 2];
                for (int index = 0; index < digest.length; index++)
                {
                    // Masking with 0xff stops sign extension. Example: byte 0xA7 becomes 167,
                    // whose high nibble 10 gives 'a' and low nibble 7 gives '7', so "a7".
                    int value = digest[index] & 0xff;
                    hexChars[index * 2] = HEX_DIGITS[value >>> 4];
                    hexChars[index * 2 + 1] = HEX_DIGITS[value & 0xf];
                }
                hex = new String(hexChars);
            }
            return hex;
        }
        Log.e("SystemUtils", "getPackageSignature invalid input");
        return "";
    }
}
