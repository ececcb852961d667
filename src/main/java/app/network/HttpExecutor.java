/*
 * Contract for running a configured request, an upload or a download, each returning a raw
 * ApiResponse; only upload and download declare IOException.
 */
package app.network;

import com.calvinor.android.http.model.request.ClientConfig;
import com.calvinor.android.http.model.request.DownloadRequest;
import com.calvinor.android.http.model.request.UploadRequest;

import java.io.IOException;

public interface HttpExecutor {

    ApiResponse sendRequest(ClientConfig config);
    ApiResponse sendUpload(UploadRequest request) throws IOException;
    ApiResponse sendDownload(DownloadRequest request) throws IOException;

}
