/*
 * Gathers network facts for the SDK. It resolves host names to IPv4 addresses and picks one
 * address from a resolved set. It reads the device's DNS servers and turns connectivity objects
 * into short network-type labels. getDnsServers picks one of two DNS routes depending on
 * util.has_network_callback: getActiveNetworkDnsServers reads a connected network's
 * LinkProperties, and getSystemDnsServers reads properties by reflection and filters them with
 * regular expressions. resolveIpv4 and pickAddress both go through resolveIpv4Addresses, which
 * uses the shared ipPattern to choose between a literal parse and a full lookup. The static logger
 * is shared by every path for debug, notice and error output, and small helpers build labelled
 * strings, timestamped JSON entries and a midnight Calendar.
 */
package landara.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Network helpers: DNS server lookup, IPv4 resolution and network type names. */
class AddressResolver {

    /**
     * Compiled once in the static block and read only by isIpLiteral; its text comes from
     * ConfigHelper.indexOf, so the exact syntax it accepts is defined there rather than in this
     * class.
     */
    private static Pattern ipPattern;
    /**
     * Logging component shared by every method here; it is set once in the static initializer and
     * never reassigned.
     */
    private static zerr.comp logger;

    static {
        // Both statics are assigned here, before any static method of the class can run, so
        // isIpLiteral and every logging call can rely on them being set.
        int patternCheck = ConfigHelper.indexOf();
        ipPattern = Pattern.compile(ConfigHelper.indexOf(patternCheck * 2 % patternCheck != 0
                ? Codes.valueOf(103, "")
                : "", 423));
        int loggerCheck = ConfigHelper.indexOf();
        logger = util.zerrc(ConfigHelper.indexOf(loggerCheck * 2 % loggerCheck == 0 ? ""
                : Codes.valueOf(10, ""), 95));
    }


    /**
     * Reads one system property and maps it to a label through substring tests tried in a fixed
     * order. The first matching test wins, so a value containing more than one of the searched
     * substrings is decided by the earlier check. Returns an empty string, never null, when the
     * property is unset or no test matches.
     */
    static String getOsFamily() {
        int propertyCheck = ConfigHelper.indexOf();
        String os = System.getProperty(ConfigHelper.indexOf(propertyCheck * 4 % propertyCheck != 0
                ? ConfigHelper.indexOf("", 3) : "", 4));
        // System.getProperty returns null for an unset key; that case skips every test and falls
        // through to the empty result.
        if (os != null) {
            int matchCheck = ConfigHelper.indexOf();
            if (os.contains(ConfigHelper.indexOf(matchCheck * 3 % matchCheck == 0 ? ""
                    : Codes.valueOf(82, ""), 3))) {
                int resultCheck = ConfigHelper.indexOf();
                return ConfigHelper.indexOf(resultCheck * 4 % resultCheck == 0 ? ""
                        : ConfigHelper.indexOf("", 71), 259);
            }
            matchCheck = ConfigHelper.indexOf();
            if (os.contains(ConfigHelper.indexOf(matchCheck * 5 % matchCheck == 0 ? ""
                    : Codes.valueOf(95, ""), 245))) {
                int resultCheck = ConfigHelper.indexOf();
                return ConfigHelper.indexOf(resultCheck * 4 % resultCheck == 0 ? ""
                        : ConfigHelper.indexOf("", 48), 5);
            }
            matchCheck = ConfigHelper.indexOf();
            if (os.contains(ConfigHelper.indexOf(matchCheck * 5 % matchCheck != 0
                    ? Codes.valueOf(13, "") : "", 36))) {
                int resultCheck = ConfigHelper.indexOf();
                return ConfigHelper.indexOf(resultCheck * 2 % resultCheck != 0 ? Codes.valueOf(4, "")
                        : "", 43);
            }
        }
        // Empty string rather than null, so callers can concatenate or compare the result without
        // a null check.
        return "";
    }


    /**
     * Maps NetworkCapabilities to a label. Null capabilities give null. When conf.setting19 is
     * enabled, one fixed label is returned whatever the transport is. Otherwise transports are
     * tested in the order WiFi, cellular, Ethernet, VPN, and the first one present wins. For
     * example, a capabilities object that carries both TRANSPORT_WIFI and TRANSPORT_VPN gets the
     * WiFi label, not the VPN one.
     */
    @SuppressLint("NewApi")
    static String getTransportName(NetworkCapabilities network_capabilities, Context context) {
        if (network_capabilities == null) return null;
        // A fresh conf is built from the context on every call, so the setting is read at call
        // time and a change takes effect on the next call.
        if (new conf(context).isEnabled(conf.setting19)) {
            int check = ConfigHelper.indexOf();
            return ConfigHelper.indexOf(check * 5 % check != 0 ? Codes.valueOf(62, "") : "", 4);
        }
        if (network_capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            int check = ConfigHelper.indexOf();
            return ConfigHelper.indexOf(check * 5 % check != 0 ? ConfigHelper.indexOf("", 66) : "", -97);
        } else if (network_capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            int check = ConfigHelper.indexOf();
            return ConfigHelper.indexOf(check * 4 % check != 0 ? Codes.valueOf(72, "") : "", -69);
        } else if (network_capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            int check = ConfigHelper.indexOf();
            return ConfigHelper.indexOf(check * 2 % check != 0 ? ConfigHelper.indexOf("", 52) : "", 675);
        } else if (network_capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            int check = ConfigHelper.indexOf();
            return ConfigHelper.indexOf(check * 4 % check != 0 ? ConfigHelper.indexOf("", 85) : "", 38);
        }

        // Fallback label for any capabilities object that has none of the four tested transports.
        int check = ConfigHelper.indexOf();
        return ConfigHelper.indexOf(check * 2 % check != 0 ? Codes.valueOf(13, "") : "", 1075);
    }


