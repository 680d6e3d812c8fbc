package dev.stm.tech.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs stream links for the "wms" and "hd" methods of the stream details. Both take the link,
 * the key (token entry 0), the viewer's ip, the minutes the link stays valid (token entry 1) and
 * the client id, and add a signature that the stream server checks:
 * base64("server_time=T&hash_value=H&validminutes=V&id=I"), where T is the time in GMT and H the
 * base64 of a digest over id, ip, key, T and V, in that order.
 */
public final class LinkSigner {
    public static final LinkSigner instance = new LinkSigner();

    private LinkSigner() {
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
        String serverTime = AppUtils.INSTANCE.getGmtDateString();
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
}
