/*
 * Verifies a store purchase signature. The Base64 public key is decoded into an X.509 RSA key, the
 * signed JSON's bytes are fed to a SHA1withRSA verifier, and the Base64 signature is checked
 * against them.
 */
package app.subscribe.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import app.subscribe.log.Logger;

/**
 * Checks that a purchase's JSON was signed by the store with the private key of the app's
 * Base64 X.509 RSA public key (SHA1withRSA).
 */
public class SignatureVerifier {

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Any empty input fails before any crypto work, and key, decode or signature errors are
        // caught below, so callers get false rather than an exception.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Logger.warn("Purchase verification failed: missing data.");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Logger.warn("Purchase verification failed: " + e);
            return false;
        }
    }
}
