/*
 * Single-method contract for types that report an Int size.
 */
package unnamed

public interface Sized {
    public fun size(): Int
}
