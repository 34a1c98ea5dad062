/*
 * Runs DownloadService on a file: URL and checks that the source is copied to
 * FES_CLART/OfflineLayers/<filename>.mbtiles under the app's external files directory. It must
 * report 100 on success and 999 when the source is missing. Only results whose code equals
 * DownloadDBService.UPDATE_PROGRESS are recorded.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    // Starts the service as Login and User_Registration do; returns the progress values received.
    private List<Integer> download(File source) {
        List<Integer> progress = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Other result codes are skipped, so the list holds only progress values.
                if (resultCode == DownloadDBService.UPDATE_PROGRESS) {
                    progress.add(resultData.getInt("progress"));
                }
            }
        };
        // A file: URI lets the service read a local file with no server running.
        Intent intent = new Intent(app, DownloadService.class).putExtra("url", source.toURI().toString())
                .putExtra("filename", "GWdata").putExtra("receiver", receiver);
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
        return progress;
    }

    @Test
    public void writesTheMbtilesFileAndReports100() throws Exception {
        File source = File.createTempFile("tiles", ".mbtiles");
        byte[] bytes = new byte[3000];
        // The last byte is non-zero, so a copy that drops or zeroes the tail fails the byte
        // comparison.
        bytes[2999] = 7;
        Files.write(source.toPath(), bytes);
        List<Integer> progress = download(source);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        File target = new File(app.getExternalFilesDir(""), "FES_CLART/OfflineLayers/GWdata.mbtiles");
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void missingFileReports999() {
        // This file never exists, so the last report must be 999.
        List<Integer> progress = download(new File(app.getFilesDir(), "absent.mbtiles"));
        assertEquals(999, (int) progress.get(progress.size() - 1));
    }
}
