// Stand-in for the result object of the AndroidX provider ResultProvider hands out (not on Maven
// Central): ResultProvider's default constructor builds an empty one.
package unnamed;

public class ProviderResult {
    public ProviderResult() {
    }
}
