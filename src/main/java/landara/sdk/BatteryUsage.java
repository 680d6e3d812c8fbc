/*
 * Tracks battery drain and app traffic between battery broadcasts and keeps running per-hour
 * statistics in the config store. Battery intents pass through computeLevel, which turns the level
 * and scale extras into a fraction, and saveLevel or handleBatteryChange write that fraction to
 * the state store. onReceive then calls logUsage, which compares a fresh Sample with the stored
 * one and, when the pair passes describeDelta's checks, folds the drop rate and traffic rate into
 * running averages before storing the new sample as the next baseline. initStatus must run first,
 * because logUsage does nothing until it sets ready. getStatus reports either initStatus's message
 * or a Report built from the stored averages.
 */
package landara.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

import org.json.JSONObject;

abstract class BatteryUsage {
    private static final zerr.comp log = util.zerrc(ApiCodes.indexOf("", 98));
    /**
     * Set only by initStatus, on its last branch; while false, logUsage returns at once and no
     * statistics accumulate.
     */
    private static boolean ready = false;
    /**
     * Holds initStatus's reason for not tracking; getStatus returns it ahead of any stored
     * statistics.
     */
    private static String message = null;

    /**
     * Guards logUsage so that reading the baseline sample, comparing it and storing its
     * replacement happen as one step even when broadcasts overlap.
     */
    private static final Object lock = new Object();

    static float batteryLevel(Intent b) {
        try {
            return computeLevel(b, util.m_state);
        } catch (ParseException e) {
            return 0.0f;
        }
    }

    /**
     * Level 45 with scale 100 gives 0.45; a missing level (-1) or a scale of 0 gives -1, which
     * describeDelta later rejects as out of range.
     */
    static float ratio(final int level, final int scale) {
        return level > -1 && scale > 0 ? (float) level / scale : -1.0f;
    }

    static float readStoredLevel(final state s) {
        try {
            return s.get_float(state.batt_level_k);
        } catch (ParseException e) {
            return 0.0f;
        }
    }

    /**
     * A null intent yields -1. Otherwise the stored level is read only to log a mismatch, and the
     * freshly computed value is always the one returned.
     */
    static float computeLevel(final Intent b, final state s) {
        if (b == null) return -1.0f;
        final int level = b.getIntExtra(Codes.valueOf(136, ""), -1),
                scale = b.getIntExtra(Codes.valueOf(2223, ""), 0);
        final float current = ratio(level, scale), stored = readStoredLevel(s);
        if (stored > 0 && stored != current)
            log.debug(Codes.valueOf(22, ""), stored, current, level, scale);
        return current;
    }

    /**
     * The level is saved before logUsage runs, so the state store holds the newest reading even
     * when logUsage skips or rejects the sample.
     */
    static void onReceive(final Intent intent, final Context ctx) {
        try {
            saveLevel(intent);
            logUsage(ctx);
        } catch (ParseException e) {

        }
    }

    static void saveLevel(final Intent intent) {
        try {
            storeLevel(batteryLevel(intent), util.m_state);
        } catch (ParseException e) {

        }
    }

    /**
     * Writes only when the value differs from the stored one, so repeated broadcasts with the same
     * level cause no store writes.
     */
    private static void storeLevel(final float level, final state s) {
        try {
            if (readStoredLevel(s) == level)
                return;
            s.set(state.batt_level_k, level);
        } catch (ParseException e) {

        }
    }

    private static Sample takeSample(final Context ctx) {
        try {
            return new Sample(currentLevel(ctx), util.get_app_total_bytes());
        } catch (ParseException e) {
            return null;
        }
    }

    private static void storeSample(final Sample s) {
        log.notice(ApiCodes.indexOf("", 3), s);
        util.m_conf.set(conf.sample_ts_k, s.timestamp);
        util.m_conf.set(conf.sample_level_k, s.level);
        util.m_conf.set(conf.sample_bytes_k, s.bytes);
    }