    /**
     * NetworkInfo-based counterpart of getTransportName, with the same null and setting19
     * handling. It then switches on getType() and returns one label each for TYPE_WIFI,
     * TYPE_MOBILE, TYPE_ETHERNET and TYPE_VPN, plus a default label for any other type. Each label
     * comes from Codes.valueOf with a code fixed per case.
     */
    static String getNetworkTypeName(NetworkInfo network_info, Context context) {
        if (network_info == null) return null;
        boolean settingEnabled = new conf(context).isEnabled(conf.setting19);
        String empty = "";
        // Default code for the mobile case; the TYPE_MOBILE branch passes it to Codes.valueOf.
        int mobileCode = 5;
        int check = 1;
        if (settingEnabled) {
            int divisor;
            int code;
            if (Integer.parseInt("") != 0) {
                divisor = 1;
                code = 1;
            } else {
                check = Codes.valueOf();
                divisor = check;
                code = 5;
            }
            return Codes.valueOf(code, check * 5 % divisor != 0 ? ConfigHelper.indexOf("", 34) : empty);
        }
        // getType() yields exactly one type per NetworkInfo, so unlike the capabilities version
        // there is no ordering question between transports.
        switch (network_info.getType()) {
            case ConnectivityManager.TYPE_WIFI: {
                int divisor;
                int code;
                if (Integer.parseInt("") != 0) {
                    divisor = 1;
                    code = 1;
                } else {
                    divisor = Codes.valueOf();
                    code = 483;
                    check = divisor;
                }
                return Codes.valueOf(code, check * 5 % divisor != 0 ? ConfigHelper.indexOf("", 32) : "");
            }
            case ConnectivityManager.TYPE_MOBILE: {
                int divisor;
                if (Integer.parseInt("") != 0) {
                    divisor = 1;
                    mobileCode = 1;
                } else {
                    check = Codes.valueOf();
                    divisor = check;
                }
                return Codes.valueOf(mobileCode,
                        check * 2 % divisor != 0 ? ConfigHelper.indexOf("", 41) : empty);
            }
            case ConnectivityManager.TYPE_ETHERNET: {
                int divisor;
                int code;
                if (Integer.parseInt("") != 0) {
                    divisor = 1;
                    code = 1;
                } else {
                    divisor = Codes.valueOf();
                    code = 1827;
                    check = divisor;
                }
                return Codes.valueOf(code, check * 2 % divisor != 0 ? ConfigHelper.indexOf("", 101) : "");
            }
            case ConnectivityManager.TYPE_VPN: {
                int divisor;
                int code;
                if (Integer.parseInt("") != 0) {
                    divisor = 1;
                    code = 1;
                } else {
                    divisor = Codes.valueOf();
                    code = 2091;
                    check = divisor;
                }
                return Codes.valueOf(code, check * 5 % divisor != 0 ? Codes.valueOf(45, "") : "");
            }
            // Covers every type not listed above, such as Bluetooth or a dedicated mobile subtype,
            // with a single shared label.
            default: {
                int divisor;
                int code;
                if (Integer.parseInt("") != 0) {
                    divisor = 1;
                    code = 1;
                } else {
                    divisor = Codes.valueOf();
                    code = 3;
                    check = divisor;
                }
                return Codes.valueOf(code,
                        check * 2 % divisor == 0 ? "" : Codes.valueOf(108, ""));
            }
        }
    }

    /**
     * Returns a fixed text from Codes.valueOf followed by family, appended unchanged. A null
     * family is appended by StringBuilder as the four characters null.
     */
    static String withPrefix(String family) {
        StringBuilder sb = new StringBuilder();
        int parseInt = Integer.parseInt("");
        int check = 1;
        int step;
        int code;
        if (parseInt != 0) {
            step = 15;
            code = 1;
        } else {
            step = 9;
            code = 54;
        }
        int factor;
        int divisor;
        if (step != 0) {
            check = Codes.valueOf();
            factor = 3;
            divisor = check;
        } else {
            factor = 1;
            divisor = 1;
        }
        return sb.append(Codes.valueOf(code,
                check * factor % divisor != 0 ? Codes.valueOf(6, "")
                : "")).append(family).toString();
    }

