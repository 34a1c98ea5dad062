// Part of the local stand-in server: builds its certificate, database zips, mbtiles and apk from stubs/server/data (run by Maven before the tests).
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Arguments: data folder, output folder, hosts file. Each output is made again only when it is older
 * than what it is made from. The databases are padded past the 20000 KB at which the app takes a
 * downloaded database as present (NOTES.md); their zips stay small.
 */
public final class BuildData {

    /**
     * 21,000,000 bytes is about 20,508 KB (21,000,000 / 1024), just past the 20000 KB threshold.
     * The blob is all zeroes, so it compresses to almost nothing in the zip.
     */
    private static final int FILLER_BYTES = 21_000_000;

    /**
     * Each output is checked on its own, so a changed villages.tsv rebuilds only village.zip. The
     * mbtiles file and the apk have no sources, so they are made only when missing and must be
     * deleted to be made again.
     */
    public static void main(String[] args) throws Exception {
        File data = new File(args[0]);
        File out = new File(args[1]);
        File hosts = new File(args[2]);
        out.mkdirs();
        File keystore = new File(out, "server.p12");
        // The key pair depends on the hosts file alone: a host name added there reissues
        // server.p12, server.cer and truststore.p12 together.
        if (stale(keystore, hosts)) {
            certificate(hosts, out);
        }
        File village = new File(out, "village.zip");
        if (stale(village, new File(data, "states.tsv"), new File(data, "districts.tsv"), new File(data, "blocks.tsv"), new File(data, "villages.tsv"))) {
            // Each array is {table, tsv file, column definitions}. fill inserts by the tsv header
            // names, so those names must be columns declared here.
            database(village, "village_data.db", data,
                    new String[]{"mst_states", "states.tsv", "id INTEGER, strState TEXT"},
                    new String[]{"rel_state_districts", "districts.tsv", "id INTEGER, intStateId INTEGER, strDistrict TEXT, binMCCode TEXT"},
                    new String[]{"rel_district_blocks", "blocks.tsv", "id INTEGER, intDistrictId INTEGER, strBlock TEXT"},
                    new String[]{"rel_block_villages", "villages.tsv", "id INTEGER, intBlockId INTEGER, strVillage TEXT"});
        }
        File wmt = new File(out, "wmt.zip");
        if (stale(wmt, new File(data, "surveys.tsv"))) {
            database(wmt, "wmt.db", data,
                    new String[]{"surveys", "surveys.tsv", "id INTEGER, state_id INTEGER, district_id INTEGER, block_id INTEGER, village_id INTEGER"});
        }
        File tiles = new File(out, "GWdata.mbtiles");
        // Unlike the databases, the tile file is never compared with a source date.
        if (!tiles.exists()) {
            mbtiles(tiles);
        }
        File apk = new File(out, "wmt-update.apk");
        if (!apk.exists()) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("README"));
                // The apk is a zip with one README entry, not an installable package.
                zip.write("An unsigned archive: not a package of the app.\n".getBytes(StandardCharsets.US_ASCII));
                zip.closeEntry();
            }
        }
    }

    /**
     * True when the output is missing or any source is newer than it. A source that does not exist
     * has lastModified 0, so it never triggers a rebuild. With no sources the loop never runs, and
     * the result is false even for a missing output.
     */
    private static boolean stale(File made, File... sources) {
        for (File source : sources) {
            if (!made.exists() || source.lastModified() > made.lastModified()) {
                return true;
            }
        }
        return false;
    }

    // A self-signed key pair whose SAN names every host of the hosts file, and a trust store holding its certificate.
    private static void certificate(File hosts, File out) throws Exception {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                names.add("dns:" + fields[i]);
            }
        }
        names.add("ip:127.0.0.1");
        File keystore = new File(out, "server.p12");
        File cert = new File(out, "server.cer");
        File truststore = new File(out, "truststore.p12");
        // Old files go first because keytool refuses to generate or import under the alias wmt
        // when it already exists in the store.
        keystore.delete();
        cert.delete();
        truststore.delete();
        // Uses the keytool of the JDK running this build step, not one found on the PATH.
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        String password = LocalServer.PASSWORD;
        // A 2048-bit RSA pair valid for 3650 days. The key and the store share
        // LocalServer.PASSWORD, which LocalServer.listen uses to open server.p12.
        run(keytool, "-genkeypair", "-alias", "wmt", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=" + String.join(",", names),
                "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", password, "-keypass", password);
        // Exported as PEM (-rfc), then imported into a separate PKCS12 trust store under the same
        // password, for clients that must trust this self-signed certificate.
        run(keytool, "-exportcert", "-rfc", "-alias", "wmt", "-keystore", keystore.getPath(), "-storepass", password, "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "wmt", "-file", cert.getPath(),
                "-keystore", truststore.getPath(), "-storetype", "PKCS12", "-storepass", password);
    }

    private static void run(String... command) throws Exception {
        // inheritIO sends keytool's output to the build log, and a non-zero exit becomes an
        // IOException naming the full command.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("failed: " + String.join(" ", command));
        }
    }

    // tables: {table name, data file, column definitions}; the columns are the data file's header.
    private static void database(File zipFile, String entry, File data, String[]... tables) throws Exception {
        // createTempFile reserves a unique name. Deleting the empty file lets SQLite create a
        // fresh database at that path.
        File db = File.createTempFile("wmt-server", ".db");
        db.delete();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db.getPath())) {
            // One transaction covers all tables, rows and the filler; with auto-commit on, each
            // executeUpdate would commit by itself.
            connection.setAutoCommit(false);
            try (Statement statement = connection.createStatement()) {
                for (String[] table : tables) {
                    statement.execute("CREATE TABLE " + table[0] + " (" + table[2] + ")");
                    // Rows are read with LocalServer.table, the same tab-separated parser the
                    // running server uses.
                    fill(connection, table[0], LocalServer.table(new File(data, table[1])));
                }
                statement.execute("CREATE TABLE filler (data BLOB)");
                // zeroblob(n) builds an n-byte blob of zeroes inside SQLite, so the file grows
                // past FILLER_BYTES without the bytes ever being held in Java.
                try (PreparedStatement insert = connection.prepareStatement("INSERT INTO filler VALUES (zeroblob(?))")) {
                    insert.setInt(1, FILLER_BYTES);
                    insert.executeUpdate();
                }
            }
            connection.commit();
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry(entry));
            // The zip holds the database under the entry name passed in, e.g. village_data.db
            // inside village.zip.
            Files.copy(db.toPath(), zip);
            zip.closeEntry();
        }
        db.delete();
    }

    private static void fill(Connection connection, String table, List<Map<String, String>> rows) throws SQLException {
        // Column order comes from the first row's keys, which follow the header. A tsv with only a
        // header line therefore throws IndexOutOfBoundsException here.
        List<String> columns = new ArrayList<>(rows.get(0).keySet());
        String marks = String.join(",", java.util.Collections.nCopies(columns.size(), "?"));
        try (PreparedStatement insert = connection.prepareStatement(
                "INSERT INTO " + table + " (" + String.join(",", columns) + ") VALUES (" + marks + ")")) {
            for (Map<String, String> row : rows) {
                for (int i = 0; i < columns.size(); i++) {
                    // Every value is bound as text; SQLite's INTEGER affinity stores numeric text
                    // such as "12" as the integer 12.
                    insert.setString(i + 1, row.get(columns.get(i)));
                }
                insert.executeUpdate();
            }
        }
    }

    // A small MBTiles file: the metadata and one 256-pixel tile at zoom 0.
    private static void mbtiles(File file) throws Exception {
        // One 256 by 256 tile filled with a half-transparent blue, alpha 120 of 255.
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(30, 110, 200, 120));
        graphics.fillRect(0, 0, 256, 256);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
             Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE metadata (name TEXT, value TEXT)");
            statement.execute("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
            // minzoom and maxzoom are both 0, matching the single tile stored below at zoom 0,
            // column 0, row 0.
            String[][] metadata = {{"name", "GWdata"}, {"format", "png"}, {"type", "overlay"}, {"minzoom", "0"}, {"maxzoom", "0"},
                    {"description", "Ground water assessment grid"}};
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO metadata VALUES (?, ?)")) {
                for (String[] pair : metadata) {
                    insert.setString(1, pair[0]);
                    insert.setString(2, pair[1]);
                    insert.executeUpdate();
                }
            }
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO tiles VALUES (0, 0, 0, ?)")) {
                insert.setBytes(1, png.toByteArray());
                insert.executeUpdate();
            }
        }
    }
}
