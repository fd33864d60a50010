package app.coroutine2;

/** The canonical absolute path of a data store file. */
public final class FilePath {
    public final String path;

    public FilePath(String path) {
        this.path = path;
    }
}
