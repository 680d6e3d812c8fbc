package landara.sdk;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The SDK's shared state and helpers: logging, error reports, checks, files and formatting. */
class util {
    static final zerr m_zerr = new zerr();
    static Context m_context;
    static conf m_conf;
    static state m_state;
    static String m_app_name;
    static String apkid;
    /** Set in a process that talks to the broadcast server; nothing in this build starts one. */
    static BroadcastActions.SessionClient m_bcast_client;

    interface scandir_cb {
        int on_file(String base, String name, String path, Object udata);
    }

    static zerr.comp zerrc(String tag) {
        return m_zerr.create_comp(tag);
    }

    static void perr(String id) {
        perr(zerr.LERR, id, "", "", false);
    }

    static void perr(String id, String info) {
        perr(zerr.LERR, id, info, "", false);
    }

    static void perr(int level, String id, boolean b) {
        perr(level, id, "", "", b);
    }

    static void perr(int level, String id, Object info, boolean b) {
        perr(level, id, "" + info, "", b);
    }

    /**
     * An error report at a zerr level. The SDK's report server is not part of this build, so the
     * report is logged; its last flag is the server's business.
     */
    static void perr(int level, String id, String info, String extra, boolean b) {
        m_zerr._zerr("perr", level, id + " " + info + " " + extra);
    }

    /** The error report host; there is none in this build, so every name contains it. */
    static String perr_host() {
        return "";
    }

    private static Context ctx(Context c) {
        return c != null ? c : m_context;
    }

    static boolean is_test_app(Context c) {
        return (ctx(c).getApplicationInfo().flags & ApplicationInfo.FLAG_TEST_ONLY) != 0;
    }

    static boolean is_restricted(Context c) {
        return sdk_version() >= Build.VERSION_CODES.P
                && ((ActivityManager) ctx(c).getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
    }

    static boolean is_host_app(Context c) {
        return is_h(ctx(c).getPackageName());
    }

    /** Whether the package is the app that hosts the SDK. */
    static boolean is_h(String pkg) {
        return pkg != null && pkg.equals(apkid);
    }

    /** Nothing in this build starts a broadcast server (RequestChannel has no subclass). */
    static boolean is_bcast_server() {
        return false;
    }

    static boolean is_bcast_client() {
        return m_bcast_client != null;
    }

    static void bcast_handler_notify(String ns, String key, String value, String type) {
        zerrc("bcast").debug("%s.%s = %s (%s)", ns, key, value, type);
    }

    static boolean is_tv(Context c) {
        return ((UiModeManager) c.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType()
                == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    static boolean has_network_callback() {
        return sdk_version() >= Build.VERSION_CODES.LOLLIPOP;
    }

    static int sdk_version() {
        return Build.VERSION.SDK_INT;
    }

    static String get_cachedir(Context c) {
        return c.getCacheDir().getPath();
    }

    static void mkdir_p(String path) {
        new File(path).mkdirs();
    }

    static void rmdir_recursive(String path) {
        File[] files = new File(path).listFiles();
        if (files != null)
            for (File f : files)
                rmdir_recursive(f.getPath());
        new File(path).delete();
    }

    static boolean file_exists(String path) {
        return new File(path).exists();
    }

    static void file_unlink(File f) {
        f.delete();
    }

    static void file_move(String from, String to) {
        file_move(new File(from), to);
    }

    static void file_move(File from, String to) {
        from.renameTo(new File(to));
    }

    /** Calls cb for each entry of dir until it returns non-zero. */
    static void scandir(String dir, scandir_cb cb, Object udata) {
        String[] names = new File(dir).list();
        if (names == null)
            return;
        for (String name : names)
            if (cb.on_file(dir, name, new File(dir, name).getPath(), udata) != 0)
                return;
    }

    static String date_now2sql() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    static String fmt_dur(long ms) {
        long a = Math.abs(ms);
        String s = a < 1000 ? a + "ms" : a < 60000 ? a / 1000 + "s"
                : a < 3600000 ? a / 60000 + "m" + a / 1000 % 60 + "s" : a / 3600000 + "h" + a / 60000 % 60 + "m";
        return ms < 0 ? "-" + s : s;
    }

    static String fmt_bw(long bytes) {
        long a = Math.abs(bytes);
        if (a < 1024)
            return bytes + "B";
        int unit = (63 - Long.numberOfLeadingZeros(a)) / 10;
        return String.format(Locale.ENGLISH, "%.1f%cB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    static long get_app_total_bytes() {
        int uid = Process.myUid();
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    }

    static byte[] hex_to_bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static byte[] int_to_bytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    static int bytes_to_int(byte[] b) {
        return ByteBuffer.wrap(b).getInt();
    }

    /** The UTF-8 text of the bytes, or null when they are not valid UTF-8. */
    static String byte2str(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    static ConnectivityManager get_connectivity_manager(Context c) {
        return (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
