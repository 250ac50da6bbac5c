/*
 * Upload callbacks giving a final result code with its URL, and progress values while uploading.
 */
package facetime.presenters.viewinface;

public interface UploadView {

    void onUploadResult(int code, String url);

    void onUploadProcess(int curr);

}
