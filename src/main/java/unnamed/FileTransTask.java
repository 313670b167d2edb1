/*
 * Holds the details of one file transfer, with one constructor for the sending side and one for
 * the receiving side. Each constructor stores its fields only when the id, path and file name are
 * all non-empty. Otherwise it logs an error, leaves the fields null and keeps status at -1.
 */
package unnamed;

import android.text.TextUtils;

public final class FileTransTask {
    public String fileName;
    public String extra;
    public String filePath;
    public String receiverId;
    public int progress;
    public String senderId;
    public int status;

    public FileTransTask(String senderId, String filePath, String fileName) {
        this.status = -1;
        if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            HandoffUtils.logHandoverError("FileTransTask", "FileTransTask(Send): param is null.");
        } else {
            this.senderId = senderId;
            this.filePath = filePath;
            this.fileName = fileName;
        }
    }

    /**
     * If validation fails, status and extra are dropped as well, so status -1 marks a task built
     * from bad input or one given -1 explicitly.
     */
    public FileTransTask(String receiverId, String sourcePath, String fileName, String extra, int status) {
        this.status = -1;
        if (TextUtils.isEmpty(receiverId) || TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(fileName)) {
            HandoffUtils.logHandoverError("FileTransTask", "FileTransTask(Rec): param is null.");
        } else {
            this.receiverId = receiverId;
            this.sourcePath = sourcePath;
            this.fileName = fileName;
            this.status = status;
            this.extra = extra;
        }
    }

    /**
     * Null and empty values both come back as "", so these getters never return null.
     */
    public final String getFileName() {
        String str = this.fileName;
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public final String getSenderId() {
        String str = this.senderId;
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public final String getSourcePath() {
        String str = this.sourcePath;
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public final String getFilePath() {
        String str = this.filePath;
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public String sourcePath;
}
