// Build step run by exec-maven-plugin in generate-sources (JDK only):
// puts each AAR's classes.jar on the class path (main AARs into classes/, test-scope ones into test-classes/)
// and runs Debian's aapt to write R.java and the resource apk (res and assets) that Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

public class Prepare {
    public static void main(String[] args) throws Exception {
        // Arguments in order: project base directory, build target directory, and the framework
        // resource package handed to aapt with -I. Fewer than three throws
        // ArrayIndexOutOfBoundsException.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String frameworkRes = args[2];
        // Main AARs are unpacked first, and their file names are returned so the test pass skips
        // an AAR of the same name, leaving those classes only in classes/.
        Set<String> mainAars = unpackAll(target.resolve("aar/main"), target.resolve("classes"), Set.of());
        unpackAll(target.resolve("aar/test"), target.resolve("test-classes"), mainAars);
        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        // -m writes R.java under package directories inside the -J directory, -f overwrites
        // existing output, and -F writes the packaged resources to resources.ap_.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-J", gen.toString(),
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString(),
                "-I", frameworkRes,
                "-F", target.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // inheritIO sends aapt's output to this process's console, so its errors show in the build
        // log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        // A non-zero aapt exit code becomes this process's exit code, which fails the step.
        if (rc != 0) {
            System.err.println("aapt failed: " + rc);
            System.exit(rc);
        }
    }

    /**
     * Returns the sorted names of every *.aar in aarDir, skipped ones included. A missing
     * directory gives an empty set and unpacks nothing.
     */
    static Set<String> unpackAll(Path aarDir, Path out, Set<String> skip) throws IOException {
        Set<String> names = new TreeSet<>();
        if (!Files.isDirectory(aarDir)) {
            return names;
        }
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(aarDir, "*.aar")) {
            for (Path aar : aars) {
                String name = aar.getFileName().toString();
                names.add(name);
                if (!skip.contains(name)) {
                    unpackClasses(aar, out);
                }
            }
        }
        return names;
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry jar = zip.getEntry("classes.jar");
            // An AAR without classes.jar adds nothing to the class path.
            if (jar == null) {
                return;
            }
            try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.isDirectory() || !e.getName().endsWith(".class")) {
                        continue;
                    }
                    Path dest = out.resolve(e.getName()).normalize();
                    Files.createDirectories(dest.getParent());
                    // The copy reads only to the end of the current entry. With REPLACE_EXISTING a
                    // later AAR overwrites a class of the same name, and the directory stream's
                    // unspecified order decides which copy stays.
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
