/*
 * Stand-in for the app's catalog server, which can't be had. A small HTTP server (the JDK's
 * HttpServer) on 127.0.0.1, at the port of the setting that the app ships with
 * (src/main/res/raw/base_url.json), serving the data files beside this class, and under the image
 * base URL a plain PNG of one colour for each logo that the catalog names. Reports (endpoint
 * "report") are appended to target/reports.txt, one line each with the decoded fields.
 *
 * Run it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=stub.server.CatalogServer
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class CatalogServer {
  /** The project folder: Maven runs the tests there. */
  static final Path PROJECT = Paths.get(System.getProperty("user.dir"));
  static final Path DATA = PROJECT.resolve("stubs/server");
  static final Path REPORTS = PROJECT.resolve("target/reports.txt");

  private final HttpServer server;
  /** Handlers by path under the main base URL (the "api/" part). */
  private final Map<String, HttpHandler> api = new LinkedHashMap<>();

  private CatalogServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    api.put("catalog", exchange -> send(exchange, 200, "application/json", Files.readAllBytes(DATA.resolve("catalog.json"))));
    api.put("app.apk", exchange -> send(exchange, 200, "application/vnd.android.package-archive", apk()));
    // The same in chunks, with no Content-Length.
    api.put("app-unsized.apk", exchange -> {
      exchange.sendResponseHeaders(200, 0);
      exchange.getResponseBody().write(apk());
    });
    Streams streams = new Streams(mainUrl());
    api.put("details", streams::details);
    api.put("key", streams::key);
    api.put("self", streams::self);
    api.put("report", this::report);
    server.createContext(mainPath(), this::dispatch);
    server.createContext(url("image").getPath(), this::image);
    server.createContext("/media/", streams::media);
    server.createContext("/secure/", streams::media);
  }

  /** The update the catalog's app.link may point at: a small archive standing in for an APK. */
  static byte[] apk() throws IOException {
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
      zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
      zip.write("<manifest package=\"dev.stm.tech\" android:versionCode=\"2\"/>\n".getBytes(StandardCharsets.UTF_8));
      zip.closeEntry();
    }
    return bytes.toByteArray();
  }

  /** Starts the server at the port of the app's setting. */
  public static CatalogServer start() throws IOException {
    CatalogServer s = new CatalogServer(mainUrl().getPort());
    s.server.start();
    return s;
  }

  public void stop() {
    server.stop(0);
  }

  static URI mainUrl() throws IOException {
    return url("main");
  }

  static URI url(String key) throws IOException {
    String setting = Files.readString(PROJECT.resolve("src/main/res/raw/base_url.json"));
    Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").matcher(setting);
    if (!m.find()) {
      throw new IOException("base_url.json has no " + key + " URL");
    }
    return URI.create(m.group(1));
  }

  static String mainPath() throws IOException {
    return mainUrl().getPath();
  }

  private void dispatch(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath().substring(mainPath().length());
      HttpHandler handler = api.get(path);
      if (handler == null) {
        send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
      } else {
        handler.handle(exchange);
      }
    } finally {
      exchange.close();
    }
  }

  /** A channel report: its query fields decoded, tab-separated as name=value, one line each. */
  private void report(HttpExchange exchange) throws IOException {
    StringBuilder line = new StringBuilder();
    String query = exchange.getRequestURI().getRawQuery();
    for (String field : (query == null ? "" : query).split("&")) {
      int eq = field.indexOf('=');
      if (eq < 0) continue;
      line.append(line.length() == 0 ? "" : "\t").append(URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8))
          .append('=').append(URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
    }
    Files.createDirectories(REPORTS.getParent());
    Files.writeString(REPORTS, line.append('\n'), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    System.out.println("Report recorded in " + REPORTS + ": " + line.toString().trim());
    send(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
  }

  /** A logo that the catalog names (e.g. ch/100.png): 64 x 64 pixels of a colour taken from its path. */
  private void image(HttpExchange exchange) throws IOException {
    try {
      String logo = exchange.getRequestURI().getPath().substring(url("image").getPath().length());
      if (!Files.readString(DATA.resolve("catalog.json")).contains("\"" + logo + "\"")) {
        send(exchange, 404, "text/plain", ("no image " + logo).getBytes(StandardCharsets.UTF_8));
        return;
      }
      int[] pixels = new int[64 * 64];
      Arrays.fill(pixels, Color.HSBtoRGB((logo.hashCode() & 0xff) / 256f, 0.6f, 0.8f));
      BufferedImage png = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
      png.setRGB(0, 0, 64, 64, pixels, 0, 64);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(png, "png", out);
      send(exchange, 200, "image/png", out.toByteArray());
    } finally {
      exchange.close();
    }
  }

  static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws Exception {
    start();
    System.out.println("Catalog server stand-in at " + mainUrl());
    Thread.currentThread().join();
  }
}
