package unnamed;

/** A proxy of the tool base's configuration ({@code AppConfig}'s proxy). */
public interface ConfigProxy {
}
