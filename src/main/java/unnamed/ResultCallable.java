/*
 * Callable that stores the arguments for FontLoader.loadFont so the load can run later, for
 * example on an executor. call returns compute's AppEvent, and compute passes the stored file
 * name, context, tint-helper options and cookie straight through.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
    public final String realName;
    public final int kind;
    public final ViewBackgroundTintHelper options;
    public final Context context;
    public final int cookie;
    public ResultCallable(String realFileName, Context context, ViewBackgroundTintHelper options, int cookie, int kind) {
        this.kind = kind;
        this.realName = realFileName;
        this.context = context;
        this.options = options;
        this.cookie = cookie;
    }

    /**
     * Reads the fields into locals and returns loadFont's result unchanged. Any exception loadFont
     * throws propagates to whoever invoked call.
     */
    public final AppEvent compute() {
        int kind = this.kind;
        Context self = context;
        String realFilename = realName;
        int cookie = this.cookie;
        ViewBackgroundTintHelper options = this.options;
        switch (kind) {
            case 0 -> {
                return FontLoader.loadFont(realFilename, self, options, cookie);
            }
            default -> {
                return FontLoader.loadFont(realFilename, self, options, cookie);
            }

        }

    }
    @Override
    public final Object call() {
        return compute();
    }
}
