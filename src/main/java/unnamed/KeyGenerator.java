package unnamed;

/** Makes a cache key from a string. */
public interface KeyGenerator {
    String generate(String key);
}
