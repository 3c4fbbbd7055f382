package unnamed;

public final class DownloadProgress {
    public long downloadedBytes;
    public long totalBytes;
    public String fileName;
}
