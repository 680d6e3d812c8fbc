/*
 * Part of the catalog server stand-in (see CatalogServer): the stream side of the protocol. It
 * answers the stream-details request from details.json, runs the key chain of the "self" streams,
 * and serves the short media files in media/, checking the signature of the signed links.
 * Encoded fields are made as the app decodes them: two filler characters, then Base64.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Serves the stream side of the catalog server from details.json, which is read again on every
 * request, so edits apply without a restart. A details request returns either a stream link or,
 * for a "self" entry, round 0 of a key chain: an encoded token describing a request plus an
 * encoded key URL. The caller fetches the key with that round's headers and body, posts it to
 * self, and receives the next round until the last round yields the stream link. Media under
 * media/ and secure/ is served with byte-range support, and secure links must carry a hash
 * signature built with the channel's key and the caller's ip. The key, self and signed methods
 * read only link 0 of a channel.
 */
final class Streams {
  private static final Gson GSON = new Gson();
  private final URI root;

  Streams(URI mainUrl) {
    // Resolving "/" drops the main URL's path, so relative links in details.json resolve against
    // the server root rather than under the API path.
    root = mainUrl.resolve("/");
  }

  private static JsonObject data() throws IOException {
    return GSON.fromJson(Files.readString(CatalogServer.DATA.resolve("details.json")), JsonObject.class);
  }

  /** The entry of a channel's link, or null. */
  private static JsonObject entry(String channel, int link) throws IOException {
    // The channel's value must be an array. A missing channel or an out-of-range link gives null;
    // for example, link 2 of a channel with two links gives null.
    JsonArray links = data().getAsJsonArray(channel);
    return links == null || link < 0 || link >= links.size() ? null : links.get(link).getAsJsonObject();
  }

  private static String text(JsonObject o, String key) {
    // A missing key gives "" rather than null, so the reply always carries the field.
    return o.has(key) ? o.get(key).getAsString() : "";
  }

  static String encode(String plain) {
    // For example, "{}" encodes to "xxe30=".
    return "xx" + Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
  }

