/*
 * Stand-in for the cashier's native library libsmc.so (device code loaded from a device path): a Robolectric shadow
 * of com.zaltedex.smc.jni.NativeJni under the Android host. getRandomKey is a real shuffle of 0-9; encrypt is RSA
 * with the key the library embeds, here the pay gateway stand-in's public key, so the gateway can read it.
 */
package stub.smc;

import android.content.Context;

import com.zaltedex.smc.jni.NativeJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;

import stub.server.PayGateway;

@Implements(NativeJni.class)
public class ShadowNativeJni {
    private static final SecureRandom random = new SecureRandom();

    @Implementation
    protected static void load(Context context) {
    }

    @Implementation
    protected static int[] getRandomKey() {
        int[] keys = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        for (int i = keys.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = keys[i];
            keys[i] = keys[j];
            keys[j] = swap;
        }
        return keys;
    }

    @Implementation
    protected static String encrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, PayGateway.publicKey());
            return Base64.getEncoder().encodeToString(cipher.doFinal(str.getBytes("UTF-8")));
        } catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
