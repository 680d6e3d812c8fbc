package landara.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

/**
 * The SDK's entry points for the app: the consent popup's settings, init and popup. A failure
 * inside the SDK is logged through zerr and does not reach the app.
 */
public class api {
    /** What the opt-in option offers (peer_dialog_e1 labels it from this). */
    public enum BTN_NOT_PEER_TXT {
        ADS, PAY, LIMITED
    }

    public interface on_ready_listener {
        void on_supported();

        void on_unsupported(String reason);
    }

    /** Gets the user's choice in the popup: 1 to opt in, 4 to opt out. */
    public interface on_selection_listener {
        void on_selection(int choice);
    }

    private static final zerr.comp logger = util.zerrc("api");
    static String m_tos_link;
    static BTN_NOT_PEER_TXT m_btn_not_peer_txt;
    /** The JobScheduler job IDs the SDK may use. */
    static int m_jobid_min, m_jobid_max;
    static boolean m_cancellable;
    static on_selection_listener m_selection_listener;

    public static void set_tos_link(String link) {
        m_tos_link = link;
    }

    public static void set_btn_not_peer_txt(BTN_NOT_PEER_TXT txt) {
        m_btn_not_peer_txt = txt;
    }

    public static void set_jobid_range(int min, int max) {
        m_jobid_min = min;
        m_jobid_max = max;
    }

    public static void set_cancellable(boolean cancellable) {
        m_cancellable = cancellable;
    }

    public static void set_selection_listener(on_selection_listener listener) {
        m_selection_listener = listener;
    }

    /** Sets up the SDK's state: the app's names, the settings stores and the log file. */
    public static void init(Activity activity) {
        try {
            Context ctx = activity.getApplicationContext();
            util.m_context = ctx;
            util.apkid = ctx.getPackageName();
            util.m_app_name = String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
            util.m_conf = new conf(ctx);
            util.m_state = new state(ctx);
            util.m_zerr.init(ctx, util.m_app_name, null, util.apkid + " sdk " + util.sdk_version() + "\n",
                    util.m_zerr::set_ready);
            logger.notice("init %s", util.apkid);
        } catch (Exception e) {
            logger.err(e);
        }
    }

    /** Shows the consent dialog over the activity when show is set. */
    public static void popup(Activity activity, boolean show) {
        if (!show)
            return;
        peer_dialog dialog = new peer_dialog_e1();
        try {
            FragmentManager fm = activity.getFragmentManager();
            dialog.show(fm, "peer_dialog");
            fm.executePendingTransactions();
        } catch (Exception e) {
            logger.err(e);
            try {
                activity.getFragmentManager().beginTransaction().remove(dialog).commitNowAllowingStateLoss();
            } catch (Exception e2) {
                logger.err(e2);
            }
        }
    }
}
