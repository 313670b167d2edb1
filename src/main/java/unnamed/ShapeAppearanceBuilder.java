/*
 * Mutable builder holding four corner treatments, four corner sizes and four edge treatments;
 * build hands the whole builder to ShapeAppearanceModel.
 */
package unnamed;

public final class ShapeAppearanceBuilder {
    /**
     * Every corner defaults to a RoundedCornerTreatment of size 0, and every edge to whatever
     * createEdgeTreatment returns.
     */
    public HandoffUtils topLeftCorner = new RoundedCornerTreatment();
    public HandoffUtils topRightCorner = new RoundedCornerTreatment();
    public HandoffUtils bottomRightCorner = new RoundedCornerTreatment();
    public HandoffUtils bottomLeftCorner = new RoundedCornerTreatment();

    public CornerSize topLeftCornerSize =
            new FixedCornerSize(0.0F);
    public CornerSize topRightCornerSize =
            new FixedCornerSize(0.0F);
    public CornerSize bottomRightCornerSize =
            new FixedCornerSize(0.0F);
    public CornerSize bottomLeftCornerSize =
            new FixedCornerSize(0.0F);

    public FloatBallSender topEdge =  HandoffUtils.createEdgeTreatment();
    public FloatBallSender rightEdge = HandoffUtils.createEdgeTreatment();
    public FloatBallSender bottomEdge = HandoffUtils.createEdgeTreatment();
    public FloatBallSender leftEdge = HandoffUtils.createEdgeTreatment();

    public ShapeAppearanceBuilder() {}

    /**
     * Copies field references from the model, so the builder and the model share the same
     * treatment and size objects until a field is reassigned.
     */
    public ShapeAppearanceBuilder(ShapeAppearanceModel other) {
        this.topLeftCorner = other.topLeftCorner;
        this.topRightCorner = other.topRightCorner;
        this.bottomRightCorner = other.bottomRightCorner;
        this.bottomLeftCorner = other.bottomLeftCorner;
        this.topLeftCornerSize = other.topLeftCornerSize;
        this.topRightCornerSize = other.topRightCornerSize;
        this.bottomRightCornerSize = other.bottomRightCornerSize;
        this.bottomLeftCornerSize = other.bottomLeftCornerSize;
        this.topEdge = other.topEdge;
        this.rightEdge = other.rightEdge;
        this.bottomEdge = other.bottomEdge;
        this.leftEdge = other.leftEdge;
    }

    public static void inspectCornerTreatment(HandoffUtils cornerTreatment) {

        if (cornerTreatment instanceof RoundedCornerTreatment) {
            RoundedCornerTreatment roundedCornerTreatment = (RoundedCornerTreatment) cornerTreatment;

        } else if (cornerTreatment instanceof ArcPathShape) {
            ArcPathShape arcPathShape = (ArcPathShape) cornerTreatment;
        }
        return;
    }

    /**
     * The model is built from this builder, so build should be called only after every field has
     * been set.
     */
    public final ShapeAppearanceModel build() {
        return new ShapeAppearanceModel(this);
    }

}
