// Stand-in for the ViewCompat/R.styleable id array the decompiled AndroidX code reads at class
// initialisation (AndroidX, served, but not under the names app code calls): holds no attribute ids
// here.
package unnamed;

public abstract class ResourceHolder {
    public static final int[] ids = new int[0];
}
