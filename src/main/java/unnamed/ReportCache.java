package unnamed;

/**
 * The clipboard report cache ClipBoardReport creates when it loads (ClipBoardReport.cache); it
 * holds no state of its own.
 */
public final class ReportCache {
}
