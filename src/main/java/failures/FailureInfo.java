package failures;

/** Describes a failure passed to a FailureHandler. */
public interface FailureInfo {
}
