/*
 * Decides whether the SDK may run here by combining hard conditions, a stored time of the last
 * confirmed support and a stored unsupported reason with a per-reason expiry. Callers register
 * through whenReady. When the answer is unknown, their listeners wait in m_pending until
 * refreshSupport, reportMissingKey or a broadcast settles it; each waiting listener is then called
 * once and the list is cleared. State is split between static fields and util.m_conf. When the
 * outcome is unknown at class load, the time until it settles is measured and reported once.
 */
package landara.sdk;

import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Tracks whether the SDK is supported on this device, keeps the result in the
 * settings and notifies the listeners that wait for it.
 */
class SupportGate
{
    private static final zerr.comp logger = util.zerrc(TextDecoder.decode(123, ">*<2"));

    // How long, in ms, each stored unsupported reason stays valid
    private static final HashMap<String, Integer> m_ttl_by_key = new HashMap<>();

    static {
        m_ttl_by_key.put(TextDecoder.decode(71, "$''$;4'="), (int) TimeUnit.MINUTES.toMillis(5));
        m_ttl_by_key.put(TextDecoder.decode(93, ")2,q"), (int) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Listeners waiting for an answer; onSupported or onUnsupported calls each one and then
     * empties the list.
     */
    private static final ArrayList<api.on_ready_listener> m_pending = new ArrayList<>();

    /**
     * Set only by markInitTime, when support was unknown at class load; reportStatus does nothing
     * while it is null.
     */
    private static Long m_init_time;

    /**
     * Set on the first reportStatus call, so the duration is reported at most once per process.
     */
    private static Long m_report_time;

    /**
     * Time in ms of the last confirmed support, 0 meaning none; resolveSupport trusts it only
     * within m_valid_tx.
     */
    private static long m_last_check;

    private static long m_valid_tx;

    static {
        logger.notice(TextDecoder.decode(185, "zh~}iwq'a$1+(f") + util.m_app_name);
        // Restores the last confirmation from the settings, so one from an earlier run can still
        // count.
        m_last_check = util.m_conf.getLongOrZero(conf.SUPPORTED_TS);
        m_valid_tx = util.m_conf.getLong(conf.SUPPORTED_TTL, TimeUnit.DAYS.toMillis(1));

        // A null result comes from an EvaluationException, or from neither a fresh supported
        // timestamp nor a cached reason inside its TTL: the outcome is unknown. Only then does
        // this process start timing and listening for broadcasts.
        Boolean status = SupportGate.resolveSupport(null);
        if (status == null) {
            markInitTime();
        } else {
            logger.notice(TextDecoder.decode(1159, "t}yzd~ykk*1") + status);
        }
    }

    /**
     * Unless resolveSupport already returns true, stores the current time as the supported
     * timestamp, then onSupported wakes the waiting listeners.
     */
    static synchronized void refreshSupport()
    {
        if (resolveSupport(false))
            return;

        final long now = System.currentTimeMillis();

        final set_strict isAvailable = util.m_conf;
        isAvailable.putLong3(conf.SUPPORTED_TS, now);

        onSupported(now);

        logger.notice(TextUnscrambler.unscramble("}jd1afdeyel|~", 46));
        util.perr(TextUnscrambler.unscramble("89=> \"%77", 1739));
    }

    /**
     * Reports how long the outcome took to settle, only when markInitTime started timing.
     */
    private static void reportStatus()
    {
        if (m_report_time != null)
            return;

        if (m_init_time == null)
            return;

        m_report_time = System.currentTimeMillis();
        // For example, init at 10000 ms and report at 13500 ms give a duration of 3500.
        final long duration = m_report_time - m_init_time;
        logger.notice(String.format(TextUnscrambler.unscramble("j|itpk{{ hl#!vkt", 24), duration));
        util.perr(5, TextUnscrambler.unscramble("asgk}h~bccQiy\u007f{`|pr", 4), "" + duration, "", true);
    }

    /**
     * Answers at once when the result is known, with on_supported or with the current reason;
     * otherwise the listener waits in m_pending. An EvaluationException leaves it neither called
     * nor queued.
     */
    static synchronized void whenReady(api.on_ready_listener listener) {
        try {
            if (resolveSupport(false))
                listener.on_supported();
            else {
                final String e = currentReason();
                if (e != null)
                    listener.on_unsupported(e);
                else
                    m_pending.add(listener);
            }
        } catch (EvaluationException e) {
        }
    }

    static void notifyUnsupported(String reason)
    {
        onUnsupported(reason);
    }

    private synchronized static void onUnsupported(String reason)
    {
        try{
            // Clearing the confirmation first keeps resolveSupport from treating an earlier one as
            // support.
            m_last_check = 0;
            for (api.on_ready_listener listener : m_pending)
                listener.on_unsupported(reason);
            m_pending.clear();
            reportStatus();
        }catch(EvaluationException e){
        }
    }

    private synchronized static void onSupported(long timestamp)
    {
        try{
            // Makes resolveSupport return true for the next m_valid_tx ms; from a broadcast this
            // time is kept in memory only, not written to the settings.
            m_last_check = timestamp;
            for (api.on_ready_listener listener : m_pending)
                listener.on_supported();
            m_pending.clear();
            reportStatus();
        }catch(EvaluationException e){
        }
    }

    /**
     * Checks in order: a hard reason gives false, a confirmation inside the window gives true, a
     * cached reason within its TTL gives FALSE, else the fallback; null on EvaluationException.
     */
    private static Boolean resolveSupport(Boolean fallback)
    {
        try{
            String unsupported = SupportGate.findUnsupportedReason();
            if (unsupported != null)
                return false;

            if (m_last_check > 0){
                long diff = System.currentTimeMillis() - m_last_check;
                // With a one-day window, a check one hour old (diff 3600000) counts; one 25 hours
                // old, in the future or with diff 0 clears m_last_check.
                if (diff > 0 && diff < m_valid_tx)
                    return true;
                else
                    m_last_check = 0L;
            }

            return cachedValidKey() != null ? Boolean.FALSE : fallback;
        }catch(EvaluationException e){
            return null;
        }
    }

    static String currentReason()
    {
        try{
            String unsupported = SupportGate.findUnsupportedReason();
            return unsupported != null ? unsupported : cachedValidKey();
        }catch(EvaluationException e){
            return null;
        }
    }

    /**
     * Conditions that rule the SDK out whatever is stored: a restricted state, then a device below
     * KitKat (API 19) while PRE_KITKAT_UNSUPPORTED is enabled.
     */
    private static String findUnsupportedReason()
    {
        if (util.is_restricted(null))
            return TextUnscrambler.unscramble(">(=;\"81'11", 76);

        final boolean secure_conf_missing = util.sdk_version() < Build.VERSION_CODES.KITKAT && util.m_conf.isEnabled(conf.PRE_KITKAT_UNSUPPORTED);
        if (secure_conf_missing)
            return TextUnscrambler.unscramble("js3p", -66);

        return null;
    }

    private static String cachedValidKey()
    {
        final String key = util.m_conf.getStringOrNull(conf.UNSUPPORTED_REASON);
        // getStringOrNull yields the empty string when nothing is stored, meaning no cached
        // reason.
        if (key.isEmpty())
            return null;

        // Only reasons with an entry in m_ttl_by_key can be cached; others are logged and ignored
        // but stay in the settings.
        final boolean invalid = !m_ttl_by_key.containsKey(key);
        if (invalid) {
            logger.err(TextUnscrambler.unscramble("rf{ole~zjbtv3qgd~|#:", 39) + key);
            return null;
        }

        final long validate = util.m_conf.getLongOrZero(conf.UNSUPPORTED_TS);
        if (validate <= 0L)
            return null;

        final long diff = System.currentTimeMillis() - validate;

        final Integer ttl = m_ttl_by_key.get(key);
        // With the five-minute TTL (300000 ms), a reason stored 4 minutes ago (diff 240000) is
        // returned; at 6 minutes, or with a future time, both stored values are removed.
        if (ttl != null && diff <= ttl && diff >= 0L)
            return key;
        else {
            util.m_conf.remove4(conf.UNSUPPORTED_REASON);
            util.m_conf.remove4(conf.UNSUPPORTED_TS);
            return null;
        }
    }

    /**
     * Unless support is already confirmed, stores the key as the unsupported reason with the
     * current time and wakes the waiting listeners.
     */
    static void reportMissingKey(String key)
    {
        if (resolveSupport(false))
            return;

        // A key outside m_ttl_by_key is still stored, but cachedValidKey will not honor it later.
        final boolean invalid = !m_ttl_by_key.containsKey(key);

        logger.notice(TextDecoder.decode(91, "(9)~*.2734*43--pk") + key);
        if (invalid)
            logger.err(TextDecoder.decode(217, ",4022)1`$01-!|g") + key);

        // resolveSupport checks the supported timestamp before the cached reason, so it must go or
        // a reload would restore support.
        util.m_conf.remove4(conf.SUPPORTED_TS);
        util.m_conf.putString3(conf.UNSUPPORTED_REASON, key);
        util.m_conf.putLong3(conf.UNSUPPORTED_TS, System.currentTimeMillis());

        onUnsupported(key);

        util.perr(TextDecoder.decode(795, "nrnkopnpwaa"));
    }

    /**
     * Starts the timer at most once and, in a broadcast client, listens for results settled in
     * another process.
     */
    private static void markInitTime()
    {
        if (m_init_time != null)
            return;

        m_init_time = System.currentTimeMillis();
        logger.notice(TextDecoder.decode(24, "oxsousy"));

        if (!util.is_bcast_client())
            return;

        util.m_bcast_client.addListener(new BroadcastActions.SessionClient.BundleListener() {

            @Override
            void onBundle(Bundle bundle)
            {
                if (bundle == null)
                    return;

                String receiver = bundle.getString(TextDecoder.decode(-4, "2<3:"));
                // Only bundles whose receiver field equals a fixed value are handled; a missing
                // field gives null and fails this check.
                if (!TextDecoder.decode(87, "477<").equals(receiver))
                    return;

                String prefix = bundle.getString(TextDecoder.decode(1081, "r\u007fb"));
                String value = bundle.getString(TextDecoder.decode(-28, "2$*2-"));
                if (value == null)
                    return;

                // The prefix names the setting: a positive supported time goes to onSupported, a
                // non-empty reason to notifyUnsupported; other prefixes are ignored.
                if(conf.SUPPORTED_TS.toString().equals(prefix)){
                    final long lastCheck = Long.parseLong(value);
                    if (lastCheck > 0){
                        onSupported(lastCheck);
                    }
                }else if(conf.UNSUPPORTED_REASON.toString().equals(prefix) && !value.isEmpty())
                    notifyUnsupported(value);
            }
        });
    }
}
