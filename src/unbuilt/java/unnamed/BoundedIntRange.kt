/*
 * Models a closed Int range with step 1 on top of IntStepProgression, using first and last as its
 * inclusive bounds.
 */
package unnamed

/**
 * A range of values of type `Int`.
 */
class BoundedIntRange(start: Int, endInclusive: Int): IntStepProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val start: Int get() = first
    override val endInclusive: Int get() = last

    override fun contains(value: Int): Boolean {
        return first <= value && value <= last
    }

    /**
     * All empty ranges are equal whatever their bounds, so 1..0 equals 5..2. hashCode agrees by
     * returning -1 for every empty range.
     */
    override fun equals(other: Any?): Boolean {
        val r = other as? BoundedIntRange
        return r != null && (isEmpty() && r.isEmpty() ||
                first == r.first && last == r.last)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        public val EMPTY = BoundedIntRange(1, 0)
    }
}
