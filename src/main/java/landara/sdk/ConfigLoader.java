package landara.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * What the SDK's remote config delivers. That server is not part of this build, so both stay
 * empty.
 */
class ConfigLoader {
    /** Country code to the time zone IDs of that country. */
    static final JSONObject scanConfig = new JSONObject();
    /** Hosts whose timed-out tasks are not reported. */
    static final List<String> ignoredNames = new ArrayList<>();
}