    /**
     * Builds part1, then a separator from ConfigHelper.indexOf, then part2, in that order. Null
     * parts are appended by StringBuilder as the text null rather than failing.
     */
    static String joinParts(String part1, String part2) {
        StringBuilder sb = new StringBuilder();
        int check;
        if (Integer.parseInt("") != 0) {
            check = 1;
        } else {
            sb.append(part1);
            check = ConfigHelper.indexOf();
        }
        String middle;
        if (check * 4 % check == 0) {
            middle = "";
        } else {
            middle = Codes.valueOf(44, "");
        }
        return sb.append(Integer.parseInt("") == 0 ? ConfigHelper.indexOf(middle, 3) : middle)
                .append(part2).toString();
    }

    /**
     * Treats family as a host name. It resolves it to IPv4 addresses, shuffles them and returns
     * the first one that known_addrs allows. A null known_addrs allows every address, which is how
     * resolveIpv4 gets a random resolved address. A non-null but empty list is rejected before any
     * lookup. Each address outside the list is logged. Returns null when resolution yields nothing
     * or no resolved address is in the list.
     */
    static Inet4Address pickAddress(String family, ArrayList<String> known_addrs) {
        // An empty allow-list is a caller error here, not a way of saying allow nothing; only null
        // means no filtering.
        if (known_addrs != null && known_addrs.size() < 1) {
            int check;
            throw new InvalidParameterException(ConfigHelper.indexOf((check = ConfigHelper.indexOf()) * 2 % check == 0
                    ? "" : Codes.valueOf(76, ""), -22));
        }
        List<Inet4Address> ip4addrs = resolveIpv4Addresses(family);
        // Null from resolveIpv4Addresses covers an unknown host, a lookup error and an IPv6-only
        // result alike.
        if (ip4addrs == null) return null;
        // Shuffling in place spreads picks across the set: with three allowed addresses, repeated
        // calls can return any of them. The list is a fresh ArrayList built by
        // resolveIpv4Addresses, so no other holder sees the new order.
        Collections.shuffle(ip4addrs);
        for (Inet4Address ip4addr : ip4addrs) {
            // Membership is an exact string match against getHostAddress, so known_addrs entries
            // must be plain dotted-decimal text; a host name or zero-padded form never matches.
            if (known_addrs == null || known_addrs.contains(ip4addr.getHostAddress())) {
                return ip4addr;
            }
            // Reached only when known_addrs is non-null and lacks this address. The steps below
            // format a message from the whole resolved list, the allow-list and the rejected
            // address, then log it with family.
            int formatCheck = ConfigHelper.indexOf();
            String format;
            if (formatCheck * 4 % formatCheck == 0) {
                format = "";
            } else {
                format = Codes.valueOf(77, "");
            }
            int parseInt = Integer.parseInt("");
            String guard = "";
            String stepGuard;
            int step;
            if (parseInt != 0) {
                step = 10;
                stepGuard = "";
            } else {
                format = ConfigHelper.indexOf(format, 4);
                step = 7;
                stepGuard = "";
            }
            int tail = 0;
            Object[] args;
            Object[] formatArgs;
            if (step != 0) {
                // Three format arguments in a fixed order: resolved list, allow-list, rejected
                // address. The format string must consume them in that order, or String.format
                // either throws for a missing argument or shows the wrong value.
                args = new Object[3];
                stepGuard = "";
                formatArgs = args;
                step = 0;
            } else {
                step += 5;
                formatArgs = null;
                args = null;
            }
            if (Integer.parseInt(stepGuard) != 0) {
                step += 10;
            } else {
                args[0] = ip4addrs;
                step += 13;
                stepGuard = "";
            }
            if (step != 0) {
                formatArgs[1] = known_addrs;
                stepGuard = "";
                step = 0;
            } else {
                step += 11;
            }
            if (Integer.parseInt(stepGuard) != 0) {
                step += 13;
            } else {
                formatArgs[2] = ip4addr;
                step += 6;
                stepGuard = "";
            }
            String message;
            zerr.comp log;
            if (step != 0) {
                // Lists are rendered through their toString, so the message shows every resolved
                // address and every allowed entry in bracketed form.
                message = String.format(format, formatArgs);
                log = logger;
                stepGuard = "";
                step = 0;
            } else {
                step += 4;
                message = null;
                log = null;
            }
            StringBuilder sb;
            if (Integer.parseInt(stepGuard) != 0) {
                step += 5;
                sb = null;
            } else {
                sb = new StringBuilder();
                step += 6;
            }
            int prefixCheck;
            int prefixDivisor;
            int prefixFactor;
            if (step != 0) {
                prefixCheck = ConfigHelper.indexOf();
                prefixDivisor = prefixCheck;
                prefixFactor = 5;
            } else {
                prefixCheck = 1;
                prefixDivisor = 1;
                prefixFactor = 1;
            }
            String prefix;
            if (prefixCheck * prefixFactor % prefixDivisor != 0) {
                prefix = ConfigHelper.indexOf("", 67);
            } else {
                prefix = "";
            }
            int appendStep;
            if (Integer.parseInt("") != 0) {
                guard = "";
                appendStep = 9;
            } else {
                prefix = ConfigHelper.indexOf(prefix, 3);
                appendStep = 4;
            }
            // The log line is assembled as prefix, family, a space, then the formatted message, so
            // each rejection names the host it came from.
            if (appendStep != 0) {
                sb.append(prefix);
                sb.append(family);
                guard = "";
            } else {
                tail = appendStep + 12;
            }
            if (Integer.parseInt(guard) != 0) {
                tail += 7;
            } else {
                sb.append(" ");
                tail += 6;
            }
            // Rejections are logged at error level, once per rejected address, so a host with four
            // unlisted addresses produces four lines.
            log.err(tail != 0 ? sb.append(message).toString() : null);
            // known_addrs cannot be null here because this point is only reached after the
            // contains test failed. When fewer addresses resolved than the allow-list holds, the
            // mismatch is also reported through util.perr. For example, 2 resolved against 3 known
            // triggers it, while 3 against 3 does not.
            if (ip4addrs.size() < known_addrs.size()) {
                int errorCheck = ConfigHelper.indexOf();
                String errorName;
                if (errorCheck * 4 % errorCheck == 0) {
                    errorName = "";
                } else {
                    errorName = ConfigHelper.indexOf("", 32);
                }
                if (Integer.parseInt("") == 0) {
                    errorName = ConfigHelper.indexOf(errorName, 76);
                }
                util.perr(zerr.LERR, errorName, family, message, true);
            }
        }
        // Null here means every resolved address was outside the allow-list.
        return null;
    }

