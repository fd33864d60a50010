package app.flowapi;

/** A cold stream of values. */
public interface Flow {
}
