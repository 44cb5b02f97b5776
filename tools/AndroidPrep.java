/*
 * AndroidPrep: the Android part of a Maven build that has no Gradle and no Android SDK.
 * JDK 17+ only, run as a single-file program (java tools/AndroidPrep.java key=value ...),
 * plus Debian's aapt (aapt1, package "aapt") and framework-res.apk (API 29, package
 * "android-framework-res"). Called by exec-maven-plugin in generate-sources; see pom.xml.
 *
 *  1. unzips every AAR (file lists from maven-dependency-plugin:build-classpath) to work/aar/;
 *  2. extracts classes.jar + libs/*.jar of each AAR into target/classes (main AARs) or
 *     target/test-classes (test-only AARs, e.g. androidx.test:monitor from Robolectric),
 *     so kotlinc, javac and surefire all see them with no class-path plumbing;
 *  3. stages app res + each AAR's res into work/res/, rewriting aapt2-only forms for aapt1:
 *       <id name="x"/>                        -> <item type="id" name="x"/>
 *       <macro name="m">v</macro>, @macro/m   -> expanded in place
 *       <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction" ..>
 *       <attr name="android:x" format=".."/>  -> format dropped (aapt1: "already defined")
 *       @id/x used before/without @+id/x      -> x declared in values/zz_aapt1_ids.xml
 *       res/navigation/*.xml                  -> res/xml/*.xml (+ R.navigation alias)
 *     optionally (skipResAboveApi=NN) leaving out folders qualified -vMM with MM > NN;
 *  4. merges the AAR manifests' components/permissions into the app manifest;
 *  5. finds android:* resources the staged res and manifest use but framework-res.apk (API 29)
 *     lacks (android:attr/lStar, @android:color/system_*...), takes their real ids from
 *     android-all's android.R$* classes and compiles a stub "android" package with exactly
 *     those public ids; aapt gets it as the first -I, before framework-res.apk;
 *  6. runs aapt package once: -S app res first (first -S wins), then every AAR's res,
 *     --auto-add-overlay, writing R.java + R.txt for the app package and the resource APK (-F);
 *  7. writes R.java for each AAR package with the symbols of that AAR's R.txt and the ids of
 *     the app's R.txt (as AGP does), and compiles all R classes into target/classes;
 *  7b. (rules=x.json) writes the permission adviser's rule asset x.v3d from its plain JSON rules
 *     in the format auth/SecureFileStore reads (see writeRules);
 *  8. writes com/android/tools/test_config.properties, which Robolectric reads in binary mode,
 *     and robolectric-deps.properties pointing Robolectric at the android-all jar Maven resolved.
 */

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {

    // ---------------------------------------------------------------- options
    static Map<String, String> opt = new LinkedHashMap<>();

    static String o(String k, String def) {
        String v = opt.get(k);
        return v == null || v.isBlank() ? def : v;
    }

    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing option " + k + "=...");
        return v;
    }

    static final long START = System.nanoTime();

    static void log(String s) {
        System.out.printf("[android-prep %5.1fs] %s%n", (System.nanoTime() - START) / 1e9, s);
    }

    record Lib(String name, Path dir, String pkg, boolean testOnly) {}

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value, got " + a);
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        long t0 = System.nanoTime();
        Path work = Paths.get(req("work"));
        Files.createDirectories(work);
        String aapt = o("aapt", "aapt");
        Path framework = Paths.get(o("framework", "/usr/share/android-framework-res/framework-res.apk"));
        preflight(aapt, framework);

        // ---- 1+2: AARs ------------------------------------------------------
        List<Path> mainAars = paths(o("aars", ""));
        List<Path> allAars = paths(o("testAars", ""));
        Set<Path> mainSet = new HashSet<>(mainAars);
        List<Path> ordered = new ArrayList<>(mainAars);
        for (Path p : allAars) if (!mainSet.contains(p)) ordered.add(p);

        List<Lib> libs = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Path aar : ordered) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            for (int i = 2; !names.add(name); i++) name = name.replaceFirst("~\\d+$", "") + "~" + i;
            Path dir = unpack(aar, work.resolve("aar").resolve(name));
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            libs.add(new Lib(dir.getFileName().toString(), dir, pkg, !mainSet.contains(aar)));
        }
        Path classes = Paths.get(req("classes"));
        Path testClasses = Paths.get(req("testClasses"));
        int nJars = 0;
        Map<String, Path> seenEntries = new HashMap<>();
        List<String> duplicates = new ArrayList<>();
        for (Lib l : libs) {
            Path dest = l.testOnly ? testClasses : classes;
            List<Path> jars = new ArrayList<>();
            if (Files.isRegularFile(l.dir.resolve("classes.jar"))) jars.add(l.dir.resolve("classes.jar"));
            Path libsDir = l.dir.resolve("libs");
            if (Files.isDirectory(libsDir))
                try (Stream<Path> s = Files.list(libsDir)) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            for (Path j : jars) { extractClasses(j, dest, seenEntries, duplicates); nJars++; }
        }
        // files extracted by the previous run that no AAR provides any more (version change): delete
        Path extractedList = work.resolve("extracted-files.txt");
        Set<String> now = new TreeSet<>();
        for (String k : seenEntries.keySet()) now.add(k.replace("!", "/"));
        int stale = 0;
        if (Files.isRegularFile(extractedList))
            for (String old : Files.readAllLines(extractedList))
                if (!now.contains(old) && Files.deleteIfExists(Paths.get(old))) stale++;
        Files.write(extractedList, now);
        if (stale > 0) log("deleted " + stale + " stale AAR class files");
        if (!duplicates.isEmpty())
            log("WARNING: " + duplicates.size() + " class-path entries come from more than one AAR jar (last one wins), e.g. "
                    + duplicates.stream().limit(5).toList());
        log("AARs: " + mainAars.size() + " main, " + (ordered.size() - mainAars.size())
                + " test-only; extracted " + nJars + " jars");

        // ---- 3: stage AAR resources --------------------------------------------
        int skipAbove = Integer.parseInt(o("skipResAboveApi", "0"));
        Path staged = work.resolve("res");
        deleteTree(staged);
        Map<String, String> macros = new HashMap<>();
        collectMacros(Paths.get(req("res")), macros);
        for (Lib l : libs) collectMacros(l.dir.resolve("res"), macros);
        List<Path> libResDirs = new ArrayList<>();
        int skippedDirs = 0;
        for (Lib l : libs) {
            Path res = l.dir.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = staged.resolve(l.name);
            skippedDirs += stageRes(res, out, macros, skipAbove);
            if (hasFiles(out)) libResDirs.add(out);
        }
        log("staged res of " + libResDirs.size() + " AARs (" + macros.size() + " macros expanded"
                + (skipAbove > 0 ? ", " + skippedDirs + " folders above -v" + skipAbove + " skipped" : "") + ")");

        // the app's own res goes through the same rewrites (it may use aapt2-only forms too) and comes
        // first: for aapt1 the first -S wins over later ones
        Path appRes = Paths.get(req("res"));
        List<Path> allRes = new ArrayList<>();
        if (Files.isDirectory(appRes)) {
            Path out = staged.resolve("_app");
            stageRes(appRes, out, macros, 0);
            allRes.add(out);
        }
        allRes.addAll(libResDirs);

        // ---- 5: merged manifest + aapt package ----------------------------------------------
        Path appManifest = Paths.get(req("manifest"));
        String appPkg = manifestPackage(appManifest);
        Path manifest = mergeManifests(appManifest, appPkg, libs, work.resolve("AndroidManifest.xml"));
        List<Path> scan = new ArrayList<>(allRes);
        scan.add(manifest);
        Path stub = buildFrameworkStub(aapt, framework, scan, work.resolve("framework-stub"));
        Path gen = Paths.get(req("gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = Paths.get(req("apk"));
        Files.createDirectories(apk.getParent());
        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        Path assets = mergeAssets(o("assets", "src/main/assets"), libs, work.resolve("assets"));
        if (!o("rules", "").isEmpty()) writeRules(Paths.get(o("rules", "")), assets);

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", symbols.toString()));
        if (stub != null) { cmd.add("-I"); cmd.add(stub.toString()); }
        cmd.add("-I"); cmd.add(framework.toString());
        for (Path r : allRes) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-A"); cmd.add(assets.toString());
        String extra = o("aaptArgs", "");
        if (!extra.isBlank()) cmd.addAll(Arrays.asList(extra.trim().split("\\s+")));
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        run(cmd, "aapt package");

        // ---- 6: library R classes --------------------------------------------------
        Map<String, String> appSymbols = readRTxt(symbols.resolve("R.txt"));
        if (!navigation.isEmpty()) aliasNavigation(gen, appPkg, appSymbols);
        Map<String, Set<String>> perPkg = new TreeMap<>();
        for (Lib l : libs) {
            Path rtxt = l.dir.resolve("R.txt");
            if (l.pkg == null || l.pkg.equals(appPkg) || !Files.isRegularFile(rtxt)) continue;
            Set<String> keys = readRTxt(rtxt).keySet();
            if (!keys.isEmpty()) perPkg.computeIfAbsent(l.pkg, k -> new TreeSet<>()).addAll(keys);
        }
        // the project's own modules whose sources read their R under their own package: all app symbols
        for (String m : o("modulePackages", "").split("[,\\s]+")) {
            if (!m.isBlank() && !m.equals(appPkg)) perPkg.computeIfAbsent(m, k -> new TreeSet<>()).addAll(appSymbols.keySet());
        }
        int missing = 0;
        StringBuilder missingReport = new StringBuilder();
        for (var e : perPkg.entrySet()) {
            missing += writeR(gen, e.getKey(), e.getValue(), appSymbols, missingReport);
        }
        Files.writeString(work.resolve("missing-library-symbols.txt"), missingReport.toString());
        log("R classes: " + appPkg + " (aapt) + " + perPkg.size() + " library packages"
                + (missing > 0 ? "; " + missing + " library symbols have no resource (see "
                + work.resolve("missing-library-symbols.txt") + ")" : ""));

        // ---- 6b: compile the R classes now, so kotlinc/kapt/javac read them as classes
        //          instead of parsing megabytes of R.java sources
        Path rClasses = opt.containsKey("rClasses") ? Paths.get(opt.get("rClasses")) : null;
        if (rClasses != null) {
            List<String> srcs;
            try (Stream<Path> st = Files.walk(gen)) {
                srcs = st.filter(x -> x.getFileName().toString().equals("R.java")).map(Path::toString).toList();
            }
            javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
            List<String> jargs = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "--release", "8",
                    "-d", rClasses.toString()));
            jargs.addAll(srcs);
            Files.createDirectories(rClasses);
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            if (javac.run(null, null, err, jargs.toArray(String[]::new)) != 0)
                throw new IOException("javac R classes failed:\n" + err);
            log("compiled " + srcs.size() + " R classes into " + rClasses);
        }

        // ---- 7: Robolectric test_config.properties ------------------------------------
        Path testConfig = Paths.get(req("testConfig"));
        Files.createDirectories(testConfig.getParent());
        Properties p = new Properties();
        // the keys org.robolectric.internal.DefaultManifestFactory (4.18.1) reads; assets come from the APK (-A)
        p.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        p.setProperty("android_custom_package", appPkg);
        try (Writer w = Files.newBufferedWriter(testConfig)) { p.store(w, "written by AndroidPrep"); }

        // robolectric-deps.properties: Robolectric takes android-all from the jar Maven resolved
        // instead of looking it up (or downloading it) in ~/.m2 itself
        if (opt.containsKey("robolectricDeps")) {
            Path jar = Paths.get(req("androidJar")).toAbsolutePath();
            String version = jar.getFileName().toString().replaceFirst("^android-all-", "").replaceFirst("\\.jar$", "");
            Properties deps = new Properties();
            deps.setProperty("org.robolectric:android-all:" + version, jar.toString());
            Path f = Paths.get(opt.get("robolectricDeps"));
            Files.createDirectories(f.getParent());
            try (Writer w = Files.newBufferedWriter(f)) { deps.store(w, "written by AndroidPrep"); }
        }
        log(String.format("done in %.1f s", (System.nanoTime() - t0) / 1e9));
    }

    // ============================================================== AAR handling
    static void preflight(String aapt, Path framework) {
        String hint = " (Debian: apt-get install -y aapt android-framework-res)";
        try {
            Process p = new ProcessBuilder(aapt, "version").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            p.waitFor();
        } catch (Exception e) {
            throw new IllegalStateException("cannot run '" + aapt + "'" + hint, e);
        }
        if (!Files.isRegularFile(framework)) throw new IllegalStateException("missing " + framework + hint);
    }

    static List<Path> paths(String s) {
        List<Path> r = new ArrayList<>();
        for (String x : s.split(File.pathSeparator)) if (!x.isBlank()) r.add(Paths.get(x.trim()));
        return r;
    }

    /** Unzips aar into dir; skipped when dir already holds this very file. */
    static Path unpack(Path aar, Path dir) throws IOException {
        Path stamp = dir.resolve(".unpacked");
        String sig = aar.toAbsolutePath() + ":" + Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis();
        if (Files.isRegularFile(stamp) && Files.readString(stamp).equals(sig)) return dir;
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path t = dir.resolve(e.getName()).normalize();
                if (!t.startsWith(dir)) throw new IOException("bad entry " + e.getName() + " in " + aar);
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Files.writeString(stamp, sig);
        return dir;
    }

    static void extractClasses(Path jar, Path dest, Map<String, Path> seen, List<String> duplicates) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                Path t = dest.resolve(n).normalize();
                if (!t.startsWith(dest)) throw new IOException("bad entry " + n + " in " + jar);
                Path before = seen.put(dest + "!" + n, jar);
                if (before != null && !before.equals(jar)) duplicates.add(n);
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws Exception {
        if (!Files.isRegularFile(manifest)) return null;
        String p = parse(manifest).getDocumentElement().getAttribute("package");
        return p.isEmpty() ? null : p;
    }

    static Path mergeAssets(String appAssets, List<Lib> libs, Path out) throws IOException {
        deleteTree(out);
        Files.createDirectories(out);
        // later copies do not overwrite: app assets (folders separated by ':', e.g. built ones) win over library assets
        for (String a : appAssets.split(File.pathSeparator)) if (Files.isDirectory(Paths.get(a))) copyTree(Paths.get(a), out);
        for (Lib l : libs) if (!l.testOnly && Files.isDirectory(l.dir.resolve("assets"))) copyTree(l.dir.resolve("assets"), out);
        return out;
    }

    /**
     * The permission adviser's rule asset (read by auth/SecureFileStore.verifyFile and
     * CryptoUtils.decryptWithPassword): the SHA-256 of the plain JSON, then a 20-byte salt, a 16-byte
     * IV and the AES/CBC/PKCS5 ciphertext under the PBKDF2WithHmacSHA1 key (5000 rounds, 256 bits)
     * of the password that the reader makes from those first 32 bytes (shuffleHexChars).
     */
    static void writeRules(Path json, Path assets) throws Exception {
        byte[] plain = Files.readAllBytes(json);
        byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(plain);
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) hex.append(String.format("%02X", b & 0xff));
        int[] idx = {0,3,5,6,7,9,10,11,13,14,18,20,23,28,30,31,1,2,4,8,12,15,16,17,19,21,22,24,25,26,27,29};
        char[] password = new char[64];
        for (int i = 0; i < 32; i++) { password[i] = hex.charAt(idx[i]); password[i + 32] = hex.charAt(idx[i] + 32); }
        byte[] salt = new byte[20], iv = new byte[16];
        new java.security.SecureRandom().nextBytes(salt);
        new java.security.SecureRandom().nextBytes(iv);
        byte[] key = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new javax.crypto.spec.PBEKeySpec(password, salt, 5000, 256)).getEncoded();
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(iv));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(hash); out.write(salt); out.write(iv); out.write(c.doFinal(plain));
        String name = json.getFileName().toString().replaceFirst("\\.json$", "") + ".v3d";
        Files.write(assets.resolve(name), out.toByteArray());
        log("rules: " + json + " -> assets/" + name);
    }

    // ================================================================ resources
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)$");

    static void collectMacros(Path res, Map<String, String> macros) throws Exception {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path d : dirs.filter(x -> x.getFileName().toString().startsWith("values")).toList())
                try (Stream<Path> fs = Files.list(d)) {
                    for (Path f : fs.filter(x -> x.toString().endsWith(".xml")).toList()) {
                        String s = Files.readString(f);
                        if (!s.contains("<macro")) continue;
                        NodeList nl = parse(f).getDocumentElement().getElementsByTagName("macro");
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element m = (Element) nl.item(i);
                            macros.put(m.getAttribute("name"), m.getTextContent().trim());
                        }
                    }
                }
        }
    }

    static String expandMacros(String s, Map<String, String> macros, int depth) {
        if (!s.contains("@macro/")) return s;
        if (depth > 20) throw new IllegalStateException("macro recursion: " + s);
        Matcher m = MACRO_REF.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String v = macros.get(m.group(1));
            if (v == null) throw new IllegalStateException("undefined macro @macro/" + m.group(1));
            m.appendReplacement(b, Matcher.quoteReplacement(expandMacros(v, macros, depth + 1)));
        }
        m.appendTail(b);
        return b.toString();
    }

    static final Pattern ID_REF = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    static final Pattern DECLARED_ID = Pattern.compile(
            "<item\\s[^>]*?(?:name=\"([^\"]+)\"[^>]*?type=\"id\"|type=\"id\"[^>]*?name=\"([^\"]+)\")");
    /** names of res/navigation files (compiled as xml), to alias as R.navigation.* */
    static final Set<String> navigation = new TreeSet<>();

    /** Copies res to out with the aapt1 rewrites; returns number of skipped folders. */
    static int stageRes(Path res, Path out, Map<String, String> macros, int skipAbove) throws Exception {
        int skipped = 0;
        Set<String> ids = new TreeSet<>(), declared = new HashSet<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().toList(); }
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            // aapt1 knows no "navigation" resource type: compile navigation graphs as xml resources
            // (NavInflater only calls Resources.getXml) and alias R.navigation to them afterwards
            if (dn.equals("navigation") || dn.startsWith("navigation-")) dn = "xml" + dn.substring("navigation".length());
            Matcher v = API_QUALIFIER.matcher(dn);
            if (skipAbove > 0 && v.find() && Integer.parseInt(v.group(1)) > skipAbove) { skipped++; continue; }
            List<Path> files;
            try (Stream<Path> s = Files.list(d)) { files = s.filter(Files::isRegularFile).sorted().toList(); }
            for (Path f : files) {
                Path t = out.resolve(dn).resolve(f.getFileName().toString());
                if (Files.exists(t)) throw new IOException("two resources staged to " + t + " (res/navigation and res/xml clash?)");
                Files.createDirectories(t.getParent());
                String fn = f.getFileName().toString();
                if (!fn.endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
                String text;
                if (dn.startsWith("values")) text = rewriteValues(f);
                else text = Files.readString(f);
                text = expandMacros(text, macros, 0);
                if (d.getFileName().toString().startsWith("navigation")) navigation.add(fn.substring(0, fn.length() - 4));
                text = text.replace("@navigation/", "@xml/");
                Matcher m = ID_REF.matcher(text);
                while (m.find()) ids.add(m.group(1));
                if (dn.startsWith("values")) {
                    m = DECLARED_ID.matcher(text);
                    while (m.find()) declared.add(m.group(1) != null ? m.group(1) : m.group(2));
                }
                Files.writeString(t, text);
            }
        }
        ids.removeAll(declared); // aapt1 rejects a second declaration in the same res set
        if (!ids.isEmpty()) {
            // aapt1 rejects @id/x when x's @+id/x comes later or in another file (aapt2 does not):
            // declare every id the library's XML mentions
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : ids) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            Path f = out.resolve("values").resolve("zz_aapt1_ids.xml");
            Files.createDirectories(f.getParent());
            Files.writeString(f, b.append("</resources>\n").toString());
        }
        return skipped;
    }

    static String rewriteValues(Path f) throws Exception {
        String raw = Files.readString(f);
        boolean needs = raw.contains("<id ") || raw.contains("<macro") || raw.contains("name=\"android:")
                || raw.contains("%</dimen>");
        if (!needs) return raw;
        Document doc = parse(f);
        Element root = doc.getDocumentElement();
        List<Element> kids = new ArrayList<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element e) kids.add(e);
        for (Element e : kids) {
            switch (e.getTagName()) {
                case "id" -> { // aapt2 shorthand
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                }
                case "macro" -> root.removeChild(e); // expanded textually where referenced
                case "dimen" -> { // aapt2 accepts <dimen>30%</dimen> (a fraction); aapt1 only with format="fraction"
                    if (e.getTextContent().trim().endsWith("%")) {
                        Element item = doc.createElement("item");
                        item.setAttribute("name", e.getAttribute("name"));
                        item.setAttribute("type", "dimen");
                        item.setAttribute("format", "fraction");
                        item.setTextContent(e.getTextContent().trim());
                        root.replaceChild(item, e);
                    }
                }
                case "declare-styleable" -> {
                    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                        if (n instanceof Element a && a.getTagName().equals("attr")
                                && a.getAttribute("name").startsWith("android:")) {
                            // re-declaring a framework attr's format is an error for aapt1
                            a.removeAttribute("format");
                            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                        }
                    }
                }
                default -> { }
            }
        }
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter w = new StringWriter();
        tf.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    // ================================================================ manifest merge
    static final Set<String> APP_CHILDREN = Set.of("activity", "activity-alias", "service", "receiver", "provider",
            "meta-data", "uses-library", "property");
    static final Set<String> ROOT_CHILDREN = Set.of("uses-permission", "uses-permission-sdk-23", "permission");

    /**
     * A small manifest merger: the app manifest plus, from each main AAR manifest, the <application> components
     * and permissions it lacks (matched by tag + android:name; children of same-named elements are merged the
     * same way, e.g. the androidx.startup InitializationProvider meta-data). ${applicationId} is replaced and
     * tools:node="remove" in the app manifest is honoured.
     */
    static Path mergeManifests(Path appManifest, String appPkg, List<Lib> libs, Path out) throws Exception {
        Document app = parse(appManifest);
        Element root = app.getDocumentElement();
        Element application = firstChild(root, "application");
        if (application == null) {
            application = app.createElement("application");
            root.appendChild(application);
        }
        int added = 0;
        for (Lib l : libs) {
            Path m = l.dir.resolve("AndroidManifest.xml");
            if (l.testOnly || !Files.isRegularFile(m)) continue;
            Document lib = parse(m);
            replacePlaceholders(lib.getDocumentElement(), appPkg);
            for (Element e : children(lib.getDocumentElement()))
                if (ROOT_CHILDREN.contains(e.getTagName())) added += mergeElement(root, e, app);
            Element libApp = firstChild(lib.getDocumentElement(), "application");
            if (libApp != null)
                for (Element e : children(libApp))
                    if (APP_CHILDREN.contains(e.getTagName())) added += mergeElement(application, e, app);
        }
        removeMarked(root);
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        Files.createDirectories(out.getParent());
        tf.transform(new DOMSource(app), new StreamResult(out.toFile()));
        log("merged manifest: " + added + " elements from AAR manifests -> " + out);
        return out;
    }

    static int mergeElement(Element parent, Element libEl, Document into) {
        String key = libEl.getAttribute("android:name");
        Element existing = null;
        for (Element c : children(parent))
            if (c.getTagName().equals(libEl.getTagName()) && c.getAttribute("android:name").equals(key)) existing = c;
        if (existing == null) {
            parent.appendChild(into.importNode(libEl, true));
            return 1;
        }
        if ("remove".equals(existing.getAttribute("tools:node"))) return 0;
        int n = 0;
        for (Element child : children(libEl))
            if (!child.getAttribute("android:name").isEmpty()) n += mergeElement(existing, child, into);
        return n;
    }

    /** Drops elements marked tools:node="remove" and every tools:* attribute (merge directives only). */
    static void removeMarked(Element e) {
        for (Element c : children(e)) {
            if ("remove".equals(c.getAttribute("tools:node"))) e.removeChild(c);
            else removeMarked(c);
        }
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            String n = attrs.item(i).getNodeName();
            if (n.startsWith("tools:")) e.removeAttribute(n);
        }
    }

    static void replacePlaceholders(Element e, String appPkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appPkg));
        }
        for (Element c : children(e)) replacePlaceholders(c, appPkg);
    }

    static List<Element> children(Element e) {
        List<Element> r = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element x) r.add(x);
        return r;
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    // ================================================================ framework stub
    static final Pattern ANDROID_ATTR_NAME = Pattern.compile("name=\"android:([A-Za-z_][A-Za-z0-9_]*)\"");
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("[\\s<]android:([A-Za-z_][A-Za-z0-9_]*)\\s*=");
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z_][A-Za-z0-9_.]*)");
    static final Pattern SPEC_LINE = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+):");

    static Path buildFrameworkStub(String aapt, Path framework, List<Path> resDirs, Path out) throws Exception {
        // what the resources reference
        Set<String> used = new TreeSet<>();
        for (Path r : resDirs) {
            List<Path> xmls;
            try (Stream<Path> s = Files.walk(r)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).toList(); }
            // (r may also be a single file: the merged manifest)
            for (Path f : xmls) {
                String s = Files.readString(f);
                if (!s.contains("android:")) continue;
                Matcher m = ANDROID_ATTR_NAME.matcher(s);
                while (m.find()) used.add("attr/" + m.group(1));
                m = ANDROID_XML_ATTR.matcher(s);
                while (m.find()) used.add("attr/" + m.group(1));
                m = ANDROID_REF.matcher(s);
                while (m.find()) used.add((m.group(1) == null ? "attr" : m.group(1)) + "/" + m.group(2));
            }
        }
        // what framework-res.apk has
        Set<String> known = new HashSet<>();
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = br.readLine()) != null; ) {
                Matcher m = SPEC_LINE.matcher(line);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        if (p.waitFor() != 0 || known.isEmpty()) throw new IOException("aapt dump resources " + framework + " failed");
        used.removeIf(known::contains);
        if (used.isEmpty()) { deleteTree(out); return null; }

        // real ids from android-all's android.R$<type>
        String androidJar = req("androidJar");
        Map<String, Integer> ids = new TreeMap<>();
        List<String> unknown = new ArrayList<>();
        try (URLClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidJar).toUri().toURL()}, null)) {
            for (String u : used) {
                String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
                try {
                    Field fld = Class.forName("android.R$" + type, false, cl).getField(name.replace('.', '_'));
                    ids.put(u, fld.getInt(null));
                } catch (ReflectiveOperationException e) {
                    unknown.add(u);
                }
            }
        }
        if (!unknown.isEmpty()) log("WARNING: android resources found in neither framework-res nor android.R: " + unknown);
        if (ids.isEmpty()) { deleteTree(out); return null; }

        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (var e : ids.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/')), name = e.getKey().substring(e.getKey().indexOf('/') + 1);
            String def = switch (type) {
                case "attr" -> "<attr name=\"" + name + "\"/>";
                case "color" -> "<color name=\"" + name + "\">#00000000</color>";
                case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                case "string" -> "<string name=\"" + name + "\">" + name + "</string>";
                case "style" -> "<style name=\"" + name + "\"/>";
                case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
                default -> "<item type=\"" + type + "\" name=\"" + name + "\"/>";
            };
            x.append("  ").append(def).append('\n');
            x.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
        }
        x.append("</resources>\n");
        deleteTree(out);
        Files.createDirectories(out.resolve("res/values"));
        Files.writeString(out.resolve("res/values/stub.xml"), x.toString());
        Files.writeString(out.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = out.resolve("framework-stub.apk");
        run(List.of(aapt, "package", "-f", "-x", "-M", out.resolve("AndroidManifest.xml").toString(),
                "-S", out.resolve("res").toString(), "-F", apk.toString()), "aapt (framework stub)");
        log("framework stub: " + ids.size() + " android resources missing from " + framework.getFileName()
                + " given their android-all ids, e.g. " + ids.keySet().stream().limit(3).toList()
                + " (all in " + out.resolve("res/values/stub.xml") + ")");
        return apk;
    }

    // ================================================================ R classes
    /** R.txt as map "type name" -> "int|int[] value". */
    static Map<String, String> readRTxt(Path f) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(f)) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        return m;
    }

    /** Adds R.navigation.X (= R.xml.X) to the app R.java and the symbol map. */
    static void aliasNavigation(Path gen, String appPkg, Map<String, String> appSymbols) throws IOException {
        StringBuilder cls = new StringBuilder("    public static final class navigation {\n");
        for (String n : navigation) {
            String v = appSymbols.get("xml " + n);
            if (v == null) continue;
            appSymbols.put("navigation " + n, v);
            cls.append("        public static final int ").append(n).append(" = ").append(v.substring(v.indexOf(' ') + 1)).append(";\n");
        }
        cls.append("    }\n");
        Path r = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String src = Files.readString(r);
        int end = src.lastIndexOf('}');
        Files.writeString(r, src.substring(0, end) + cls + src.substring(end));
    }

    static int writeR(Path gen, String pkg, Set<String> keys, Map<String, String> app, StringBuilder missingReport)
            throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        int missing = 0;
        for (String k : keys) {
            String v = app.get(k);
            if (v == null) { missing++; missingReport.append(pkg).append(' ').append(k).append('\n'); continue; }
            String type = k.substring(0, k.indexOf(' ')), name = k.substring(k.indexOf(' ') + 1);
            String jt = v.startsWith("int[]") ? "int[]" : "int";
            String val = v.substring(v.indexOf(' ') + 1);
            byType.computeIfAbsent(type, t -> new ArrayList<>())
                    .add("        public static final " + jt + " " + name + " = " + val + ";\n");
        }
        StringBuilder b = new StringBuilder("/* generated by AndroidPrep from the AAR's R.txt and the app's R.txt */\n");
        b.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        for (var e : byType.entrySet()) {
            b.append("    public static final class ").append(e.getKey()).append(" {\n        private ")
                    .append(e.getKey()).append("() {}\n");
            e.getValue().forEach(b::append);
            b.append("    }\n");
        }
        b.append("}\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.toString());
        return missing;
    }

    // ================================================================ utilities
    static DocumentBuilderFactory DBF = DocumentBuilderFactory.newInstance();

    static Document parse(Path f) throws Exception {
        return DBF.newDocumentBuilder().parse(f.toFile());
    }

    static void run(List<String> cmd, String what) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt1 prints a lot of harmless "ResourceType W" noise from overlaying the stub
        String shown = out.lines().filter(l -> !l.contains("ResTable_typeSpec entry count inconsistent")
                        && !l.contains("is beyond type entryCount") && !l.contains("is larger than entry count"))
                .collect(Collectors.joining("\n"));
        if (rc != 0) {
            System.err.println(shown);
            throw new IOException(what + " failed (exit " + rc + "): " + String.join(" ", cmd));
        }
        if (!shown.isBlank() && Boolean.parseBoolean(o("verbose", "false"))) System.out.println(shown);
    }

    static boolean hasFiles(Path d) throws IOException {
        if (!Files.isDirectory(d)) return false;
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.toList()) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else if (!Files.exists(t)) Files.copy(p, t);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        Files.walkFileTree(d, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f); return FileVisitResult.CONTINUE;
            }
            @Override public FileVisitResult postVisitDirectory(Path x, IOException e) throws IOException {
                Files.delete(x); return FileVisitResult.CONTINUE;
            }
        });
    }
}
