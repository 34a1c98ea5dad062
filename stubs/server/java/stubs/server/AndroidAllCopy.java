// Build step for the tests' network calls: a copy of Robolectric's android-all without its few org.apache.http classes (run by Maven before the tests).
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * android-all keeps an old org.apache.http.conn.ssl.SSLSocketFactory that Robolectric's sandbox loads
 * before the httpclient jar's, and a default DefaultHttpClient fails on it for https
 * (IncompatibleClassChangeError). Without them the app's org.apache.http calls all use the httpclient jar.
 * Arguments: the android-all jar, the folder for the copy (robolectric.dependency.dir).
 */
public final class AndroidAllCopy {

    public static void main(String[] args) throws IOException {
        File source = new File(args[0]);
        File copy = new File(args[1], source.getName());
        if (copy.exists() && copy.lastModified() >= source.lastModified()) {
            return;
        }
        copy.getParentFile().mkdirs();
        File partial = new File(args[1], source.getName() + ".part");
        Files.copy(source.toPath(), partial.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try (FileSystem jar = FileSystems.newFileSystem(URI.create("jar:" + partial.toURI()), Collections.emptyMap())) {
            List<Path> apacheHttp;
            try (Stream<Path> paths = Files.walk(jar.getPath("/org/apache/http"))) {
                apacheHttp = paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            }
            for (Path path : apacheHttp) {
                Files.delete(path);
            }
        }
        Files.move(partial.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
