// Stand-in for androidx.collection.MapCollections (AndroidX, served, but not under the names app
// code calls): the view of a map's keys (type 0) or values (type 1) by index, which IndexedIterator
// walks.
package unnamed;

public abstract class IndexedCollection {
    public abstract int size();

    public abstract Object get(int index, int type);

    public abstract void removeAt(int index);
}
