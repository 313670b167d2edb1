/*
 * One class with three roles chosen by kind: kind 0 is the singleton failure reporter, kind 1 is
 * one word of a growable bit set chained through child, and kind 2 is a builder that fills a
 * FloatBallConfig and turns it into a FloatBall. Each report method posts a message with its own
 * code and the entry to reportHandler, which runs on the shared DfxReporterThread. When the
 * handler is null, the entry is not posted and the handler is created for later calls. bits and
 * child mean different things per kind, so each method works only on the kind whose child type it
 * casts to.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class DfxReporter {
    /**
     * Rebuilt by every initReportHandler call; each report method uses its own message code, from
     * 950021000 for app register to 950021006 for start app.
     */
    public static EventReportHandler reportHandler;
    public static volatile DfxReporter instance = null;

    /**
     * 1 selects the bit-set role, 2 the builder role, and any other value the reporter role.
     */
    public final int kind;

    /**
     * Kind 0: start time in ms of the current rate-limit window. Kind 1: 64 bits of the set, bit i
     * being index i of this word. Kind 2: timeout passed to FloatBall, 0 unless setTimeout ran.
     */
    public long bits;

    /**
     * Kind 0: AtomicInteger count of reports in the window. Kind 1: next DfxReporter word, holding
     * indexes 64 and up, or null. Kind 2: the FloatBallConfig being filled.
     */
    public Object child;


    /**
     * Kind 1 starts with an empty word and no child, which ensureChild adds on demand; every other
     * kind passed here, 2 included, gets a fresh counter as child.
     */
    public DfxReporter(int kind) {
        this.kind = kind;
        switch (this.kind) {
            default:
                this.child = new AtomicInteger();
                return;
            case 1:
                this.bits = 0L;
                return;
        }
    }

    /**
     * Builder role with an empty config and bits 0.
     */
    public DfxReporter() {
        this.kind = 2;
        this.child = new FloatBallConfig();
    }

    /**
     * The thread is started at most once under the DfxReporterThread class lock. Each call still
     * replaces reportHandler with a new handler on the same looper.
     */
    public static void initReportHandler() {
        HandlerThread reporterThread;
        synchronized (DfxReporterThread.class) {
            if (DfxReporterThread.instance == null) {
                DfxReporterThread.instance = new DfxReporterThread();
                DfxReporterThread.instance.start();
            }
            reporterThread = DfxReporterThread.instance;
        }
        // getLooper blocks until the thread's looper is ready.
        Looper looper = reporterThread.getLooper();
        reportHandler = new EventReportHandler(looper, 0);
    }

    /**
     * The method lock and the inner block both lock DfxReporter.class, so the nested lock is
     * reentrant. The first call creates the kind 0 instance and starts the handler thread.
     */
    public static synchronized DfxReporter getInstance() {
        DfxReporter dfxReporter;
        synchronized (DfxReporter.class) {
            if (instance == null) {
                instance = new DfxReporter(0);
                initReportHandler();
            }
            dfxReporter = instance;
        }
        return dfxReporter;
    }

    /**
     * Allows at most five posts per window. A call more than 60000 ms after the window start opens
     * a new window with count 1 and posts. Later calls post while getAndIncrement returns 1 to 4
     * (counts 2 to 5). From the sixth call on, the entry is dropped until the window expires.
     */
    public final void reportSendBroadcastFailed(DfxSendBroadcastEntry entry) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.bits > 60000) {
            this.bits = currentTime;
            ((AtomicInteger) this.child).set(1);
        } else if (((AtomicInteger) this.child).getAndIncrement() >= 5) {
            HandoffUtils.logHandoverWarn("DfxReporter", "reportSendBroadcastFailed: report too more, ignore it. count = " + ((AtomicInteger) this.child).get());
            return;
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportSendBroadcastFailed: currentReportCount = " + ((AtomicInteger) this.child).get());
        }
        // When the handler is null, this entry is not posted; only the handler is created, for
        // later reports.
        if (reportHandler != null) {
            reportHandler.obtainMessage(950021001, entry).sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportSendBroadcastFailed...sReportHandler is null");
            initReportHandler();
        }
    }

    /**
     * report notify launcher failed
     */
    public static void reportLauncherFailed(DfxNotifyLauncherEntry entry) {
        // The static reporters apply no rate limit; every entry is posted while the handler
        // exists.
        if (reportHandler != null) {
            reportHandler.obtainMessage(950021002, entry)
                    .sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportNotifyLauncherFailed...sReportHandler is null");
            initReportHandler();
        }
    }

    /**
     * report send file failed
     */
    public static void reportSendFileFailed(DfxSendFileEntry entry) {
        if (reportHandler != null) {
            reportHandler.obtainMessage(950021005, entry)
                    .sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportSendFileFailed...sReportHandler is null");
            initReportHandler();
        }
    }

    /**
     * report start app failed
     */
    public static void reportStartAppFailed(DfxStartAppEntry entry) {
        if (reportHandler != null) {
            reportHandler.obtainMessage(950021006, entry)
                    .sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportStartAppFailed...sReportHandler is null");
            initReportHandler();
        }
    }

    /**
     * report app register failed
     */
    public static void reportAppRegisterFailed(DfxAppRegisterEntry entry) {
        if (reportHandler != null) {
            reportHandler.obtainMessage(950021000, entry)
                    .sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportAppRegisterFailed...sReportHandler is null");
            initReportHandler();
        }
    }

    /**
     * report send request failed
     */
    public static void reportSendRequestFailed(DfxSendRequestEntry entry) {
        if (reportHandler != null) {
            reportHandler.obtainMessage(950021003, entry)
                    .sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportSendRequestFailed...sReportHandler is null");
            initReportHandler();
        }
    }

    /**
     * report send message failed
     */
    public static void reportSendMsgFailed(DfxSendMsgEntry entry) {
        if (reportHandler != null) {
            reportHandler.obtainMessage(950021004, entry)
                    .sendToTarget();
        } else {
            HandoffUtils.logHandoverInfo("DfxReporter", "reportSendMsgFailed...sReportHandler is null");
            initReportHandler();
        }
    }

    /**
     * Valid only on kind 2: hands over the config and the timeout held in bits, which is 0 if
     * setTimeout was not called.
     */
    public final FloatBall build(Context context) {
        return new FloatBall((FloatBallConfig) this.child, context, this.bits);
    }

    // 返回 index 处的值
    public final boolean getBit(int index) {
        // Indexes past 63 go down the chain, 64 per word, and words are created even on a read;
        // for example, getBit(70) asks the child for bit 6.
        if (index >= 64) {
            ensureChild();
            return ((DfxReporter) this.child).getBit(index - 64);
        }
        return (this.bits & (1L << index)) != 0;
    }

    /**
     * These setters cast child to FloatBallConfig, so they need a kind 2 instance.
     */
    public final void setTopBitmap(Bitmap topBitmap) {
        ((FloatBallConfig) this.child).topBitmap = topBitmap;
    }

    // 在 index 位置处插入元素,原 index 及后面元素向后移(修改 bits),增加 1 个元素
    public final void insertBit(int index, boolean value) {
        if (index >= 64) {
            ensureChild();
            ((DfxReporter) this.child).insertBit(index - 64, value);
            return;
        }
        boolean z = false;
        // 第 63 位左移后溢出,移到 child 的第 0 位
        if ((Long.MIN_VALUE & this.bits) != 0) {
            z = true;
        }
        // Bits at and above index shift up one while bits below stay put. Example: bits 0b1011
        // with insertBit(1, false) splits into low 0b1 and high 0b1010; high shifts to 0b10100, so
        // bits become 0b10101.
        long highBits = this.bits & (~((1L << index) - 1));
        this.bits = ((this.bits & ((1L << index) - 1)) | (highBits << 1));
        if (value) {
            setBit(index);
        } else {
            clearBit(index);
        }
        // With an existing child, the carry is inserted even when false, so every later word also
        // shifts up by one.
        if ((z || this.child != null)) {
            ensureChild();
            ((DfxReporter) this.child).insertBit(0, z);
        }
    }

    public final void setTitles(ArrayList<String> arrayList) {
        ((FloatBallConfig) this.child).titles = arrayList;
    }

    public final void setBottomBitmap(Bitmap bitmap) {
        ((FloatBallConfig) this.child).bottomBitmap = bitmap;
    }

    public final void setSubtitles(ArrayList<String> arrayList) {
        ((FloatBallConfig) this.child).subtitles = arrayList;
    }

    public final void setHandoffBusiness() {
        ((FloatBallConfig) this.child).business = "SuperHandoff";
    }

    public final void setBusinessId(String businessId) {
        ((FloatBallConfig) this.child).businessId = businessId;
    }

    public final void setYoyoBusiness() {
        ((FloatBallConfig) this.child).businessName = "SuperHandoff-YOYO";
    }

    public final void setClickIntent(PendingIntent pendingIntent) {
        ((FloatBallConfig) this.child).clickPendingIntent = pendingIntent;
    }

    /**
     * Kind 2 only: build passes bits to FloatBall as its third argument.
     */
    public final void setTimeout() {
        this.bits = 5000;
    }

    /**
     * Kind 1 only: zeroes every word in the chain but keeps the words.
     */
    public final void clearAll() {
        this.bits = 0;
        if (this.child != null) {
            ((DfxReporter) this.child).clearAll();
        }
    }

    // 移除 index 处的元素,后面元素向前移,返回被移除的值
    public final boolean removeBit(int index) {
        if (index >= 64) {
            ensureChild();
            return ((DfxReporter) this.child).removeBit(index - 64);
        }
        // The removed bit is cleared first so the rotation cannot bring it back; rotating the
        // upper part right then acts as an unsigned shift and leaves bit 63 zero. Example: bits
        // 0b10110 with removeBit(1) returns true and leaves 0b1010.
        long mask = 1L << index;
        boolean result = (this.bits & mask) != 0;
        this.bits &= ~mask;
        long highBits = this.bits & ~((mask) - 1);
        this.bits = (this.bits & ((mask) - 1)) | (Long.rotateRight(highBits, 1));
        // Refills bit 63 from the child's bit 0 and shifts the child down, so the whole chain
        // closes the gap; emptied child words are kept.
        if (this.child != null) {
            if (((DfxReporter) this.child).getBit(0)) {
                setBit(63);
            }
            ((DfxReporter) this.child).removeBit(0);
        }

        return result;
    }

    // index 处 置为 1
    public final void setBit(int index) {
        // Setting an index past 63 grows the chain as needed.
        if (index >= 64) {
            ensureChild();
            ((DfxReporter) this.child).setBit(index - 64);
            return;
        }
        this.bits = this.bits | (1L << index);
    }

    // index 处 置为 0
    public final void clearBit(int index) {
        // Without a child, every index past 63 already reads as 0, so no word is created.
        if (index >= 64) {
            if (this.child != null) {
                ((DfxReporter) this.child).clearBit(index - 64);
            }
            return;
        }
        this.bits = this.bits & (~(1L << index));
    }

    // 返回 index 之前 1 的个数
    public final int countBitsBelow(int index) {
        // Example: bits 0b1011 with index 2 counts the bits in 0b11, giving 2. With a child, index
        // 70 adds the child's count below 6 to all ones in this word.
        if (this.child == null) {
            if (index >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & ((1L << index) - 1));
        } else if (index < 64) {
            return Long.bitCount(this.bits & ((1L << index) - 1));
        } else {
            return ((DfxReporter) this.child).countBitsBelow(index - 64) + Long.bitCount(this.bits);
        }
    }


    @Override
    public final String toString() {
        // Kind 1 prints the farthest word first, with words joined by "xx"; toBinaryString drops
        // leading zeros, so word widths vary. Other kinds use Object.toString.
        switch (this.kind) {
            case 1:
                if (this.child == null) {
                    return Long.toBinaryString(this.bits);
                }
                return ((DfxReporter) this.child).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }


    /**
     * Appends the next 64-bit word; an existing child, whatever its type, is kept.
     */
    public final void ensureChild() {
        if (this.child == null) {
            this.child = new DfxReporter(1);
        }
    }

}
