package dev.stm.tech;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import dev.stm.tech.utils.PrefsUtil;
import dev.stm.tech.utils.VolleyRequester;

import java.security.MessageDigest;

/**
 * The player's start-up helpers: the licence check, the client id that signs stream links, and
 * the handling of failed stream requests.
 */
public final class PlayerUtils {
    /**
     * SHA-256 digests of the maker's signing certificates. The maker's key is not part of this
     * project, so none is listed and no installed package passes the check.
     */
    private static final byte[][] MAKER_CERTIFICATES = {};

    private static String clientId = "";

    private PlayerUtils() {
    }

    /**
     * The licence check: true only when every certificate that the installed package is signed
     * with is one of the maker's. Anything that cannot be read counts as a failure.
     */
    public static boolean isValid(Context context) {
        try {
            Signature[] signatures = signatures(context);
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            for (Signature signature : signatures) {
                if (!isMakers(sha256.digest(signature.toByteArray()))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isMakers(byte[] digest) {
        for (byte[] certificate : MAKER_CERTIFICATES) {
            if (MessageDigest.isEqual(certificate, digest)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static Signature[] signatures(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            return info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        }
        return pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Called first when the app starts (AppUtils.checkUpdateThenProceed): keeps the install's id
     * as the client id and hands the context to Preferences.
     */
    public static void initialize(Activity activity) {
        Preferences.initialize(activity);
        clientId = new PrefsUtil(activity.getApplicationContext(), new Gson()).getUserId();
    }

    /** The install's id, which the signed stream links carry; empty before initialize. */
    public static String getClientId() {
        return clientId;
    }

    /** A failed stream request: a failed SSL handshake is told to the user. */
    public static void handleError(Activity activity, VolleyError error) {
        new VolleyRequester(activity.getApplicationContext(), new Gson()).handleSslError(error);
    }
}
