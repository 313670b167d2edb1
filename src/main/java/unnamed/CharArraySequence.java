/*
 * Presents a mutable char array as a CharSequence, reading the array live on each call.
 */
package unnamed;

public final class CharArraySequence implements CharSequence
{
    public char[] chars;
    @Override
    public final char charAt(final int index)
    {
        return this.chars[index];
    }
    @Override
    public final int length()
    {
        return this.chars.length;
    }
    @Override
    public final CharSequence subSequence(final int startIndex, final int endIndex)
    {
        // End is exclusive and the range is copied: (2, 5) gives a three-char String.
        return new String(this.chars, startIndex, endIndex - startIndex);
    }
}