  static Map<String, String> query(String raw) {
    Map<String, String> q = new HashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        int eq = pair.indexOf('=');
        // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its last
        // value; "+" decodes to a space, which is why signed escapes it first.
        if (eq > 0) {
          q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
      }
    }
    return q;
  }

  /** GET details?id=ID&quality=LINK&type=T: 404 for an unknown channel, status "error" for an unknown link. */
  void details(HttpExchange exchange) throws IOException {
    Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
    String id = q.getOrDefault("id", "");
    // An unknown or missing id gets a 404, while a known id with a bad link index gets 200 with
    // status "error".
    if (!data().has(id)) {
      CatalogServer.send(exchange, 404, "application/json", "{\"status\":\"error\",\"message\":\"no such channel\"}".getBytes(StandardCharsets.UTF_8));
      return;
    }
    // A missing quality means link 0; a non-numeric one throws, and no reply is sent.
    JsonObject e = entry(id, Integer.parseInt(q.getOrDefault("quality", "0")));
    JsonObject reply = new JsonObject();
    if (e == null) {
      reply.addProperty("status", "error");
      reply.addProperty("message", "no such link");
    } else {
      String method = e.has("method") ? text(e, "method") : "plain";
      JsonObject d = new JsonObject();
      d.addProperty("id", id);
      d.addProperty("name", text(e, "name"));
      d.addProperty("method", method);
      d.addProperty("drm", e.has("drm") && e.get("drm").getAsBoolean());
      d.addProperty("lUrl", text(e, "lUrl"));
      d.addProperty("h", encode(e.has("h") ? e.get("h").toString() : "{}"));
      d.addProperty("mhp", e.has("mhp") && e.get("mhp").getAsBoolean());
      d.addProperty("ua", text(e, "ua"));
      d.addProperty("ref", text(e, "ref"));
      // This echoes the address the server sees, the same one that signed hashes, so the caller
      // can build a matching signature.
      d.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
      d.addProperty("ext", text(e, "ext"));
      // For a self stream the link is the first key URL rather than the stream itself.
      if (method.equals("self")) {
        d.addProperty("token", token(e, 0));
        d.addProperty("link", encode(keyUrl(id, 0)));
      } else {
        // signed uses element 0 of this same token array as the channel's key.
        d.addProperty("token", encode(e.has("token") ? e.get("token").toString() : "[]"));
        d.addProperty("link", root.resolve(text(e, "link")).toString());
      }
      reply.addProperty("status", "ok");
      reply.addProperty("message", "");
      reply.add("data", d);
    }
    CatalogServer.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** Round n of a self stream: [type, headers, HTTP method, body], the headers and body encoded. */
  private static String token(JsonObject e, int n) {
    // Each round in details.json is [type, headers object, method number, body string]; a round
    // index past the array throws.
    JsonArray r = e.getAsJsonArray("self").get(n).getAsJsonArray();
    JsonArray t = new JsonArray();
    t.add(r.get(0).getAsString());
    t.add(encode(r.get(1).toString()));
    t.add(r.get(2).getAsString());
    t.add(encode(r.get(3).getAsString()));
    return encode(t.toString());
  }

  private String keyUrl(String id, int n) throws IOException {
    // The URL is built by plain concatenation, so the main URL must end with "/" for this to reach
    // the key endpoint.
    return CatalogServer.mainUrl() + "key?ch=" + id + "&round=" + n;
  }

  private static String key(String id, int n) {
    // This is the secret that key hands out and self checks; for example, channel "7" in round 1
    // gives "key-7-1".
    return "key-" + id + "-" + n;
  }

  /** The key request of a self round: it must carry the round's headers and, for a POST, its body. */
  void key(HttpExchange exchange) throws IOException {
    Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
    String id = q.getOrDefault("ch", "");
    int n = Integer.parseInt(q.getOrDefault("round", "0"));
    JsonObject e = entry(id, 0);
    // A round past the array throws rather than refusing.
    JsonArray r = e == null || !e.has("self") ? null : e.getAsJsonArray("self").get(n).getAsJsonArray();
    boolean ok = r != null;
    if (ok) {
      for (Map.Entry<String, JsonElement> h : r.get(1).getAsJsonObject().entrySet()) {
        // Every header listed for the round must be present with exactly that value; any extra
        // headers are ignored.
        ok &= h.getValue().getAsString().equals(exchange.getRequestHeaders().getFirst(h.getKey()));
      }
      // Only method 1 has its body checked, and the body must match exactly.
      if (r.get(2).getAsInt() == 1) {
        ok &= r.get(3).getAsString().equals(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    CatalogServer.send(exchange, ok ? 200 : 403, "text/plain", (ok ? key(id, n) : "refused").getBytes(StandardCharsets.UTF_8));
  }

  /** POST self (type, data, source): the next round's token and key link, or the stream's link after the last. */
  void self(HttpExchange exchange) throws IOException {
    Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    // The source is the key URL the caller used, and its ch and round name the step. A missing
    // source yields no query and round -1, which is refused.
    Map<String, String> source = query(URI.create(form.getOrDefault("source", "")).getRawQuery());
    String id = source.getOrDefault("ch", "");
    int n = Integer.parseInt(source.getOrDefault("round", "-1"));
    JsonObject e = entry(id, 0);
    JsonArray rounds = e == null ? null : e.getAsJsonArray("self");
    // The step is refused unless data equals the key issued for that round and type equals that
    // round's type.
    if (rounds == null || n < 0 || n >= rounds.size() || !key(id, n).equals(form.get("data"))
        || !rounds.get(n).getAsJsonArray().get(0).getAsString().equals(form.get("type"))) {
      CatalogServer.send(exchange, 403, "application/json", "{\"status\":\"error\"}".getBytes(StandardCharsets.UTF_8));
      return;
    }
    JsonObject reply = new JsonObject();
    reply.addProperty("status", "ok");
    // With three rounds, posting round 0 returns round 1's token and key URL, and posting round 2
    // returns the stream link.
    if (n + 1 < rounds.size()) {
      reply.addProperty("token", token(e, n + 1));
      reply.addProperty("link", encode(keyUrl(id, n + 1)));
    } else {
      reply.addProperty("link", root.resolve(text(e, "link")).toString());
    }
    CatalogServer.send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** GET media/FILE, or secure/ID/FILE with a valid signature of channel ID's key. */
  void media(HttpExchange exchange) throws IOException {
    // The exchange is closed even if serve throws.
    try {
      serve(exchange);
    } finally {
      exchange.close();
    }
  }

  private void serve(HttpExchange exchange) throws IOException {
    // "/secure/7/a.mp4" splits to "", "secure", "7", "a.mp4". Only the last segment picks the
    // file, so secure and plain links to the same name serve the same bytes.
    String[] path = exchange.getRequestURI().getPath().split("/");
    String file = path[path.length - 1];
    if (path[1].equals("secure") && !signed(exchange, path[2])) {
      CatalogServer.send(exchange, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
      return;
    }
    Path media = CatalogServer.DATA.resolve("media").resolve(file).normalize();
    // Normalizing and then checking the prefix keeps the lookup inside media/.
    if (!media.startsWith(CatalogServer.DATA.resolve("media")) || !Files.isRegularFile(media)) {
      CatalogServer.send(exchange, 404, "text/plain", new byte[0]);
      return;
    }
    byte[] body = Files.readAllBytes(media);
    String type = file.endsWith(".wav") ? "audio/wav" : "video/mp4";
    String range = exchange.getRequestHeaders().getFirst("Range");
    // Only "bytes=FROM-" and "bytes=FROM-TO" are honoured; any other Range value gets the whole
    // file with status 200. For a 1000-byte file, "bytes=100-" sends bytes 100 to 999, which is
    // 900 bytes.
    if (range != null && range.matches("bytes=\\d+-\\d*")) {
      String[] r = range.substring(6).split("-", -1);
      int from = Integer.parseInt(r[0]);
      int to = r[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(r[1]), body.length - 1);
      exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
      byte[] part = new byte[Math.max(0, to - from + 1)];
      System.arraycopy(body, from, part, 0, part.length);
      CatalogServer.send(exchange, 206, type, part);
    } else {
      CatalogServer.send(exchange, 200, type, body);
    }
  }

  /**
   * The signature of a wms (MD5) or hd (SHA-256) link: the hash over id, ip, key, server time
   * and valid minutes must match, with the key of the channel and the caller's ip, and the link
   * must still be valid.
   */
  private boolean signed(HttpExchange exchange, String channel) throws IOException {
    JsonObject e = entry(channel, 0);
    // Escaping "+" keeps Base64 plus signs intact through decoding. wmsAuthSign selects MD5, and
    // otherwise stmAuthSign with SHA-256 is used.
    Map<String, String> q = query(exchange.getRequestURI().getRawQuery().replace("+", "%2B"));
    String digest = q.containsKey("wmsAuthSign") ? "MD5" : "SHA-256";
    String sign = q.containsKey("wmsAuthSign") ? q.get("wmsAuthSign") : q.get("stmAuthSign");
    if (e == null || sign == null) {
      return false;
    }
    try {
      // The decoded signature is itself a query string carrying id, server_time, hash_value and
      // validminutes.
      Map<String, String> s = query(new String(Base64.getDecoder().decode(sign), StandardCharsets.UTF_8).replace("+", "%2B"));
      String key = e.getAsJsonArray("token").get(0).getAsString();
      String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
      // The fields are joined with no separators before hashing.
      String plain = s.getOrDefault("id", "") + ip + key + s.get("server_time") + s.get("validminutes");
      String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance(digest).digest(plain.getBytes(StandardCharsets.UTF_8)));
      // server_time is read as month/day/year and a 12-hour time with AM or PM, in GMT.
      SimpleDateFormat format = new SimpleDateFormat("M/d/y h:m:s a", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("GMT"));
      Date time = format.parse(s.get("server_time"));
      long validMs = Long.parseLong(s.get("validminutes")) * 60_000;
      // The link is valid within validminutes on either side of now; for example, 5 allows 300000
      // ms. Any missing field or parse error returns false.
      return hash.equals(s.get("hash_value")) && Math.abs(System.currentTimeMillis() - time.getTime()) <= validMs;
    } catch (Exception ex) {
      return false;
    }
  }
}
