// Stand-in for the result object of the AndroidX provider ResultProvider hands out (served, but not
// under the names app code calls): ResultProvider's default constructor builds an empty one.
package unnamed;

public class ProviderResult {
    public ProviderResult() {
    }
}
