// Stand-in for the AndroidX value a Transformer maps (not on Maven Central); IdentityTransform
// hands it back unchanged.
package unnamed;

public class TransformData {
}
