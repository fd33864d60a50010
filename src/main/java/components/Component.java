package components;

/** A part that can be handed around as one unit (base of the dispatchers in package base). */
public interface Component {
}
