// Stand-in for the consent SDK's file downloader (renamed outside SDK, not on Maven Central).
package sdk.internal.core.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadClient {
    private final Context context;

    public DownloadClient(Context context) {
        this.context = context;
    }

    public Retrofit buildClient(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).build();
    }

    /**
     * @return true when the download failed
     */
    public boolean downloadImage(Map<String, String> destFilePath, ApiService apiService, String url) {
        return downloadFile(destFilePath, apiService, url);
    }

    /**
     * Saves the body to a file in the cache directory and maps the URL to that file's path.
     *
     * @return true when the download failed
     */
    public boolean downloadFile(Map<String, String> destFilePath, ApiService apiService, String url) {
        try {
            Response<ResponseBody> response = apiService.download(url).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return true;
            }
            File file = File.createTempFile("ot_download", null, context.getCacheDir());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            destFilePath.put(url, file.getPath());
            return false;
        } catch (IOException e) {
            return true;
        }
    }
}
