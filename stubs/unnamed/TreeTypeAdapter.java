// Stand-in for com.google.gson.internal.bind.TreeTypeAdapter's context holder (its gson field is
// package-private in Gson 2.10.1, so app code cannot reach the real one): the Gson instance the
// serialization contexts delegate to.
package unnamed;

import com.google.gson.Gson;

public class TreeTypeAdapter {
    public final Gson gson;

    public TreeTypeAdapter(Gson gson) {
        this.gson = gson;
    }
}
