package host;

/** The owner handed to CallbackHandler's two-argument constructor; the handler keeps only its kind. */
public interface HandlerOwner {
}