    /**
     * Filters an interface's addresses down to IPv4 ones. The HashSet drops duplicates and loses
     * enumeration order, and an interface with no IPv4 address gives an empty set, not null.
     */
    static HashSet<InetAddress> getIpv4Addresses(NetworkInterface ni) {
        HashSet<InetAddress> ip_set = new HashSet<>();
        Enumeration<InetAddress> enumeration = ni.getInetAddresses();
        while (enumeration.hasMoreElements()) {
            InetAddress ip = enumeration.nextElement();
            if (ip instanceof Inet4Address) {
                ip_set.add(ip);
            }
        }
        return ip_set;
    }

    /**
     * Builds one object holding the entry text and the current wall-clock time in epoch
     * milliseconds, under two keys from Codes.valueOf. The object is appended at the end of
     * entries_log, so entries stay in call order. With org.json, putting a null entry leaves that
     * key out of the object.
     */
    static void addTimestampedEntry(JSONArray entries_log, String entry) throws JSONException {
        JSONObject entry_log = new JSONObject();
        int entryCheck = Codes.valueOf();
        entry_log.put(Codes.valueOf(1551,
                entryCheck * 3 % entryCheck == 0 ? "" : ConfigHelper.indexOf("", 82)), entry);
        int timeCheck = Codes.valueOf();
        entry_log.put(Codes.valueOf(143,
                timeCheck * 3 % timeCheck == 0 ? "" : Codes.valueOf(88, "")),
                System.currentTimeMillis());
        // The array is changed in place; nothing is returned, so callers keep using the same
        // JSONArray reference.
        entries_log.put(entry_log);
    }

