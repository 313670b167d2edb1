/*
 * Immutable four-sided int insets with value equality, convertible to the platform
 * android.graphics.Insets. of returns the shared EMPTY instance for all zeros, so equal values may
 * or may not be the same object, and only equals reliably compares them.
 */
package unnamed;

import android.graphics.Insets;

public final class Insets4
{
    public static final Insets4 EMPTY = new Insets4(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * The public constructor always allocates, even for four zeros, so only of ever yields EMPTY.
     */
    public Insets4(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets4 of(int left, int top, int right, int bottom)
    {
        if(left == 0 && top == 0 && right == 0 && bottom == 0)
            return EMPTY;
        else
            return new Insets4(left, top, right, bottom);
    }

    public final Insets toPlatform()
    {
        return Insets.of(left, top, right, bottom);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        Insets4 insets = (Insets4)obj;
        if(bottom != insets.bottom)
            return false;
        if(left != insets.left)
            return false;
        if(right != insets.right)
            return false;
        return top == insets.top;
    }

    @Override
    public final int hashCode()
    {
        int i = left;
        // Folds the sides with multiplier 31 in left, top, right, bottom order: (1, 2, 3, 4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return ((i * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("Insets{left=");
        stringbuilder.append(left);
        stringbuilder.append(", top=");
        stringbuilder.append(top);
        stringbuilder.append(", right=");
        stringbuilder.append(right);
        stringbuilder.append(", bottom=");
        return StringUtils.concat(stringbuilder, bottom, '}');
    }
}
