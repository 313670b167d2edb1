/*
 * Implements TextIndexer by checking the leading characters with Character.getDirectionality and
 * stopping at the first one whose class is strong or an embedding or override mark.
 */
package unnamed;

public final class FirstStrongDirection implements TextIndexer {
    public static final FirstStrongDirection INSTANCE = new FirstStrongDirection();

    public FirstStrongDirection(NestedScrollingParentBase nestedScrollingParentBase) {
    }

    public FirstStrongDirection() {
    }

    // Returns the direction of the first strong character: 0 for RTL, 1 for LTR, 2 if none found
    @Override // unnamed.TextIndexer
    public int indexOf(CharSequence charSequence, int i) {
        // Only indexes 0 to i−1 are scanned; i of 0 or less skips the loop and returns 2.
        int end = i + 0;
        int result = 2;
        for (int index = 0; index < end && result == 2; index++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(index));
            // 0 is LEFT_TO_RIGHT, 1 and 2 are RIGHT_TO_LEFT and its Arabic form, and 14–17 are the
            // LTR and RTL embeddings and overrides; any other class, such as digits or spaces,
            // leaves result at 2, so scanning continues.
            switch (directionality) {
                case 0:
                    result = 1;
                    break;
                case 1:
                case 2:
                    result = 0;
                    break;
                case 14:
                case 15:
                    result = 1;
                    break;
                case 16:
                case 17:
                    result = 0;
                    break;
                default:
                    result = 2;
                    break;
            }
        }
        return result;
    }
}
