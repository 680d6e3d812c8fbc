/*
 * Turns library archives into inputs a plain compiler build can use. main reads the archive list,
 * unpacks code and resources only when a stamp shows the inputs changed, and rewrites the resource
 * XML so aapt 1 accepts it. It then links everything with aapt and turns aapt's symbol table into
 * R source files. The shared static fields are set by main and readFrameworkAttrs before anything
 * else runs, so the calls must keep main's order: frameworkAttrs is filled before any rewriting,
 * and runAapt finishes before writeR reads R.txt. Lib records carry each archive's resource
 * folder, manifest package and own R.txt from the unpack loop to aapt and R generation.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step that stands in for the Android Gradle plugin (run by exec-maven-plugin in
 * generate-sources).
 *
 * 1. Unpacks every AAR's classes.jar and libs/*.jar into the output folder, so that kotlinc, javac
 *    and Surefire see them.
 * 2. Copies each AAR's res/ into target/android/res, rewritten for Debian's aapt 1 (API 29).
 * 3. Links the app's and the AARs' resources with aapt against framework-res.apk.
 * 4. Writes compact R classes from aapt's R.txt: the app's package and the extra packages in full,
 *    each AAR's package with the symbols of its own R.txt.
 *
 * Arguments: genDir classesDir appPackage baseDir [extraPackage ...]
 */
public class AndroidPrep {
  /**
   * Used twice: dumped to learn which android: attributes exist, and passed to aapt as the -I
   * include when linking.
   */
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  /**
   * Inserted into styleable arrays by restoreLStar; those arrays are kept sorted, so where it
   * lands depends on this value.
   */
  static final int LSTAR = 0x01010647;

  /**
   * Set once by main from the arguments; every later step resolves its paths against these.
   */
  static Path gen, classes, base;
  static String appPackage;
  /**
   * Attribute names without the "android:" prefix, filled by readFrameworkAttrs; the rewrite
   * filters keep an android: attribute only when its name is in here.
   */
  static Set<String> frameworkAttrs = new HashSet<>();

