/*
 * Closed Char range built on CharSteps with step 1, reading its bounds from the inherited first
 * and last.
 */
package unnamed

public class CharInterval(start: Char, endInclusive: Char) : CharSteps(start, endInclusive, 1), ClosedBounds<Char> {

    public override val start: Char get() = first
    public override val endInclusive: Char get() = last

    public override operator fun contains(value: Char): Boolean = first <= value && value <= last

    public override fun isEmpty(): Boolean = first > last

    /**
     * All empty intervals are equal whatever their bounds, so EMPTY equals 'z'..'a'; hashCode
     * returns -1 for every empty interval to match.
     */
    public override fun equals(other: Any?): Boolean =
        other is CharInterval && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    public override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    public override fun toString(): String = "$first..$last"

    public companion object {
        /**
         * Start 1 lies above end 0, so isEmpty holds.
         */
        public val EMPTY: CharInterval = CharInterval(1.toChar(), 0.toChar())
    }
}
