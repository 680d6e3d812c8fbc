package dev.stm.tech.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Signs stream links for the "wms" and "hd" methods of the stream details. Both take the link,
 * the key (token entry 0), the viewer's ip, the minutes the link stays valid (token entry 1) and
 * the client id, and add a signature that the stream server checks:
 * base64("server_time=T&hash_value=H&validminutes=V&id=I"), where T is the time in GMT and H the
 * base64 of a digest over id, ip, key, T and V, in that order.
 */
public final class C {
    public static final C instance = new C();

    private C() {
    }

    /** WMSAuth: an MD5 hash, in the parameter wmsAuthSign. */
    public String getWithWmsAuth(String link, String key, String ip, String validMinutes, String clientId) {
        return sign(link, "wmsAuthSign", "MD5", key, ip, validMinutes, clientId);
    }

    /** The "hd" scheme: the same shape with a SHA-256 hash, in the parameter stmAuthSign. */
    public String getStmAuth(String link, String key, String ip, String validMinutes, String clientId) {
        return sign(link, "stmAuthSign", "SHA-256", key, ip, validMinutes, clientId);
    }

    private static String sign(String link, String parameter, String digest, String key, String ip, String validMinutes, String clientId) {
        String serverTime = gmtDate();
        String id = clientId == null ? "" : clientId;
        String hash;
        try {
            byte[] raw = MessageDigest.getInstance(digest)
                    .digest((id + ip + key + serverTime + validMinutes).getBytes(StandardCharsets.UTF_8));
            hash = Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String signature = "server_time=" + serverTime + "&hash_value=" + hash + "&validminutes=" + validMinutes
                + (id.isEmpty() ? "" : "&id=" + id);
        return link + (link.contains("?") ? "&" : "?") + parameter + "="
                + Base64.encodeToString(signature.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The time in GMT as AppUtils.getGmtDateString gives it, e.g. "3/7/2026 9:5:3 PM". */
    private static String gmtDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("M/d/y h:m:s a", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
        return formatter.format(new Date());
    }
}
