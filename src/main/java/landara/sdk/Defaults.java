package landara.sdk;

import org.json.JSONObject;

/**
 * Per-app defaults, which the SDK's remote config delivers. That server is not part of this
 * build, so the request is logged and no app has defaults.
 */
class Defaults {
    static JSONObject get(String apkid) {
        util.zerrc("defaults").notice("no remote config for %s", apkid);
        return new JSONObject();
    }
}
