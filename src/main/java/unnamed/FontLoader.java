/*
 * Resolves a font request to a Typeface wrapped in an AppEvent, checking a cache keyed by id
 * before asking a font provider through HandoffUtils. Provider failures and per-file failures
 * become result codes. Only a successfully built Typeface is put in the cache, so a failed request
 * is tried again on the next call. The class also owns a shared background executor and two lock
 * objects.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final TypefaceCache typefaceCache = new TypefaceCache(16);
    public static final ThreadPoolExecutor executor;

    public static final Object lock = new Object();
    public static final ArrayMap2 requestLock = new ArrayMap2();

    static {
        PriorityThreadFactory priorityThreadFactory = new PriorityThreadFactory();
        // Zero core threads, a maximum of one and an unbounded queue mean that queued tasks run
        // one at a time on a single thread, which ends after ten idle seconds because core timeout
        // is allowed.
        ThreadPoolExecutor a = new ThreadPoolExecutor(0, 1,
                10000, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque(), priorityThreadFactory);
        a.allowCoreThreadTimeOut(true);
        executor = a;
    }

    public static AppEvent loadFont(String id, Context context, ViewBackgroundTintHelper request,
                                    int style) {
        Typeface fromCache = (Typeface) typefaceCache.get(id);
        if (fromCache != null) {
            return new AppEvent(fromCache);
        }
        CommandMessage providerFonts = null;
        try {
            providerFonts = HandoffUtils.getFontFromProvider(context, request);
        } catch (PackageManager.NameNotFoundException e) {
            // A font provider package that cannot be found is reported as -1.
            return new AppEvent(-1);
        }
        int resultCode;
        switch (providerFonts.statusCode){
            // Status 1 maps to -2, and any status other than 0 or 1 maps to -3.
            case 0x1:
                resultCode = -2;
                break;
            case 0x0:
                FontFileEntry[] entriesArr = (FontFileEntry[]) providerFonts.fonts;
                // With status 0 and no entries the result is 1. Otherwise the first entry with a
                // non-zero code decides: a negative code becomes -3 and a positive one is passed
                // through, so entry codes {0, 2, -1} give 2.
                if (entriesArr == null || entriesArr.length == 0) {
                    resultCode = 1;
                } else {
                    resultCode = 0;
                    int state = 0;
                    FontFileEntry[] entries = entriesArr;
                    int size = entries.length;
                    for (int i = 0; i < size; i++) {
                        state = entries[i].resultCode;
                        if (state != 0) {
                            if (state < 0) {
                                resultCode = -3;
                            } else {
                                resultCode = state;
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                resultCode = -3;
        }
        if (resultCode != 0){
            return new AppEvent(resultCode);
        }
        FontFileEntry[] fontEntries = (FontFileEntry[]) providerFonts.fonts;
        // A null Typeface is reported as -3, and the cache is left unchanged.
        Typeface iterator = TypefaceHelper.impl.createFromFontInfo(context,
                fontEntries, style);
        if (iterator != null) {
            typefaceCache.put(id, iterator);
            return new AppEvent(iterator);
        }
        return new AppEvent(-3);
    }
}
