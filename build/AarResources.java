/*
 * Builds the Android resources for the app and its AAR libraries. main reads the AAR list, unpacks
 * each AAR's jars into classes or test-classes, copies its res/ tree to its own numbered folder
 * and collects its package and R.txt lines. Merger folds src/main/res and those folders into
 * merged-res. aapt links that tree against the framework file given as the second argument and
 * writes the app's R classes and a symbol file. writeLibraryRs then rebuilds each library's R from
 * that symbol file, and a stamp holding the AAR list lets a later run skip all of this when
 * nothing changed.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper, run by Maven in generate-sources: unpacks the classes of every AAR on the class path
 * (target/aars.txt), merges the app's res/ with the AARs' res/ into one folder (first definition wins,
 * styleables united, each attr defined once), links it with aapt against the framework, and writes the
 * app's R classes and each library's R class with the linked ids.
 * Usage: java build/AarResources.java target framework-res.apk
 */
public class AarResources {
    /**
     * The package aapt writes R for through --custom-package; writeLibraryRs skips it because that
     * R already exists.
     */
    static final String APP_PACKAGE = "com.cynelix.wallpapers3d";
    /**
     * Colon-separated packages passed to aapt through --extra-packages, which gives each the same
     * R as the app; writeLibraryRs splits on the colon and skips them too.
     */
    static final String EXTRA_PACKAGES = "pl.netplus.corewallpapers:com.cynelix.wallpapers3d.core";

