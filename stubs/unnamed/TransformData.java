// Stand-in for the AndroidX value a Transformer maps (served, but not under the names app code
// calls); IdentityTransform hands it back unchanged.
package unnamed;

public class TransformData {
}
