/*
 * Downloads one file from a URL given in the intent into the app's external files directory and
 * reports progress through a ResultReceiver passed in the same intent. onHandleIntent runs on the
 * IntentService worker thread. It opens the connection and streams the body in 1 KB chunks to the
 * path that outputFile builds. After each chunk it sends an int under "progress" with code
 * UPDATE_PROGRESS. A successful run ends with one send of 100, and failures caught here end with
 * 999, so the receiver can tell completion, failure and partial progress apart by value alone.
 */
package fes.app.com.wmt.Map;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadDBService extends IntentService {
        /**
         * Result code for every send to the receiver; the bundle's "progress" value, not the code,
         * tells progress apart from completion (100) and failure (999).
         */
        public static final int UPDATE_PROGRESS = 8344;

        public DownloadDBService() {
            super("DownloadDBService");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // Intent extras: "url" is the source, "filename" the base name handed to outputFile,
            // and "receiver" the ResultReceiver that gets every progress send.
            String urlToDownload = intent.getStringExtra("url");
            String zipFile = intent.getStringExtra("filename");
            Log.d("zipFile",zipFile);
            ResultReceiver receiver = intent.getParcelableExtra("receiver");
            try {
                URL url = new URL(urlToDownload);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                System.out.println("file length is" + lengthOfFile);
                // A FES folder is also created at the root of shared external storage, while the
                // download itself is written to the app-specific folder set up below.
                File file1 = new File(Environment.getExternalStorageDirectory(), "/FES/");
                if (!file1.exists()) {
                    file1.mkdirs();
                }

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(connection.getInputStream());

                OutputStream output = null;
                try {
                    // The target folder is Download/FES inside the app's external files directory;
                    // mkdirs creates any missing parents as well.
                    File file = new File(getApplicationContext().getExternalFilesDir(""), "Download/FES");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    File file_ = outputFile(file, zipFile);

                    // Output stream to write file
                    output = new FileOutputStream(file_);

                    // 1 KB buffer: count is the number of bytes read on this pass and only that
                    // many are written, since a read may fill the buffer only partly.
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        Bundle resultData = new Bundle();
                        // Percent of bytes received so far, e.g. 512000 of 1024000 gives 50. If
                        // the server sends no length (-1) or zero, the value stays 0. 100 is left
                        // to the send after the file is closed.
                        resultData.putInt("progress" ,lengthOfFile > 0 ? (int) (total * 100 / lengthOfFile) : 0);
                        if (resultData.getInt("progress") < 100) receiver.send(UPDATE_PROGRESS, resultData);
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                    // The one 100 is sent after the streams close, so the receiver sees completion
                    // only when the file is whole.
                    Bundle resultData = new Bundle();
                    resultData.putInt("progress" ,100);
                    receiver.send(UPDATE_PROGRESS, resultData);
                } catch (Exception e) {
                    e.printStackTrace();
                    // output is still null if opening the target file failed, so it is closed only
                    // when it was created; input was opened before this try, so it is always
                    // closed here.
                    if (output != null) output.close();
                    input.close();

                    File file = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Bundle resultData = new Bundle();
                    // 999 lies outside the 0 to 100 range, so the receiver can read it as the
                    // failure signal rather than as a percentage.
                    resultData.putInt("progress" ,999);
                    receiver.send(UPDATE_PROGRESS, resultData);
                }


            } catch (IOException e) {
                e.printStackTrace();

                // Failures before the target file is set up, such as a malformed URL or a failed
                // connection, also end with a single send of 999.
                Bundle resultData = new Bundle();
                resultData.putInt("progress" ,999);
                receiver.send(UPDATE_PROGRESS, resultData);
            }

        }

        /**
         * Builds the temporary archive path inside dir, for example "maps" becomes TEMP_maps.zip;
         * because the method is protected, a subclass can change the naming.
         */
        protected File outputFile(File dir, String zipFile) {
            return new File(dir, "TEMP_" + zipFile+".zip");
        }
    }
