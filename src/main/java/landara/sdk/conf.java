package landara.sdk;

import android.content.Context;

/** The SDK's settings, kept in the "conf" store. */
class conf extends set_strict<conf.key> {
    enum key {
        SUPPORTED_TS, SUPPORTED_TTL, PRE_KITKAT_UNSUPPORTED, UNSUPPORTED_REASON, UNSUPPORTED_TS,
        MAX_THREADS, MAX_PENDING_TASKS, THREAD_STATS_TS, THREAD_STATS_PERIOD, sample_ts_k,
        sample_level_k, sample_bytes_k, avg_n_k, avg_rate_k, max_rate_k, last_rate_k, avg_bw_k,
        setting19, setting72
    }

    static final key SUPPORTED_TS = key.SUPPORTED_TS, SUPPORTED_TTL = key.SUPPORTED_TTL,
            PRE_KITKAT_UNSUPPORTED = key.PRE_KITKAT_UNSUPPORTED,
            UNSUPPORTED_REASON = key.UNSUPPORTED_REASON, UNSUPPORTED_TS = key.UNSUPPORTED_TS,
            MAX_THREADS = key.MAX_THREADS, MAX_PENDING_TASKS = key.MAX_PENDING_TASKS,
            THREAD_STATS_TS = key.THREAD_STATS_TS, THREAD_STATS_PERIOD = key.THREAD_STATS_PERIOD,
            sample_ts_k = key.sample_ts_k, sample_level_k = key.sample_level_k,
            sample_bytes_k = key.sample_bytes_k, avg_n_k = key.avg_n_k,
            avg_rate_k = key.avg_rate_k, max_rate_k = key.max_rate_k,
            last_rate_k = key.last_rate_k, avg_bw_k = key.avg_bw_k, setting19 = key.setting19,
            setting72 = key.setting72;

    conf(Context context) {
        super(context, "conf");
    }

    @Override
    protected key keyFromName(String name) {
        for (key k : key.values())
            if (k.name().equals(name))
                return k;
        return null;
    }

    void putInt(key k, int value) {
        putInt3(k, value);
    }

    void putLong(key k, long value) {
        putLong3(k, value);
    }

    void set(key k, int value) {
        putInt3(k, value);
    }

    void set(key k, long value) {
        putLong3(k, value);
    }

    void set(key k, float value) {
        putFloat3(k, value);
    }

    int get_int(key k) {
        return getIntOrZero(k);
    }

    long get_long(key k) {
        return getLongOrZero(k);
    }

    float get_float(key k) {
        return getFloatOrZero(k);
    }

    void remove(key k) {
        remove4(k);
    }
}
