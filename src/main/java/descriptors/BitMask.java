/*
 * Supplies integer bit masks through two singleton subclasses: one derives its bits once, at class
 * load, from a shared mask set, and the other always reports zero. toString gives the simple class
 * name of the subclass.
 */
package descriptors;

public abstract class BitMask {
    public abstract int getBits();

    public String toString() {
        return this.getClass().getSimpleName();
    }

    public static final class ComputedMask extends BitMask {
        public static final ComputedMask INSTANCE = new ComputedMask();
        private static final int bits;

        private ComputedMask() {
        }

        @Override
        public int getBits() {
            return bits;
        }

        static {
            MaskConstants.MaskSet set = MaskConstants.MASKS;
            int all = set.getAllMask();
            int notAllowed = set.getExcludedMask();
            notAllowed |= set.getExtraExcludedMask();
            // Clears every excluded bit from the full mask; for example, all 0b1111 with combined
            // excluded bits 0b1010 leaves 0b0101.
            bits = ~notAllowed & all;
        }
    }

    public static final class EmptyMask extends BitMask {
        public static final EmptyMask INSTANCE = new EmptyMask();

        private EmptyMask() {
        }

        @Override
        public int getBits() {
            return 0;
        }
    }
}
