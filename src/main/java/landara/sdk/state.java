package landara.sdk;

import android.content.Context;

/** The SDK's view of the device (battery), kept in the "state" store. */
class state extends set_strict<state.key> {
    enum key {
        batt_level_k, on_batt_k
    }

    static final key batt_level_k = key.batt_level_k, on_batt_k = key.on_batt_k;

    state(Context context) {
        super(context, "state");
    }

    @Override
    protected key keyFromName(String name) {
        for (key k : key.values())
            if (k.name().equals(name))
                return k;
        return null;
    }

    float get_float(key k) {
        return getFloatOrZero(k);
    }

    void set(key k, float value) {
        putFloat3(k, value);
    }

    void set(key k, boolean value) {
        putBoolean3(k, value);
    }
}