  public static void main(String[] args) throws Exception {
    gen = Paths.get(args[0]);
    classes = Paths.get(args[1]);
    appPackage = args[2];
    base = Paths.get(args[3]);
    // Arguments after the fourth are extra packages; with exactly four arguments this list is
    // empty.
    List<String> extraPackages = Arrays.asList(args).subList(4, args.length);
    Files.createDirectories(gen);
    Files.createDirectories(classes);

    // aars.txt holds archive paths joined by the platform path separator; trim drops a trailing
    // newline, and empty pieces, such as those from a doubled separator, are skipped below.
    String list = new String(Files.readAllBytes(gen.resolve("aars.txt")), StandardCharsets.UTF_8).trim();
    List<Path> aars = new ArrayList<>();
    for (String p : list.split(File.pathSeparator)) {
      if (!p.isEmpty()) aars.add(Paths.get(p));
    }

    // Runs on every build, even when nothing is unpacked, because the rewrite filters and aapt's
    // input both depend on this set.
    readFrameworkAttrs();

    Path stamp = gen.resolve("aars.stamp");
    // The stamp records the archive list and the classes folder. Unpacking and rewriting are
    // redone when the stamp is missing or differs, or when classes/androidx has disappeared, for
    // example after the output folder was cleaned; otherwise the files unpacked and rewritten
    // earlier are reused as they are.
    String stampText = list + "\n" + classes;
    boolean fresh = !Files.exists(stamp)
        || !new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(stampText)
        || !Files.exists(classes.resolve("androidx"));

    Path resRoot = gen.resolve("res");
    List<Lib> libs = new ArrayList<>();
    Map<String, String> macros = new HashMap<>();
    // Each archive is opened even when nothing needs unpacking, because its manifest package and
    // R.txt are needed by writeR on every run.
    for (Path aar : aars) {
      Lib lib = new Lib();
      lib.name = libName(aar);
      lib.res = resRoot.resolve(lib.name);
      try (ZipFile zip = new ZipFile(aar.toFile())) {
        ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
        if (manifest != null) {
          // Takes the first package="..." found anywhere in the manifest text; with no match pkg
          // stays null, and writeR then writes no R class for this archive.
          Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, manifest));
          if (m.find()) lib.pkg = m.group(1);
        }
        ZipEntry rtxt = zip.getEntry("R.txt");
        if (rtxt != null) lib.rtxt = read(zip, rtxt);
        if (fresh) {
          for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
            ZipEntry entry = e.nextElement();
            String n = entry.getName();
            // Jars from all archives go into one folder, so a class present in two archives ends
            // up as the copy from the later archive.
            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
              unjar(zip.getInputStream(entry), classes);
            } else if (n.startsWith("res/") && !entry.isDirectory()) {
              // Drops the leading "res/", so res/values/values.xml lands at res/<lib
              // name>/values/values.xml.
              Path target = lib.res.resolve(n.substring(4));
              Files.createDirectories(target.getParent());
              try (InputStream in = zip.getInputStream(entry)) {
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
              }
            }
          }
        }
      }
      libs.add(lib);
    }

    if (fresh) {
      // Macros are defined in one AAR and used in others, so they are read first.
      for (Lib lib : libs) collectMacros(lib.res, macros);
      // Runs only after every archive's macros are collected, since a file may use a macro that
      // another archive defines.
      for (Lib lib : libs) rewriteRes(lib.res, macros);
      // Written only after every archive has been unpacked and rewritten.
      Files.write(stamp, stampText.getBytes(StandardCharsets.UTF_8));
    }

    runAapt(libs);
    writeR(libs, extraPackages);
  }

  static class Lib {
    String name, pkg, rtxt;
    Path res;
  }

  /**
   * Example: .../repository/org/example/widget/<version>/widget.aar gives "example.widget", the
   * last group folder and the artifact folder.
   */
  static String libName(Path aar) {
    // ~/.m2/repository/<group path>/<artifact>/<version>/<file>.aar
    Path version = aar.getParent();
    Path artifact = version.getParent();
    return artifact.getParent().getFileName() + "." + artifact.getFileName();
  }

  static String read(ZipFile zip, ZipEntry entry) throws IOException {
    try (InputStream in = zip.getInputStream(entry)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Expands a jar stream into out. The stream wraps the archive entry, and Files.copy reads only
   * to the end of the current jar entry each time.
   */
  static void unjar(InputStream raw, Path out) throws IOException {
    ZipInputStream in = new ZipInputStream(raw);
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      String n = e.getName();
      // && binds tighter than ||, so an entry is skipped when it is a directory, or when it sits
      // under META-INF/ and is not a .kotlin_module file; the Kotlin compiler reads those files.
      if (e.isDirectory() || n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
      Path target = out.resolve(n);
      Files.createDirectories(target.getParent());
      Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void readFrameworkAttrs() throws Exception {
    // stderr is merged into stdout, so the single reader below drains both and the process cannot
    // stall on a full error pipe.
    Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
    // Matches dump lines such as "spec resource 0x... android:attr/textColor" and keeps
    // "textColor"; when nothing matches, the set stays empty and every android: attribute and item
    // is dropped later.
    Pattern attr = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = attr.matcher(line);
        if (m.find()) frameworkAttrs.add(m.group(1));
      }
    }
    // Waits only after the output has been read to its end; the exit code is not checked.
    p.waitFor();
  }

  static List<Path> xmlFiles(Path dir) throws IOException {
    // An archive without res/ has no folder here, so it contributes no files.
    if (!Files.exists(dir)) return List.of();
    try (Stream<Path> s = Files.walk(dir)) {
      return s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
    }
  }

  /**
   * DOTALL lets a macro body span lines, and the lazy .*? makes two macros in one file match
   * separately instead of as one.
   */
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    for (Path f : xmlFiles(res)) {
      // A later definition of a name replaces an earlier one, across all archives in list order.
      String s = Files.readString(f);
      Matcher m = MACRO.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  /** Rewrites an AAR's resources so that aapt 1 accepts them. */
  static void rewriteRes(Path res, Map<String, String> macros) throws IOException {
    if (!Files.exists(res)) return;
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : dirs.collect(Collectors.toList())) {
        // Only the first -vN in the folder name is tested: values-v31 (31 > 29) is deleted, and
        // values-v21 stays.
        Matcher v = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
        if (v.find() && Integer.parseInt(v.group(1)) > 29) deleteTree(dir);
      }
    }
    for (Path f : xmlFiles(res)) {
      String s = Files.readString(f);
      String o = s;
      String folder = f.getParent().getFileName().toString();
      // Macro definitions are removed from every file. A reference is replaced by the macro body
      // only where "@macro/name" is followed by a quote (an attribute value) or is wrapped by >
      // and < (element text).
      s = MACRO.matcher(s).replaceAll("");
      for (Map.Entry<String, String> e : macros.entrySet()) {
        s = s.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
        s = s.replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
      }
      if (folder.startsWith("values")) {
        // <id name="x"/> and an empty <id name="x"></id> both become <item type="id" name="x"/>.
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // A dimen whose value ends in %, e.g. <dimen name="w">50%</dimen>, becomes <item
        // type="dimen" name="w">50%</item>; other dimens are left alone.
        s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        s = cleanStyleables(s);
        s = dropUnknownFrameworkItems(s);
      } else {
        // Every @id/ reference in a layout becomes @+id/, so aapt creates the id even when no
        // values file declares it.
        if (folder.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
        s = dropUnknownFrameworkAttributes(s);
      }
      // Files are rewritten only when some rule changed them.
      if (!s.equals(o)) Files.writeString(f, s);
    }
  }

  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
  /**
   * Group 1 is the name; the rest matches either a self-closing tag or a body up to the next
   * </attr>, so a nested <enum> or <flag> list is replaced together with its attr.
   */
  static final Pattern ATTR_WITH_BODY = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>(.*?)</attr>)", Pattern.DOTALL);

  /**
   * Inside a declare-styleable: a framework attribute (android:x) with a format, or an attribute
   * that the file defines elsewhere, becomes a plain reference; unknown framework attributes go.
   */
  static String cleanStyleables(String s) {
    Set<String> definedOutside = new HashSet<>();
    // Attributes defined outside every declare-styleable are the ones a styleable may reference
    // without redefining them.
    String outside = STYLEABLE.matcher(s).replaceAll("");
    Matcher top = ATTR_WITH_BODY.matcher(outside);
    while (top.find()) definedOutside.add(top.group(1));
    Matcher m = STYLEABLE.matcher(s);
    StringBuilder out = new StringBuilder();
    while (m.find()) {
      String block = m.group(0);
      Set<String> seen = new HashSet<>();
      Matcher a = ATTR_WITH_BODY.matcher(block);
      StringBuilder nb = new StringBuilder();
      while (a.find()) {
        String name = a.group(1);
        String rep;
        // The checks run in order. An unknown framework attribute is removed; a second or later
        // mention of a name in the same block is removed; a framework or outside-defined attribute
        // becomes a bare reference. Example: <attr name="android:text" format="string"/> becomes
        // <attr name="android:text"/>. Anything else is kept as written.
        if (name.startsWith("android:") && !frameworkAttrs.contains(name.substring(8))) {
          rep = "";
        } else if (!seen.add(name)) {
          rep = "";
        } else if (name.startsWith("android:") || definedOutside.contains(name)) {
          rep = "<attr name=\"" + name + "\"/>";
        } else {
          rep = a.group(0);
        }
        // quoteReplacement keeps $ and \ in the XML from being read as group references.
        a.appendReplacement(nb, Matcher.quoteReplacement(rep));
      }
      a.appendTail(nb);
      m.appendReplacement(out, Matcher.quoteReplacement(nb.toString()));
    }
    m.appendTail(out);
    return out.toString();
  }

  static String dropUnknownFrameworkItems(String s) {
    // Matches style items such as <item name="android:x">...</item>, self-closing or with a body,
    // and removes those whose attribute the framework set lacks.
    Matcher m = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL).matcher(s);
    StringBuilder out = new StringBuilder();
    while (m.find()) {
      m.appendReplacement(out, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group(0) : ""));
    }
    m.appendTail(out);
    return out.toString();
  }

  static String dropUnknownFrameworkAttributes(String s) {
    // The match takes the leading whitespace, so removing an unknown android:x="..." attribute
    // leaves no doubled space behind.
    Matcher m = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"").matcher(s);
    StringBuilder out = new StringBuilder();
    while (m.find()) {
      m.appendReplacement(out, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group(0) : ""));
    }
    m.appendTail(out);
    return out.toString();
  }

  static void deleteTree(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse order puts every path after its children, so files and subfolders are deleted
      // before the folder that holds them.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }

  static void runAapt(List<Lib> libs) throws Exception {
    Path rOut = gen.resolve("aapt-r");
    Files.createDirectories(rOut);
    // -m writes R.java under package folders in -J, and --auto-add-overlay lets later -S folders
    // add resources that earlier ones lack.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
    Path appRes = base.resolve("src/main/res");
    // The app's folder is the first -S, and aapt lets the first match from left to right win, so
    // app resources take precedence over library ones with the same name.
    if (Files.exists(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
    for (Lib lib : libs) {
      if (Files.exists(lib.res)) cmd.addAll(List.of("-S", lib.res.toString()));
    }
    Path assets = base.resolve("src/main/assets");
    if (Files.exists(assets)) cmd.addAll(List.of("-A", assets.toString()));
    // --output-text-symbols writes R.txt into gen, which writeR reads next.
    cmd.addAll(List.of("-I", FRAMEWORK, "-J", rOut.toString(), "--output-text-symbols", gen.toString(),
        "-F", gen.resolve("resources.ap_").toString()));
    // Saved before running, so the failure message can point to the exact command line.
    Files.writeString(gen.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    // inheritIO sends aapt's messages straight to the build log.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    if (p.waitFor() != 0) {
      throw new IllegalStateException("aapt failed; the command is in " + gen.resolve("aapt-command.txt"));
    }
  }

  /** One line of R.txt: "int type name value" or "int[] styleable name { ... }". */
  static class Sym {
    /**
     * A plain int symbol uses value and leaves array null; writeRClass and restoreLStar tell the
     * two kinds apart by that null.
     */
    String type, name;
    int value;
    int[] array;
  }

  /**
   * Builds a map from type to name to symbol, both sorted, so the generated classes list members
   * in a stable order. The split limit of 4 keeps the whole "{ a, b }" body in parts[3]; a later
   * line with the same type and name replaces an earlier one.
   */
  static Map<String, Map<String, Sym>> parseR(String text) {
    Map<String, Map<String, Sym>> out = new TreeMap<>();
    for (String line : text.split("\n")) {
      line = line.trim();
      if (line.isEmpty()) continue;
      String[] parts = line.split("\\s+", 4);
      Sym sym = new Sym();
      sym.type = parts[1];
      sym.name = parts[2];
      if (parts[0].equals("int[]")) {
        String body = parts[3].replace("{", "").replace("}", "").trim();
        sym.array = body.isEmpty() ? new int[0]
            : Arrays.stream(body.split(",")).map(String::trim).mapToInt(AndroidPrep::parseInt).toArray();
      } else {
        sym.value = parseInt(parts[3]);
      }
      out.computeIfAbsent(sym.type, k -> new TreeMap<>()).put(sym.name, sym);
    }
    return out;
  }

  static int parseInt(String s) {
    // Hex is parsed as a long and then narrowed, so values with the top bit set still fit:
    // 0x80000000 becomes Integer.MIN_VALUE, where Integer.parseInt would throw.
    return s.startsWith("0x") ? (int) Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
  }

  static void writeR(List<Lib> libs, List<String> extraPackages) throws IOException {
    Map<String, Map<String, Sym>> app = parseR(Files.readString(gen.resolve("R.txt")));
    // Must run before any class is written, since R classes take their values from the app table.
    restoreLStar(app, libs);

    Path rDir = gen.resolve("r");
    // The folder is wiped, so a package no longer in the lists leaves no old R.java behind.
    if (Files.exists(rDir)) deleteTree(rDir);
    List<String> missing = new ArrayList<>();
    List<String> full = new ArrayList<>(extraPackages);
    // The app package and the extra packages get every symbol in aapt's table.
    full.add(0, appPackage);
    for (String pkg : full) writeRClass(rDir, pkg, app, null, missing);

    Map<String, Map<String, Map<String, Sym>>> byPackage = new TreeMap<>();
    for (Lib lib : libs) {
      // Archives without a package or R.txt are skipped, and so are packages already written in
      // full; archives that share a package merge their names into one class.
      if (lib.pkg == null || lib.rtxt == null || full.contains(lib.pkg)) continue;
      Map<String, Map<String, Sym>> wanted = byPackage.computeIfAbsent(lib.pkg, k -> new TreeMap<>());
      for (Map.Entry<String, Map<String, Sym>> t : parseR(lib.rtxt).entrySet()) {
        wanted.computeIfAbsent(t.getKey(), k -> new TreeMap<>()).putAll(t.getValue());
      }
    }
    for (Map.Entry<String, Map<String, Map<String, Sym>>> e : byPackage.entrySet()) {
      writeRClass(rDir, e.getKey(), app, e.getValue(), missing);
    }
    // Lists, one per line, "package type name" for each symbol an archive's R.txt names that the
    // linked table lacks.
    Files.write(gen.resolve("r-missing.txt"), missing);
  }

  /**
   * android:lStar is newer than framework-res.apk, so it was dropped for aapt; the styleables of
   * the AARs that name it get it back, with its real id, and their indices are renumbered.
   */
  static void restoreLStar(Map<String, Map<String, Sym>> app, List<Lib> libs) {
    // With no styleable type in the table, nothing found below changes the output.
    Map<String, Sym> styleables = app.getOrDefault("styleable", new TreeMap<>());
    Set<String> wanting = new TreeSet<>();
    for (Lib lib : libs) {
      if (lib.rtxt == null) continue;
      // Finds styleable names for which a library's R.txt lists a Name_android_lStar index.
      Matcher m = Pattern.compile("int styleable (\\w+)_android_lStar ").matcher(lib.rtxt);
      while (m.find()) wanting.add(m.group(1));
    }
    for (String name : wanting) {
      Sym array = styleables.get(name);
      if (array == null || array.array == null) continue;
      int[] old = array.array;
      // Appending and then sorting keeps the ids in ascending order. Example: old [0x01010000,
      // 0x7f010005] becomes [0x01010000, 0x01010647, 0x7f010005]; the entry at old index 1 moves
      // to 2, and lStar gets index 1.
      int[] now = Arrays.copyOf(old, old.length + 1);
      now[old.length] = LSTAR;
      Arrays.sort(now);
      for (Sym s : styleables.values()) {
        // Index entries are those named name_..., holding an int below the old length, and not
        // belonging to a longer styleable with the same prefix.
        if (s.array == null && s.name.startsWith(name + "_") && s.value < old.length
            && isIndexOf(styleables, name, s.name)) {
          s.value = indexOf(now, old[s.value]);
        }
      }
      array.array = now;
      Sym l = new Sym();
      l.type = "styleable";
      l.name = name + "_android_lStar";
      l.value = indexOf(now, LSTAR);
      styleables.put(l.name, l);
    }
  }

  /** True when entry belongs to the styleable name and not to a longer one that starts the same. */
  static boolean isIndexOf(Map<String, Sym> styleables, String name, String entry) {
    // Example: for Foo, the entry Foo_Layout_bar belongs to Foo_Layout when an array of that name
    // exists, so this returns false.
    for (Sym s : styleables.values()) {
      if (s.array != null && !s.name.equals(name) && s.name.startsWith(name + "_")
          && entry.startsWith(s.name + "_")) {
        return false;
      }
    }
    return true;
  }

  static int indexOf(int[] a, int v) {
    for (int i = 0; i < a.length; i++) if (a[i] == v) return i;
    // -1 when the value is absent; the callers look up values taken from, or just added to, the
    // same array.
    return -1;
  }

  static void writeRClass(Path rDir, String pkg, Map<String, Map<String, Sym>> app,
      Map<String, Map<String, Sym>> only, List<String> missing) throws IOException {
    StringBuilder sb = new StringBuilder();
    sb.append("package ").append(pkg).append(";\n\n");
    sb.append("/** Written by scripts/AndroidPrep.java from aapt's R.txt. */\n");
    sb.append("public final class R {\n");
    // With only null the class holds the whole table; otherwise the types and names come from
    // only, and the values still come from the app table.
    Set<String> types = new TreeSet<>(only != null ? only.keySet() : app.keySet());
    for (String type : types) {
      sb.append("  public static final class ").append(type).append(" {\n");
      Map<String, Sym> have = app.getOrDefault(type, Map.of());
      // only.get(type) cannot be null here, because the types were taken from only's keys.
      Collection<String> names = only != null ? only.get(type).keySet() : have.keySet();
      for (String name : names) {
        Sym s = have.get(name);
        if (s == null) {
          missing.add(pkg + " " + type + " " + name);
          // only is non-null on this branch: in full mode the names come from have, so s is never
          // null there. The placeholders (0 or {}) are not final, and each is logged as missing.
          boolean isArray = only.get(type).get(name).array != null;
          sb.append("    public static ").append(isArray ? "int[] " : "int ").append(name)
              .append(isArray ? " = {};\n" : " = 0;\n");
        } else if (s.array != null) {
          sb.append("    public static final int[] ").append(name).append(" = {");
          for (int i = 0; i < s.array.length; i++) {
            // Array elements and single values are both written as 8-digit hex, e.g. 0x7f080001.
            sb.append(i == 0 ? "" : ",").append(String.format("0x%08x", s.array[i]));
          }
          sb.append("};\n");
        } else {
          sb.append("    public static final int ").append(name).append(" = ")
              .append(String.format("0x%08x", s.value)).append(";\n");
        }
      }
      sb.append("  }\n");
    }
    sb.append("}\n");
    // Example: package a.b is written to r/a/b/R.java.
    Path f = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
  }
}
