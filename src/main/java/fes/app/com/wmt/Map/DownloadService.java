package fes.app.com.wmt.Map;

import java.io.File;

/**
 * The mbtiles download: DownloadDBService's extras, progress and result code, but the file is
 * written as FES_CLART/OfflineLayers/<filename>.mbtiles.
 */
public class DownloadService extends DownloadDBService {

    @Override
    protected File outputFile(File dir, String fileName) {
        File layers = new File(getApplicationContext().getExternalFilesDir(""), "FES_CLART/OfflineLayers");
        if (!layers.exists()) {
            layers.mkdirs();
        }
        return new File(layers, fileName + ".mbtiles");
    }
}
