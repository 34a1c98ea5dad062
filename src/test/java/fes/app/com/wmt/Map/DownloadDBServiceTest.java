/*
 * Drives DownloadDBService directly through Robolectric's IntentService controller. It passes a
 * url, a filename and a ResultReceiver that collects every "progress" value. The tests check the
 * final report: 100 when the zip arrives and 999 when the server has no such file. They also check
 * that a body sent without Content-Length never yields a negative value. The file is written to
 * Download/FES/TEMP_<filename>.zip under the app's external files directory.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadDBServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    // Runs the service as Login and User_Registration start it; returns the progress values received.
    private List<Integer> download(String url, String name) {
        List<Integer> progress = new ArrayList<>();
        // With a null handler, ResultReceiver.send calls onReceiveResult synchronously on the
        // sending thread, so the list is complete when handleIntent returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Every result code is recorded, so a 999 report shows up as the last value.
                progress.add(resultData.getInt("progress"));
            }
        };
        Intent intent = new Intent(app, DownloadDBService.class).putExtra("url", url).putExtra("filename", name).putExtra("receiver", receiver);
        // handleIntent runs onHandleIntent on the test thread, so the download has finished by the
        // time this returns.
        Robolectric.buildIntentService(DownloadDBService.class, intent).create().handleIntent();
        return progress;
    }

    @Test
    public void servedZipReaches100AndAMissingOneReports999() throws Exception {
        LocalServer.start();
        List<Integer> progress = download("https://cwb.dataportal.example/files/wmt.zip", "wmt");
        // Only the last value is fixed, because the intermediate values depend on chunk sizes.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The zip must open and contain wmt.db, which shows that it was written whole enough to
        // read its directory.
        try (ZipFile written = new ZipFile(new File(app.getExternalFilesDir(""), "Download/FES/TEMP_wmt.zip"))) {
            assertTrue(written.getEntry("wmt.db") != null);
        }

        progress = download("https://cwb.dataportal.example/files/none.zip", "none");
        assertEquals(999, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void servedLengthGivesProgressBelow100ThenOne100WithTheWholeFile() throws Exception {
        LocalServer.start();
        List<Integer> progress = download("https://cwb.dataportal.example/files/village.zip", "village");
        // 100 must appear exactly once and come last, and the value just before it must exceed 90.
        // The saved file must then match the served file's length.
        assertEquals(1, Collections.frequency(progress, 100));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.get(progress.size() - 2) > 90);
        assertEquals(new File("target/server/village.zip").length(),
                new File(app.getExternalFilesDir(""), "Download/FES/TEMP_village.zip").length());
    }

    @Test
    public void zipSentWithoutLengthGivesNoNegativeProgress() throws Exception {
        LocalServer.start();
        // A file server sending the zip chunked, with no Content-Length.
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A response length of 0 makes the JDK server send the body chunked, so the client
            // sees no Content-Length and gets a length of -1.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(new File("target/server/wmt.zip").toPath(), out);
            }
        });
        chunked.start();
        try {
            List<Integer> progress = download("http://127.0.0.1:" + chunked.getAddress().getPort() + "/wmt.zip", "chunked");
            assertEquals(100, (int) progress.get(progress.size() - 1));
            // The whole list is used as the failure message. With an unknown length, a percentage
            // computed as bytes*100/length would come out negative, so the minimum must be at
            // least 0.
            assertTrue(progress.toString(), Collections.min(progress) >= 0);
        } finally {
            // Stopping with no delay frees the port even when an assertion has failed.
            chunked.stop(0);
        }
    }
}
