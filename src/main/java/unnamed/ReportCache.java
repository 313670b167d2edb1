package unnamed;

/**
 * The clipboard report cache held by ClipBoardReport.cache; nothing reads it yet.
 */
public final class ReportCache {
}