    public static void main(String[] args) throws Exception {
        // args[0] is the build output folder; merged-res and generated-sources/r are rebuilt from
        // empty on every run that does not return early.
        Path target = Paths.get(args[0]), merged = target.resolve("merged-res"), rDir = target.resolve("generated-sources/r");
        // Trimmed so that it compares equal to the stamp, which is written from this same trimmed
        // string at the end.
        String aarList = Files.readString(target.resolve("aars.txt")).trim();
        Path stamp = target.resolve("aars.done"), apk = target.resolve("resources.ap_");
        // Work is skipped only when the last package exists, was built from the same AAR list and
        // is newer than the manifest and than every file under src/main/res.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(aarList)
                && newest(Paths.get("src/main/res")) < Files.getLastModifiedTime(apk).toMillis()
                && Files.getLastModifiedTime(Paths.get("src/main/AndroidManifest.xml")).toMillis() < Files.getLastModifiedTime(apk).toMillis()) {
            return;
        }
        // The app's own res comes first, so with first-definition-wins merging its resources
        // override any library's.
        List<Path> resDirs = new ArrayList<>(List.of(Paths.get("src/main/res")));
        Map<String, List<String>> libraries = new LinkedHashMap<>();
        int index = 0;
        // Entries are split on the platform path separator, the same one a class path uses.
        for (String aar : aarList.split(File.pathSeparator)) {
            // AARs under an androidx/test path only contribute classes, and those go to
            // test-classes; their resources and symbols are dropped.
            boolean testOnly = aar.contains("/androidx/test/");
            // Each AAR gets its own folder, aar-res/0, aar-res/1 and so on, so equal file names
            // from two libraries do not meet before the merge; index advances for test AARs as
            // well.
            Path out = target.resolve(testOnly ? "test-classes" : "classes"), res = target.resolve("aar-res/" + index++);
            try (ZipFile zip = new ZipFile(aar)) {
                String pkg = null;
                List<String> rTxt = List.of();
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    // && binds tighter than ||, so the .jar test applies only to entries under
                    // libs/, while classes.jar is taken by name.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        unpackJar(zip.getInputStream(e), out);
                    } else if (name.startsWith("res/") && !e.isDirectory() && !testOnly) {
                        // name keeps its res/ prefix, so files land in aar-res/N/res/, the folder
                        // checked after the loop.
                        copy(zip.getInputStream(e), res.resolve(name));
                    } else if (name.equals("R.txt")) {
                        // Kept as raw lines of the form "int string app_name 0x7f0b0001": value
                        // type, resource type, name, value.
                        rTxt = new String(zip.getInputStream(e).readAllBytes()).lines().collect(Collectors.toList());
                    } else if (name.equals("AndroidManifest.xml")) {
                        // The package is read by regex from the manifest bytes, so this needs a
                        // plain-text manifest; without a match pkg stays null and the library gets
                        // no R.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes()));
                        if (m.find()) pkg = m.group(1);
                    }
                }
                // Only AARs that carried resources join the merge, in class-path order, which
                // decides which library wins a conflict after the app.
                if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res"));
                // Libraries that share a package pool their symbols under one key.
                if (pkg != null && !testOnly) libraries.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rTxt);
            }
        }
        // Cleared first so that resources removed from a source do not linger in the merged tree.
        deleteTree(merged);
        new Merger().merge(resDirs, merged);
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // --output-text-symbols makes aapt write R.txt into target with the final ids, which
        // writeLibraryRs reads.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-S", merged.toString(), "-I", args[1], "-J", rDir.toString(),
                "--custom-package", APP_PACKAGE, "--extra-packages", EXTRA_PACKAGES,
                "--output-text-symbols", target.toString(), "-F", apk.toString()));
        if (Files.isDirectory(Paths.get("src/main/assets"))) aapt.addAll(List.of("-A", "src/main/assets"));
        // inheritIO puts aapt's messages in the build log; a non-zero exit throws before the stamp
        // is written, so the next run links again.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Must follow aapt, since it reads the R.txt aapt has just written.
        writeLibraryRs(target.resolve("R.txt"), libraries, rDir);
        Files.writeString(stamp, aarList);
    }

    /**
     * Files.walk includes dir itself, so the result is at least the folder's own time; a missing
     * dir throws NoSuchFileException.
     */
    static long newest(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    /**
     * Reads the nested jar entry by entry from the AAR's stream; manifests are skipped, and a
     * later jar overwrites an earlier file of the same path.
     */
    static void unpackJar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (!e.isDirectory() && !e.getName().startsWith("META-INF/MANIFEST")) copy(jar, out.resolve(e.getName()));
        }
    }

    /**
     * Creates the parent folders and replaces any file already at the path; the whole entry is
     * read into memory.
     */
    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, in.readAllBytes());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each path after its children, so folders are empty when deleted;
            // failed deletes are ignored.
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    /** Each library's R holds the symbols of its own R.txt, with the ids aapt gave them. */
    static void writeLibraryRs(Path finalRTxt, Map<String, List<String>> libraries, Path rDir) throws IOException {
        // Maps "type name", e.g. "string app_name", to aapt's whole symbol line.
        Map<String, String> linked = new HashMap<>();
        for (String line : Files.readAllLines(finalRTxt)) {
            // The limit of 4 keeps a styleable array's value, e.g. "{ 0x7f010000, 0x7f010001 }",
            // in one field.
            String[] f = line.split(" ", 4);
            linked.put(f[1] + " " + f[2], line);
        }
        Set<String> own = new HashSet<>(Arrays.asList((APP_PACKAGE + ":" + EXTRA_PACKAGES).split(":")));
        for (Map.Entry<String, List<String>> lib : libraries.entrySet()) {
            if (own.contains(lib.getKey()) || lib.getValue().isEmpty()) continue;
            // TreeMap orders the nested classes by type name; LinkedHashSet keeps R.txt order and
            // drops repeated lines.
            Map<String, Set<String>> byType = new TreeMap<>();
            for (String line : lib.getValue()) {
                String[] f = line.split(" ", 4);
                // Lines with fewer than four fields, and symbols absent from aapt's R.txt, produce
                // no field.
                String l = f.length < 4 ? null : linked.get(f[1] + " " + f[2]);
                if (l != null) byType.computeIfAbsent(f[1], k -> new LinkedHashSet<>()).add(l);
            }
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> type : byType.entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String line : type.getValue()) {
                    String[] f = line.split(" ", 4);
                    // Type, name and value come from aapt's line, not the library's, so the
                    // library's code sees the linked ids; an int[] value is a brace list, which is
                    // a valid array initializer.
                    java.append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                            .append(f[3]).append(";\n");
                }
                java.append("  }\n");
            }
            // The package becomes the folder path, e.g. a.b.c gives a/b/c/R.java.
            Path file = rDir.resolve(lib.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }

    /** Merges resource folders: the first definition of a resource wins. */
    static class Merger {
        /**
         * Values folder name, then "type:name", then the element; TreeMap writes the folders in
         * name order, and each inner LinkedHashMap keeps first-seen order.
         */
        final Map<String, Map<String, Element>> values = new TreeMap<>();
        /**
         * One attr definition per name, gathered from all values folders but written only to the
         * base values folder.
         */
        final Map<String, Element> attrs = new LinkedHashMap<>();
        /**
         * Styleable name mapped to the union of its attr names across all sources.
         */
        final Map<String, LinkedHashSet<String>> styleables = new LinkedHashMap<>();
        final Set<String> files = new HashSet<>(), ids = new TreeSet<>();
        /**
         * A '+' after '@' does not match, so @+id/ declarations in layouts are left to aapt.
         */
        final Pattern idRef = Pattern.compile("@id/([A-Za-z0-9_.]+)");
        /**
         * Owner of the elements made here; parsed elements stay in their own documents, and
         * importNode copies both kinds into each output.
         */
        Document doc;

        void merge(List<Path> resDirs, Path merged) throws Exception {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().newDocument();
            for (Path res : resDirs) {
                try (Stream<Path> folders = Files.list(res)) {
                    // Sorted listings give a fixed winner among same-named entries of one source.
                    for (Path folder : folders.sorted().collect(Collectors.toList())) {
                        String q = folder.getFileName().toString();
                        try (Stream<Path> s = Files.list(folder)) {
                            for (Path file : s.sorted().collect(Collectors.toList())) {
                                if (q.startsWith("values")) {
                                    readValues(q, factory.newDocumentBuilder().parse(file.toFile()).getDocumentElement());
                                } else if (files.add(q + "/" + file.getFileName().toString().replaceFirst("\\..*", ""))) {
                                    Files.createDirectories(merged.resolve(q));
                                    Files.copy(file, merged.resolve(q).resolve(file.getFileName()));
                                    if (file.toString().endsWith(".xml")) {
                                        Matcher m = idRef.matcher(Files.readString(file));
                                        while (m.find()) ids.add(m.group(1));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Attrs, styleables and referenced ids all go into the unqualified values folder,
            // which is created here if no source had one.
            Map<String, Element> base = values.computeIfAbsent("values", k -> new LinkedHashMap<>());
            // Puts replace, but readValues never adds "attr:" keys, so nothing it kept is lost.
            for (Element attr : attrs.values()) base.put("attr:" + attr.getAttribute("name"), attr);
            // Styleables are rebuilt with bare attr children, since each format lives on the
            // single attr put above.
            for (Map.Entry<String, LinkedHashSet<String>> s : styleables.entrySet()) {
                Element styleable = doc.createElement("declare-styleable");
                styleable.setAttribute("name", s.getKey());
                for (String name : s.getValue()) {
                    Element a = doc.createElement("attr");
                    a.setAttribute("name", name);
                    styleable.appendChild(a);
                }
                base.put("declare-styleable:" + s.getKey(), styleable);
            }
            // Referenced but undeclared ids get an item so linking finds them; an id already
            // declared in base is kept.
            for (String id : ids) {
                if (!base.containsKey("id:" + id)) base.put("id:" + id, item("id", id));
            }
            Transformer out = TransformerFactory.newInstance().newTransformer();
            for (Map.Entry<String, Map<String, Element>> q : values.entrySet()) {
                Document d = doc.getImplementation().createDocument(null, "resources", null);
                for (Element e : q.getValue().values()) d.getDocumentElement().appendChild(d.importNode(e, true));
                Files.createDirectories(merged.resolve(q.getKey()));
                out.transform(new DOMSource(d), new StreamResult(merged.resolve(q.getKey() + "/values.xml").toFile()));
            }
        }

        Element item(String type, String name) {
            Element e = doc.createElement("item");
            e.setAttribute("type", type);
            e.setAttribute("name", name);
            return e;
        }

        /**
         * putIfAbsent keeps the first definition of each "type:name" in a folder, so a later
         * <string name="x"> from another source is dropped.
         */
        void readValues(String q, Element resources) {
            Map<String, Element> defined = values.computeIfAbsent(q, k -> new LinkedHashMap<>());
            for (Node n = resources.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                String tag = e.getTagName(), name = e.getAttribute("name");
                // getTextContent covers the whole subtree, so @id/ references inside styles and
                // arrays count too.
                Matcher m = idRef.matcher(e.getTextContent());
                while (m.find()) ids.add(m.group(1));
                if (tag.equals("attr")) {
                    defineAttr(e);
                } else if (tag.equals("declare-styleable")) {
                    LinkedHashSet<String> names = styleables.computeIfAbsent(name, k -> new LinkedHashSet<>());
                    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c instanceof Element && ((Element) c).getTagName().equals("attr")) {
                            names.add(((Element) c).getAttribute("name"));
                            defineAttr((Element) c);
                        }
                    }
                } else if (tag.equals("id") || tag.equals("item") && e.getAttribute("type").equals("id")) {
                    defined.putIfAbsent("id:" + name, item("id", name));
                } else if (!tag.equals("public") && !tag.equals("eat-comment")) {
                    // An item is keyed by its type attribute, so <item type="dimen" name="x"> and
                    // <dimen name="x"> share the key "dimen:x".
                    String type = tag.equals("item") ? e.getAttribute("type") : tag;
                    defined.putIfAbsent(type + ":" + name, e);
                }
            }
        }

        /**
         * Android attrs are never defined here. A definition with a format or child values
         * replaces an earlier bare one but never one with a format: bare <attr name="x"/> then
         * <attr name="x" format="color"/> keeps the second, while the reverse order keeps the
         * first.
         */
        void defineAttr(Element attr) {
            String name = attr.getAttribute("name");
            boolean hasFormat = attr.hasAttribute("format") || attr.getElementsByTagName("*").getLength() > 0;
            if (name.startsWith("android:") || !hasFormat && attrs.containsKey(name)) return;
            Element known = attrs.get(name);
            if (known == null || !known.hasAttribute("format") && known.getElementsByTagName("*").getLength() == 0) {
                attrs.put(name, attr);
            }
        }
    }
}