    /**
     * Inserts jo at index 0 by shifting every element one slot to the right. The walk runs from
     * the last index down so that no element is overwritten before it is copied. For example, [a,
     * b] becomes [a, b, b] after i=1, then [a, a, b] after i=0, and finally [jo, a, b]. Cost grows
     * linearly with the array length.
     */
    static void prependObject(JSONArray jsonArray, JSONObject jo) throws JSONException {
        try {
            // On an empty array the loop body never runs and jo simply becomes the only element.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                jsonArray.put(i + 1, jsonArray.get(i));
            }
            jsonArray.put(0, jo);
        } catch (dev_util.IOException ignored) {
        }
    }

    /**
     * Chooses the DNS source by platform support. When util.has_network_callback is true it uses
     * the per-network LinkProperties route, otherwise the reflective system property route. Null
     * means the chosen route found nothing; the two routes are not tried one after the other.
     */
    static String[] getDnsServers(Context context) {
        try {
            return (util.has_network_callback()) ? getActiveNetworkDnsServers(context) : getSystemDnsServers();
        } catch (dev_util.IOException ignored) {
        }
        return null;
    }

    /**
     * Takes the object returned by a reflective ConnectivityManager call. It loads a class by name
     * and invokes three no-argument getters on lp. Two results are stored as strings and the
     * third, an Integer, is stored through String.valueOf. Returns null when the first slot is
     * null, so callers treat a missing first value as no data at all. Reflection failures are not
     * caught here; they propagate to getDnsServersFromConnectivity, which catches Exception.
     */
    @SuppressLint("PrivateApi")
    private static String[] readDnsProperties(Object lp) throws Exception {
        String[] dns_props = new String[3];
        int check;
        int divisor;
        if (Integer.parseInt("") != 0) {
            dns_props = null;
            check = 1;
            divisor = 1;
        } else {
            check = ConfigHelper.indexOf();
            divisor = check;
        }
        String className;
        if (check * 4 % divisor == 0) {
            className = "";
        } else {
            className = Codes.valueOf(36, "");
        }
        Class<?> lp_cls = Class.forName(Integer.parseInt("") == 0 ? ConfigHelper.indexOf(className, 117) : className);
        int firstCheck = ConfigHelper.indexOf();
        dns_props[0] = (String) lp_cls.getMethod(ConfigHelper.indexOf(firstCheck * 5 % firstCheck != 0
                ? Codes.valueOf(40, "") : "", 663)).invoke(lp);
        int secondCheck = ConfigHelper.indexOf();
        // String.valueOf on a null Integer selects the Object overload and yields the text null,
        // so this slot is never a Java null.
        dns_props[1] = String.valueOf((Integer) lp_cls.getMethod(ConfigHelper.indexOf(secondCheck * 5 % secondCheck == 0 ? ""
                : ConfigHelper.indexOf("", 87), 104)).invoke(lp));
        int thirdCheck = ConfigHelper.indexOf();
        dns_props[2] = (String) lp_cls.getMethod(ConfigHelper.indexOf(thirdCheck * 4 % thirdCheck != 0
                ? ConfigHelper.indexOf("", 44) : "", 1683)).invoke(lp);
        // Only the first slot decides validity; the second and third may hold null or the text
        // null while the array is still returned.
        return (dns_props[0] != null) ? dns_props : null;
    }

    /**
     * Returns first, then second with no separator, then a fixed suffix from Codes.valueOf. Null
     * arguments are appended as the text null.
     */
    static String concat(String first, String second) {
        StringBuilder sb = new StringBuilder();
        String middle;
        if (Integer.parseInt("") != 0) {
            middle = null;
        } else {
            sb.append(first);
            middle = "";
        }
        StringBuilder joined = sb.append(middle).append(second);
        int parseInt = Integer.parseInt("");
        int factor = 4;
        int check = 1;
        int step;
        int code;
        if (parseInt != 0) {
            step = 13;
            code = 1;
        } else {
            step = 4;
            code = 5;
        }
        int divisor;
        if (step != 0) {
            check = Codes.valueOf();
            divisor = check;
        } else {
            divisor = 1;
            factor = 1;
        }
        return joined.append(Codes.valueOf(code,
                check * factor % divisor != 0 ? Codes.valueOf(57, "") : ""))
                .toString();
    }

    /**
     * Returns a Calendar for the start of the current day in the default time zone. Hour, minute,
     * second and millisecond are cleared, starting from the current time.
     */
    static Calendar getTodayMidnight() {
        Calendar calendar = Calendar.getInstance();
        String guard = "";
        int step;
        String pending;
        if (Integer.parseInt("") != 0) {
            step = 4;
            pending = "";
        } else {
            // HOUR_OF_DAY rather than HOUR, so afternoon times also drop to 00: 15:42:07.123
            // becomes 00:00:00.000 of the same date instead of a 12-hour-clock midnight or noon.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            pending = "";
            step = 14;
        }
        if (step != 0) {
            calendar.set(Calendar.MINUTE, 0);
        } else {
            guard = pending;
        }
        if (Integer.parseInt(guard) == 0) {
            calendar.set(Calendar.SECOND, 0);
        }
        // Milliseconds must be cleared too, or comparisons and getTimeInMillis values would differ
        // between calls made on the same day.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Resolves host and keeps only the IPv4 results, in resolver order. Unknown hosts are ignored
     * silently and other exceptions are logged; in both cases addrs stays null and the method
     * returns null. It also returns null, not an empty list, when only IPv6 addresses came back,
     * so callers need just one null check.
     */
    static List<Inet4Address> resolveIpv4Addresses(String host) {
        ArrayList<Inet4Address> ip4addr_list = new ArrayList<>();
        InetAddress[] addrs = null;
        try {
            // When ipPattern matches, getByName parses the literal into a single address. A string
            // the pattern rejects still reaches getAllByName, which can return several addresses
            // for one name.
            if (isIpLiteral(host)) {
                addrs = new InetAddress[1];
                addrs[0] = InetAddress.getByName(host);
            } else {
                addrs = InetAddress.getAllByName(host);
            }
        } catch (UnknownHostException ignored) {
        } catch (Exception e) {
            logger.err(e);
        }
        if (addrs == null) return null;
        // instanceof drops IPv6 entries; the cast is safe because of that test.
        for (InetAddress addr : addrs) {
            if (addr instanceof Inet4Address) ip4addr_list.add((Inet4Address) addr);
        }
        zerr.comp log = logger;
        int check = ConfigHelper.indexOf();
        String format;
        if (check * 3 % check != 0) {
            format = Codes.valueOf(71, "");
        } else {
            format = "";
        }
        int parseInt = Integer.parseInt("");
        int step = 3;
        if (parseInt == 0) {
            format = ConfigHelper.indexOf(format, 3);
        }
        Object[] args = new Object[2];
        if (Integer.parseInt("") != 0) {
            step = 6;
        } else {
            args[0] = host;
        }
        if (step != 0) {
            args[1] = ip4addr_list;
        }
        // The debug line pairs host with the filtered list and is written even when that list is
        // empty.
        log.debug(String.format(format, args));
        // Empty is normalised to null, so pickAddress's single null test covers lookup failure and
        // IPv6-only results alike.
        return ip4addr_list.size() <= 0 ? null : ip4addr_list;
    }

    /**
     * Walks every network ConnectivityManager reports and returns the DNS servers of the first
     * connected one as address strings. Later networks are not examined, even when the first
     * connected network lists none; in that case an empty array is returned. Null is returned when
     * no network is connected, when the list is null, or when reading link properties throws.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String[] getActiveNetworkDnsServers(Context context) {
        ConnectivityManager cm = util.get_connectivity_manager(context);
        Network[] networks;
        if (Integer.parseInt("") != 0) {
            cm = null;
            networks = null;
        } else {
            networks = cm.getAllNetworks();
        }
        int length = networks.length;
        for (int i = 0; i < length; i++) {
            Network n = networks[i];
            // Disconnected networks are skipped, so a network that is only available, or still
            // connecting, never supplies DNS servers.
            if ((Integer.parseInt("") != 0 ? null : cm.getNetworkInfo(n)).isConnected()) {
                try {
                    LinkProperties lp = cm.getLinkProperties(n);
                    int step;
                    String guard;
                    List<InetAddress> dns_servers;
                    if (Integer.parseInt("") != 0) {
                        step = 7;
                        guard = "";
                        dns_servers = null;
                    } else {
                        // LinkProperties is read inside the try, so a failure here is caught and
                        // ends the whole walk with null.
                        dns_servers = lp.getDnsServers();
                        guard = "";
                        step = 10;
                    }
                    zerr.comp log;
                    StringBuilder sb;
                    if (step != 0) {
                        log = logger;
                        sb = new StringBuilder();
                        guard = "";
                    } else {
                        log = null;
                        dns_servers = null;
                        sb = null;
                    }
                    int parseInt = Integer.parseInt(guard);
                    int check = 1;
                    int factor;
                    int divisor;
                    if (parseInt != 0) {
                        factor = 1;
                        divisor = 1;
                    } else {
                        check = ConfigHelper.indexOf();
                        factor = 5;
                        divisor = check;
                    }
                    String label;
                    if (check * factor % divisor != 0) {
                        label = ConfigHelper.indexOf("", 100);
                    } else {
                        label = "";
                    }
                    // The raw server list is logged at notice level before conversion, including
                    // when it is null.
                    log.notice(sb.append(Integer.parseInt("") == 0 ? ConfigHelper.indexOf(label, -40) : label)
                            .append(dns_servers).toString());
                    if (dns_servers == null) {
                        return null;
                    }
                    // getHostAddress gives textual addresses; IPv6 DNS servers are kept here,
                    // unlike in resolveIpv4Addresses, so the result may mix both families.
                    ArrayList<String> dns_servers_ips = new ArrayList<>();
                    for (InetAddress dns_server : dns_servers) {
                        dns_servers_ips.add(dns_server.getHostAddress());
                    }
                    return dns_servers_ips.toArray(new String[0]);
                } catch (Exception ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * One random IPv4 address for host, with no allow-list filtering, or null when resolution
     * yields no IPv4 address.
     */
    static Inet4Address resolveIpv4(String host) {
        try {
            // A null allow-list skips the empty-list check in pickAddress and accepts the first
            // address after shuffling.
            return pickAddress(host, null);
        } catch (dev_util.IOException ignored) {
        }
        return null;
    }

    /**
     * Fills a four-slot array of property keys, then reads each key through a static String getter
     * found by reflection on a class loaded by name. Values matching either of two regular
     * expressions are kept. Duplicates are dropped while first-seen order is kept, so two keys
     * holding the same server give one entry. Returns null when nothing matched or when reflection
     * fails; a failure is also reported through util.perr.
     */
    @SuppressLint("PrivateApi")
    private static String[] getSystemDnsServers() {
        int headCheck = ConfigHelper.indexOf();
        String headText = headCheck * 3 % headCheck == 0 ? "" : ConfigHelper.indexOf("", 16);
        int headStep;
        if (Integer.parseInt("") != 0) {
            headStep = 4;
        } else {
            ConfigHelper.indexOf(headText, 5);
            headStep = 7;
        }
        int prepCheck;
        int prepDivisor;
        if (headStep != 0) {
            prepCheck = ConfigHelper.indexOf();
            prepDivisor = prepCheck;
        } else {
            prepCheck = 1;
            prepDivisor = 1;
        }
        String prepText = prepCheck * 5 % prepDivisor != 0 ? Codes.valueOf(59, "")
                : "";
        int parseInt = Integer.parseInt("");
        String lastGuard = "";
        int errorFactor = 2;
        String sizeGuard;
        int sizeStep;
        if (parseInt != 0) {
            sizeGuard = "";
            sizeStep = 15;
        } else {
            ConfigHelper.indexOf(prepText, 183);
            sizeGuard = "";
            sizeStep = 2;
        }
        int arrayStep;
        int size;
        if (sizeStep != 0) {
            sizeGuard = "";
            arrayStep = 0;
            size = 4;
        } else {
            arrayStep = sizeStep + 9;
            size = 1;
        }
        String[] dnsKeys;
        if (Integer.parseInt(sizeGuard) != 0) {
            arrayStep += 8;
            dnsKeys = null;
        } else {
            // Four keys, stored at positions 0 to 3 in order; position tracks the next free slot
            // as each key is added.
            dnsKeys = new String[size];
            arrayStep += 5;
        }
        int firstKeyCheck;
        int firstKeyDivisor;
        int firstKeyFactor;
        int firstSlot;
        if (arrayStep != 0) {
            firstKeyCheck = ConfigHelper.indexOf();
            firstKeyDivisor = firstKeyCheck;
            firstKeyFactor = 3;
            firstSlot = 0;
        } else {
            firstKeyCheck = 1;
            firstKeyDivisor = 1;
            firstKeyFactor = 1;
            firstSlot = 1;
        }
        String firstKey;
        if (firstKeyCheck * firstKeyFactor % firstKeyDivisor != 0) {
            firstKey = Codes.valueOf(19,
                    "");
        } else {
            firstKey = "";
        }
        int firstKeyStep;
        String firstGuard;
        if (Integer.parseInt("") != 0) {
            firstKeyStep = 12;
            firstGuard = "";
        } else {
            firstKey = ConfigHelper.indexOf(firstKey, 49);
            firstGuard = "";
            firstKeyStep = 3;
        }
        int position;
        if (firstKeyStep != 0) {
            dnsKeys[firstSlot] = firstKey;
            firstGuard = "";
            position = 1;
        } else {
            position = 0;
        }
        int secondKeyCheck;
        int secondKeyDivisor;
        int secondKeyFactor;
        if (Integer.parseInt(firstGuard) != 0) {
            position = 1;
            secondKeyCheck = 1;
            secondKeyDivisor = 1;
            secondKeyFactor = 1;
        } else {
            secondKeyCheck = ConfigHelper.indexOf();
            secondKeyDivisor = secondKeyCheck;
            secondKeyFactor = 4;
        }
        String secondKey;
        if (secondKeyCheck * secondKeyFactor % secondKeyDivisor != 0) {
            secondKey = ConfigHelper.indexOf("", 88);
        } else {
            secondKey = "";
        }
        int secondParseInt = Integer.parseInt("");
        int errorStep = 11;
        String secondGuard;
        int secondKeyStep;
        if (secondParseInt != 0) {
            secondGuard = "";
            secondKeyStep = 11;
        } else {
            secondKey = ConfigHelper.indexOf(secondKey, 3);
            secondGuard = "";
            secondKeyStep = 15;
        }
        if (secondKeyStep != 0) {
            // Second key; position moves on to 2 afterwards.
            dnsKeys[position] = secondKey;
            secondGuard = "";
            position = 2;
        }
        int thirdKeyCheck;
        int thirdKeyDivisor;
        int thirdKeyFactor;
        if (Integer.parseInt(secondGuard) != 0) {
            thirdKeyCheck = 1;
            thirdKeyDivisor = 1;
            thirdKeyFactor = 1;
        } else {
            thirdKeyCheck = ConfigHelper.indexOf();
            thirdKeyDivisor = thirdKeyCheck;
            thirdKeyFactor = 3;
        }
        String thirdKey;
        if (thirdKeyCheck * thirdKeyFactor % thirdKeyDivisor == 0) {
            thirdKey = "";
        } else {
            thirdKey = Codes.valueOf(110, "");
        }
        int thirdKeyStep;
        if (Integer.parseInt("") != 0) {
            lastGuard = "";
            thirdKeyStep = 9;
        } else {
            thirdKey = ConfigHelper.indexOf(thirdKey, -6);
            thirdKeyStep = 7;
        }
        if (thirdKeyStep != 0) {
            // Third key; position moves on to 3, leaving only the final slot.
            dnsKeys[position] = thirdKey;
            lastGuard = "";
            position = 3;
        }
        int fourthKeyCheck;
        int fourthKeyDivisor;
        int fourthKeyFactor;
        if (Integer.parseInt(lastGuard) != 0) {
            fourthKeyCheck = 1;
            fourthKeyDivisor = 1;
            fourthKeyFactor = 1;
        } else {
            fourthKeyCheck = ConfigHelper.indexOf();
            fourthKeyDivisor = fourthKeyCheck;
            fourthKeyFactor = 2;
        }
        String fourthKey;
        if (fourthKeyCheck * fourthKeyFactor % fourthKeyDivisor != 0) {
            fourthKey = Codes.valueOf(76, "");
        } else {
            fourthKey = "";
        }
        // Fourth and last key, written into slot 3, which completes the array that the loop below
        // walks.
        dnsKeys[position] = Integer.parseInt("") == 0 ? ConfigHelper.indexOf(fourthKey, 4) : fourthKey;
        ArrayList<String> dnsNames = new ArrayList<>();
        try {
            int classCheck = ConfigHelper.indexOf();
            Class<?> kls = Class.forName(ConfigHelper.indexOf(classCheck * 5 % classCheck != 0
                    ? Codes.valueOf(63, "")
                    : "", 357));
            int methodCheck = ConfigHelper.indexOf();
            // The getter takes one String argument, the key, and is invoked statically, so no
            // instance of kls is needed.
            final Method getString = kls.getMethod(ConfigHelper.indexOf(methodCheck * 4 % methodCheck == 0 ? ""
                    : ConfigHelper.indexOf("",
                    86), 351), String.class);
            for (String key : dnsKeys) {
                Object[] args;
                Object[] invokeArgs;
                int argStep;
                if (Integer.parseInt("") != 0) {
                    args = null;
                    invokeArgs = null;
                    argStep = 13;
                } else {
                    args = new Object[1];
                    invokeArgs = args;
                    argStep = 5;
                }
                if (argStep != 0) {
                    args[0] = key;
                }
                // null is the receiver because the method is static. A null result means the key
                // is unset and is skipped without affecting the others.
                String value = (String) getString.invoke(null, invokeArgs);
                if (value != null) {
                    int firstPatternCheck = ConfigHelper.indexOf();
                    // A value is kept if it matches the first pattern or, failing that, the
                    // second; values matching neither are skipped with continue. matches requires
                    // the whole value to fit, not a substring.
                    if (!value.matches(ConfigHelper.indexOf(firstPatternCheck * 2 % firstPatternCheck == 0 ? ""
                            : ConfigHelper.indexOf("", 65), 5))) {
                        int secondPatternCheck = ConfigHelper.indexOf();
                        if (!value.matches(ConfigHelper.indexOf(secondPatternCheck * 3 % secondPatternCheck != 0
                                ? ConfigHelper.indexOf("", 54)
                                : "", 77))) {
                            continue;
                        }
                    }
                    // Linear contains on an ArrayList keeps insertion order and costs little for
                    // at most four values.
                    if (!dnsNames.contains(value)) {
                        dnsNames.add(value);
                    }
                }
            }
            zerr.comp log = logger;
            StringBuilder sb = new StringBuilder();
            int listCheck;
            int listDivisor;
            int listFactor;
            if (Integer.parseInt("") != 0) {
                listCheck = 1;
                listDivisor = 1;
                listFactor = 1;
            } else {
                listCheck = ConfigHelper.indexOf();
                listDivisor = listCheck;
                listFactor = 4;
            }
            String label;
            if (listCheck * listFactor % listDivisor == 0) {
                label = "";
            } else {
                label = ConfigHelper.indexOf("", 104);
            }
            int labelStep;
            if (Integer.parseInt("") != 0) {
                labelStep = 14;
            } else {
                label = ConfigHelper.indexOf(label, 138);
                labelStep = 2;
            }
            if (labelStep != 0) {
                sb.append(label);
                sb.append(dnsNames);
            }
            // The collected list is logged at notice level even when it is empty.
            log.notice(sb.toString());
            // An empty result falls through to the final null, matching the other DNS routes,
            // which also use null for nothing found.
            if (dnsNames.size() > 0) {
                return dnsNames.toArray(new String[0]);
            }
        } catch (Exception e) {
            // Any failure to load the class, find the getter or invoke it lands here. It is
            // reported with the exception text from zerr.e2s, and the method then returns null.
            int errorCheck;
            int errorDivisor;
            if (Integer.parseInt("") != 0) {
                errorCheck = 1;
                errorDivisor = 1;
                errorFactor = 1;
            } else {
                errorCheck = ConfigHelper.indexOf();
                errorDivisor = errorCheck;
            }
            String errorName;
            if (errorCheck * errorFactor % errorDivisor == 0) {
                errorName = "";
            } else {
                errorName = ConfigHelper.indexOf("", 25);
            }
            if (Integer.parseInt("") == 0) {
                errorName = ConfigHelper.indexOf(errorName, 5);
                errorStep = 13;
            }
            String errorText;
            String extra;
            if (errorStep != 0) {
                errorText = zerr.e2s(e);
                extra = "";
            } else {
                errorText = null;
                extra = null;
            }
            util.perr(zerr.LERR, errorName, errorText, extra, true);
        }
        return null;
    }

    /**
     * Calls a no-argument ConnectivityManager method found by reflection, with its name from
     * Codes.valueOf, and extracts DNS properties from the result through readDnsProperties. Any
     * exception, including a missing method or a failure inside readDnsProperties, becomes null,
     * and so does a null result.
     */
    static String[] getDnsServersFromConnectivity(Context context) {
        try {
            int parseInt = Integer.parseInt("");
            int check = 1;
            int step;
            int code;
            if (parseInt != 0) {
                step = 13;
                code = 1;
            } else {
                step = 6;
                code = -58;
            }
            int factor;
            int divisor;
            if (step != 0) {
                check = Codes.valueOf();
                factor = 3;
                divisor = check;
            } else {
                factor = 1;
                divisor = 1;
            }
            String methodName = check * factor % divisor != 0 ? Codes.valueOf(78, "")
                    : "";
            Method m = ConnectivityManager.class.getMethod(Codes.valueOf(code, methodName));
            // getMethod only finds public methods, so the call is made on the manager obtained
            // from util.get_connectivity_manager with no arguments.
            Object lp = m.invoke(util.get_connectivity_manager(context));
            return (lp != null) ? readDnsProperties(lp) : null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * True when the whole host string matches ipPattern. Matcher.matches demands a full match, so
     * a literal with trailing text is treated as a host name.
     */
    private static boolean isIpLiteral(String host) {
        try {
            return ipPattern.matcher(host).matches();
        } catch (dev_util.IOException e) {
            return false;
        }
    }

}
