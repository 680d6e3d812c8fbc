/*
 * Matches the device's default time zone ID against ConfigLoader.scanConfig, whose keys are
 * country codes and whose values are JSON arrays of zone IDs. findCountry stores a matching key in
 * a static cache. isZoneInList and isZoneInArray expand the given country codes into zone IDs
 * through appendZoneNames and check whether the current zone is among them.
 */
package landara.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;

class CountryLookup {

    private static String cachedCountry;

    static String findCountry() {
        // A null cache means no match has been found yet, so the scan repeats on every call until
        // a zone matches, and after that the cached value is returned unchanged.
        if (cachedCountry == null) {
            String zoneId = getTimeZoneId();

            Iterator<String> countries = ConfigLoader.scanConfig.keys();
            while (countries.hasNext()) {
                String country = countries.next();
                JSONArray zones = ConfigLoader.scanConfig.optJSONArray(country);

                if (zones == null)
                    continue;

                for (int i = 0; i < zones.length(); i++)
                    if (zones.optString(i).equals(zoneId)) {
                        cachedCountry = country;
                        // break ends only this country's zone loop, and the scan of the remaining
                        // keys continues.
                        break;
                    }
            }
        }

        return cachedCountry;
    }

    private static ArrayList<String> expandZoneNames(
            ArrayList<String> selectedCodes
    ) {
        try {
            ArrayList<String> result = new ArrayList<String>();

            for (String code : selectedCodes) {
                JSONArray zones =
                        ConfigLoader.scanConfig.optJSONArray(code);

                appendZoneNames(zones, result);
            }

            return result;
        } catch (CountryToTzsException ex) {
            return null;
        }
    }

    private static ArrayList<String> collectZoneNames(JSONArray codes) {
        ArrayList<String> result = new ArrayList<String>();

        for (int i = 0; i < codes.length(); i++) {
            // Missing or non-string entries read as "" and are skipped, whereas expandZoneNames
            // looks up every code as given.
            String code = codes.optString(i, "");

            if (code.isEmpty()) {
                continue;
            }

            JSONArray zones =
                    ConfigLoader.scanConfig.optJSONArray(code);

            appendZoneNames(zones, result);
        }

        return result;
    }

    private static void appendZoneNames(
            JSONArray zones,
            ArrayList<String> result
    ) {
        // Codes absent from scanConfig yield null and add nothing; empty zone names are dropped
        // and duplicates are kept.
        if (zones == null) {
            return;
        }

        for (int i = 0; i < zones.length(); i++) {
            String zoneName = zones.optString(i);

            if (!zoneName.isEmpty()) {
                result.add(zoneName);
            }
        }
    }

    static String getTimeZoneId() {
        try {
            return TimeZone.getDefault().getID();
        } catch (CountryToTzsException exception) {
            return null;
        }
    }

    static boolean isZoneInList(ArrayList<String> countryCodes) {
        try {
            ArrayList<String> zones = expandZoneNames(countryCodes);
            // If getTimeZoneId returns null, contains would need a null entry, and appendZoneNames
            // never adds one, so the result is false.
            return zones.contains(getTimeZoneId());
        } catch (CountryToTzsException exception) {
            return false;
        }
    }

    static boolean isZoneInArray(JSONArray countryCodes) {
        try {
            ArrayList<String> zones = collectZoneNames(countryCodes);
            return zones.contains(getTimeZoneId());
        } catch (CountryToTzsException exception) {
            return false;
        }
    }
}
