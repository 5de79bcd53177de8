package unnamed;

/** Told of the tool base's configuration ({@code AppConfig}'s listener). */
public interface ConfigListener {
}