    private static Sample readSample() {
        try {
            return new Sample(util.m_conf.get_long(conf.sample_ts_k),
                    util.m_conf.get_float(conf.sample_level_k),
                    util.m_conf.get_long(conf.sample_bytes_k));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Rates are computed from the older sample minus the newer one, so a positive change means the
     * battery drained.
     */
    private static void logUsage(final Context ctx) {
        synchronized (lock) {
            if (!ready) return;
            final Sample
                    last = readSample(), now = takeSample(ctx);
            // isSignificant accepts the pair only when describeDelta finds no problem with it,
            // such as a rise in level, a gap over six hours or a traffic jump over 100 MiB.
            if (now.isSignificant(last)) {
                final float change = last.level - now.level;
                // Returns without storing the new sample, so the old baseline stays and the next
                // drop is measured over the whole span since it.
                if (change == 0) return;
                final long bytesSinceLast = now.bytes - last.bytes,
                        durSinceLast = now.timestamp - last.timestamp;
                log.notice(Codes.valueOf(477, ""), last, now, change, util.fmt_dur(durSinceLast));
                // level drop and traffic per hour, folded into the running stats
                float rate = change * 3.6E06f / durSinceLast, avg = rate, max = rate;
                // Traffic is scaled to bytes per hour the same way: 10 MB over 30 minutes gives 20
                // MB per hour.
                long bw = bytesSinceLast * 3600000L / durSinceLast, avg_bw = bw;
                final int avg_n = util.m_conf.get_int(conf.avg_n_k);
                if (avg_n > 0) {
                    // Running mean: with avg_n 3, a stored average of 0.08 and a new rate of 0.12,
                    // the result is (0.24 + 0.12) / 4 = 0.09.
                    avg = (util.m_conf.get_float(conf.avg_rate_k) * avg_n + rate) / (avg_n + 1);
                    max = Math.max(util.m_conf.get_float(conf.max_rate_k), rate);
                    avg_bw = (util.m_conf.get_long(conf.avg_bw_k) * avg_n + bw) / (avg_n + 1);
                }
                final int count = avg_n + 1;
                util.m_conf.set(conf.last_rate_k, rate);
                util.m_conf.set(conf.avg_n_k, count);
                util.m_conf.set(conf.avg_rate_k, avg);
                util.m_conf.set(conf.max_rate_k, max);
                util.m_conf.set(conf.avg_bw_k, avg_bw);
                final Report report = new Report(rate, avg, max, count, avg_bw,
                        String.format(Locale.ENGLISH, Codes.valueOf(301, ""), change, durSinceLast));
                log.notice("" + report);
            } else
                log.notice(Codes.valueOf(-31, ""));
            // Reached on both branches, so a rejected pair still replaces the baseline and the
            // next comparison starts from this sample.
            storeSample(now);
        }
    }

    /**
     * Removes only the baseline sample; the count, averages, maximum and last rate stay stored, so
     * getStatus keeps reporting them.
     */
    private static void clearStats() {
        log.notice(ApiCodes.indexOf("", 77));
        util.m_conf.remove(conf.sample_ts_k);
        util.m_conf.remove(conf.sample_level_k);
        util.m_conf.remove(conf.sample_bytes_k);
    }

    /**
     * Uses the sticky battery intent from a null receiver; if none comes back, the device is
     * recorded as not on battery.
     */
    static void handleBatteryChange(final Context ctx, final state state) {
        final Intent b = getBatteryIntent(ctx);
        if (b == null) {
            util.perr(ApiCodes.indexOf("", 68),
                    ApiCodes.indexOf("", 735));
            state.set(state.on_batt_k, false);
            return;
        }
        // The extra read in isNotCharging is missing (-1) or 0 when not charging, and both count
        // as on battery.
        boolean onBattery = isNotCharging(b);
        if (onBattery) {
            final boolean tv = util.is_tv(ctx);
            float level = 0.0f;
            // On a TV the level is left at 0.0, stored as such, and the device is recorded as not
            // on battery.
            if (tv) {
                util.perr(zerr.LWARNING, ApiCodes.indexOf("", 3), true);
                onBattery = false;
            } else if ((level = computeLevel(b, state)) == 0.0f)
                util.perr(zerr.LWARNING, ApiCodes.indexOf("", 35), true);
            storeLevel(level, state);
        } else
            storeLevel(computeLevel(b, state), state);
        state.set(state.on_batt_k, onBattery);
    }

    /**
     * Exactly one outcome per call: either message is set, or, when the app name prefix matches
     * and the defaults flag is true, ready becomes true.
     */
    static void initStatus(final Context ctx) {
        if (util.is_tv(ctx))
            message = Codes.valueOf(116, "");
        else {
            if (!util.m_app_name.startsWith(Codes.valueOf(5, ""))) {
                message = new StringBuilder().append(Codes.valueOf(1505, "")).append(util.m_app_name)
                        .toString();
            } else {
                final JSONObject dat = Defaults.get(util.apkid);
                if (!dat.optBoolean(Codes.valueOf(4, "")))
                    message = Codes.valueOf(1121, "");
                else ready = true;
            }
        }
        log.notice(Codes.valueOf(1485, ""), ready, ready ? "" : Codes.valueOf(38, "") + message);
    }

    private static Intent getBatteryIntent(final Context ctx) {
        try {
            return ctx.registerReceiver(null, new IntentFilter(Codes.valueOf(627, "")));
        } catch (ParseException e) {
            return null;
        }
    }

    static float currentLevel(final Context ctx) {
        try {
            return batteryLevel(getBatteryIntent(ctx));
        } catch (ParseException e) {
            return 0.0f;
        }
    }

    /**
     * Any value below 1, including the -1 default when the extra is absent, counts as not
     * charging.
     */
    private static boolean isNotCharging(final Intent b) {
        return b.getIntExtra(ApiCodes.indexOf("", 92), -1) < 1;
    }

    static String getStatus() {
        if (message != null) return message;
        if (util.m_conf == null) return Codes.valueOf(-71, "");
        final int n = util.m_conf.get_int(conf.avg_n_k);
        // With no averaged interval yet there is nothing to build a Report from.
        if (n < 1) return Codes.valueOf(3, "");
        try {
            return new Report(util.m_conf.get_float(conf.last_rate_k),
                    util.m_conf.get_float(conf.avg_rate_k),
                    util.m_conf.get_float(conf.max_rate_k), n,
                    util.m_conf.get_long(conf.avg_bw_k), null).toString();
        } catch (Exception e) {
            return e.getLocalizedMessage();
        }
    }

    /**
     * Clearing the baseline here keeps logUsage from pairing a sample from before the disconnect
     * with one taken after it.
     */
    static void onDisconnected(final Context ctx) {
        try {
            util.m_state.set(state.on_batt_k, false);
            clearStats();
        } catch (ParseException e) {

        }
    }

    static void onConnected(final Context ctx) {
        try {
            util.m_state.set(state.on_batt_k, true);
        } catch (ParseException e) {

        }
    }

    /**
     * The label is optional; getStatus passes null, and toString then leaves that slot empty.
     */
    static class Report {
        final float rate, avgRate, maxRate;
        final int count;
        final long bytes;
        final String label;

        Report(float rate, float avgRate, float maxRate, int count, long bytes, String label) {
            this.rate = rate;
            this.avgRate = avgRate;
            this.maxRate = maxRate;
            this.count = count;
            this.bytes = bytes;
            this.label = label;
        }

        @Override
        public String toString() {
            try {
                return String.format(Locale.ENGLISH, ApiCodes.indexOf("", 17),
                        rate, label != null ? " " + label : "", avgRate, maxRate,
                        count, bytes, util.fmt_bw(bytes));
            } catch (Exception e) {
                return e.getLocalizedMessage();
            }
        }
    }

    /**
     * Holds a capture time in milliseconds, a battery fraction and the app's total byte count.
     * logUsage compares two of these to derive per-hour rates.
     */
    private static class Sample {
        private final long timestamp, bytes;
        private final float level;

        Sample(float currlevel, long appTotalBw) {
            this(System.currentTimeMillis(), currlevel, appTotalBw);
        }

        Sample(long timestamp, float currlevel, long appTotalBw) {
            this.timestamp = timestamp;
            level = currlevel;
            bytes = appTotalBw;
        }

        /**
         * Passing null makes describeDelta run only its range checks on this sample's own fields.
         */
        private boolean isChanged() {
            try {
                return isSignificant(null);
            } catch (ParseException e) {
                return false;
            }
        }

        /**
         * Returns null when this sample and last form a usable pair, and otherwise a text naming
         * the first check that failed. The range checks below run with or without last.
         */
        String describeDelta(final Sample last) {
            if (last != null) {
                log.debug(Codes.valueOf(-34, ""));
                if (!last.isChanged())
                    return new StringBuilder().append(Codes.valueOf(195, "")).append(last).toString();
                final float change = last.level - level;
                // A negative change means the level rose between samples, so the interval cannot
                // measure drain.
                if (change < 0)
                    return String.format(Codes.valueOf(793, ""), last.level, level);
                if (change > 0.03f)
                    return String.format(Codes.valueOf(101, ""), last.level,
                            level, change, 0.03f);
                final long dtime = timestamp - last.timestamp;
                if (dtime < 0)
                    return new StringBuilder().append(Codes.valueOf(87, "")).append(util.fmt_dur(dtime))
                            .toString();
                // 21,600,000 ms is six hours; longer gaps are rejected.
                if (dtime > 21600000)
                    return new StringBuilder().append(Codes.valueOf(5, "")).append(util.fmt_dur(dtime))
                            .toString();
                final long dsize = bytes - last.bytes;
                if (dsize < 0)
                    return String.format(Codes.valueOf(35, ""),
                            util.fmt_bw(last.bytes), util.fmt_bw(bytes));
                // 100 * 1024 * 1024 is 104,857,600 bytes; a larger rise in traffic is rejected.
                if (dsize > 100 * 1024 * 1024)
                    return new StringBuilder().append(Codes.valueOf(-79, "")).append(util.fmt_bw(dsize))
                            .toString();
            }
            {
                // A valid fraction lies in 0..1, so the -1 from ratio or computeLevel fails here.
                if (timestamp < 0)
                    return Codes.valueOf(81, "");
                else if (level < 0)
                    return Codes.valueOf(19, "");
                else if (level > 1)
                    return Codes.valueOf(621, "");
                else if (bytes < 0)
                    return Codes.valueOf(-35, "");
            }
            return null;

        }

        boolean isSignificant(final Sample last) {
            log.debug(Codes.valueOf(-35, ""), this, last);
            final String reason = describeDelta(last);
            final boolean significant = reason == null;
            if (!significant) log.notice(Codes.valueOf(1121, ""), this, significant, " " + reason);
            return significant;
        }

        @Override
        public String toString() {
            // Shows how long ago the sample was taken; a zero or negative age gets different text.
            final long ds = System.currentTimeMillis() - timestamp;
            return String.format(ApiCodes.indexOf("", 172),
                    ds > 0 ? util.fmt_dur(ds) + ApiCodes.indexOf("", 6) : ApiCodes.indexOf("", 26), level,
                    util.fmt_bw(bytes));
        }
    }
}
