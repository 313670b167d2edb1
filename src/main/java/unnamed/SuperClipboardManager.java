/*
 * Links the local Android clipboard with other online devices. On the source side,
 * onPrimaryClipChanged filters out the manager's own writes and bursts of changes, then queues
 * message 1 on a private handler thread. Later, handleRequestClipboardData packs the current clip
 * (text, or HTML with local images) into a versioned TLV byte array and sends it to the node that
 * asked. On the sink side, onCopyEventReceivedOnSink checks isSupportSuperClipboard, drops
 * repeated events, and arms either a placeholder clip or a reflection-registered clip-get listener
 * so a later paste can fetch the remote data, which setClipboardContent writes under a marker
 * label. init must run before the other instance methods, since it sets the context and handler,
 * and deInit reverses it.
 */
package unnamed;

import static unnamed.HandoffUtils.logHandoverDebug;
import static unnamed.HandoffUtils.logHandoverError;
import static unnamed.HandoffUtils.logHandoverInfo;
import static unnamed.HandoffUtils.logHandoverWarn;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.AppNotifierFilter;
import com.hihonor.android.app.GtaPkgNameConstant;
import com.hihonor.devicemanager.Property;
import com.hihonor.handoff.common.MagicLinkDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single process-wide instance obtained from getInstance. It listens for primary-clip changes via
 * addClipListener, so every clipboard write it makes is wrapped in
 * removeClipListener/addClipListener and carries one of the two marker labels.
 */
public final class SuperClipboardManager implements ClipboardManager.OnPrimaryClipChangedListener {
    public static final List inputMethodPackages;
    /**
     * Created lazily by getInstance under the class monitor. deInit does not clear it, so a later
     * init reuses the same object and its remembered fields.
     */
    public static SuperClipboardManager instance;
    public static final ClipUtilHolder configHolder;
    /**
     * Set by init. getClipboardManager and the profile and delegate lookups dereference it, so
     * most instance methods need init to have run first.
     */
    public Context context;
    /**
     * Cached by getClipboardManager on its first successful lookup.
     */
    public ClipboardManager clipboardManager;
    /**
     * Makes init return early once it has run, and lets deInit skip work when nothing was set up;
     * cleared by deInit.
     */
    public boolean initialized;
    public String deviceName;
    /**
     * Polled by dismissPastingUi, which waits for it to become true and then resets it to false.
     */
    public boolean pasteFinished;
    public String sourceDeviceId;
    /**
     * Time of the last accepted sink copy event; allowSilentPaste measures its 60 s window from
     * here.
     */
    public long lastCopyTime;
    /**
     * dismissPastingUi keeps the pasting window up until at least 1 s after this time.
     */
    public long lastPasteTime;
    /**
     * A sink copy event arriving within 500 ms of this time is rejected by
     * onCopyEventReceivedOnSink.
     */
    public long copyTime;
    /**
     * Invocation handler behind the dynamic proxy that reflectAddGetedListener registers as the
     * clip-get listener.
     */
    public final ClipChangeHandler changeHandler = new ClipChangeHandler(this);
    /**
     * Empty until init, or the first data request, fills it with the continuity transfer path plus
     * HnSuperClipboardFile.
     */
    public String cacheFilePath = "";
    /**
     * Device name of the last copy-event sender, looked up from sourceDeviceId in
     * onCopyEventReceivedOnSink.
     */
    public String pasteSourceId;
    /**
     * Non-null while the life timer runs; stopLifeManager nulls it so that setIsSuperClipUsing can
     * start a new one.
     */
    public Timer lifeTimer;
    /**
     * Created in init. handleRequestClipboardData sends through its channel and refuses requests
     * while it is null.
     */
    public ModelDataReceiver magicLinkChannel;
    /**
     * Runs on handlerThread. deInit nulls it so onPrimaryClipChanged and the sink path stop
     * posting messages.
     */
    public HandoffEventHandler handler;
    /**
     * Time of the last local clip change let through by isCopyTooFrequent; rejected changes leave
     * it unchanged.
     */
    public long lastCopyCheckTime = 0L;
    /**
     * Registered with HandoffLifeManager at most once by startLifeManager and removed by
     * stopLifeManager.
     */
    public final ClipLifeCallback lifeCallback = new ClipLifeCallback(0);
    public boolean superClipUsing;

    public static final List linkPackages;
    /**
     * Compared with the summary field of each online device entry in isSupportSuperClipboard.
     */
    public static final List supportedDeviceTypes;
    /**
     * Wraps magicLinkChannel. init installs it as the receiver's dispatcher, and deInit reaches
     * the receiver through its delegate.
     */
    public MultiTypeHolder messageSender;
    /**
     * Checked and cleared by dismissPastingUi; volatile so that reads outside the monitor see the
     * latest value.
     */
    public volatile boolean pastingUiShown;
    public HandlerThread handlerThread;
    public volatile boolean syncRunningFlag;
    public volatile boolean pendingSyncFlag;
    /**
     * Flag and sender node of the last sink copy event that was recorded; an event that repeats
     * both is treated as already handled.
     */
    public String lastCopyEventFlag;
    public String lastCopyDeviceId;
    public final ContentInfoAdapter taskRunnable = new ContentInfoAdapter(13, this);
    public volatile boolean clipDataReceived;
    public boolean serviceStarted;
    /**
     * Added to ScreenStatusReceiver's listener list in init and removed in deInit.
     */
    public final DeferredTask clipListener = new DeferredTask(2, this);

    static {
        configHolder = new ClipUtilHolder();
        inputMethodPackages = Arrays.asList(new String[]{"com.hihonor.awareness", "im.weshine.keyboard",
                "com.baidu.input_hihonor", "com.baidu.input",
                "com.sohu.inputmethod.sogou.honor", "com.sohu.inputmethod.sogou",
                "com.tencent.qqpinyin", "com.tencent.wetype",
                "com.iflytek.inputmethod", "com.komoxo.octopusime",
                "com." + GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER + ".ohos.inputmethod"});
        linkPackages = Arrays.asList(new String[]{"com.ss.android.lark.honorelink", "com.hihonor.superapp.pre",
                "com." + GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER + ".welink"});
        supportedDeviceTypes = Arrays.asList(new String[]{"Phone", "Pad", "PC", "FoldPhone"});
    }

    /**
     * Creates the singleton on the first call; the class monitor keeps two racing first calls from
     * building two instances. The object is not usable for clipboard work until init gives it a
     * context.
     */
    synchronized public static SuperClipboardManager getInstance() {
        if (instance == null) {
            instance = new SuperClipboardManager();
        }

        return instance;
    }

    /**
     * True once a bind from the system server has prepared the manager.
     */
    public final synchronized boolean isServiceStarted() {
        return this.serviceStarted;
    }

    /**
     * Marks the manager as started by the system server; the service's onCreate has already run
     * init, so later binds only return a Binder.
     */
    public final synchronized void prepareService() {
        this.serviceStarted = true;
    }

    /**
     * True while a copy check (message 1) is already queued.
     */
    public final boolean hasPendingStart() {
        HandoffEventHandler eventHandler = this.handler;
        return eventHandler != null && eventHandler.hasMessages(1);
    }

    /**
     * A package that gets no pasting window fetches the remote clip silently only while the last
     * copy event is fresh, that is within the 60 s the clip-get listener stays armed.
     */
    public final boolean allowSilentPaste() {
        // For example, a copy event 59 s ago gives true and one 61 s ago gives false. Before any
        // copy event lastCopyTime is 0, so the check is false.
        return System.currentTimeMillis() - this.lastCopyTime < 60000L;
    }

    /**
     * Tears down what init set up, roughly in reverse order, and only when initialized is set; a
     * second call finds the flag cleared and does nothing. The singleton and serviceStarted
     * survive, so a later init reuses the object.
     */
    public static void deInit(Context context) {
        if (context == null) {
            logHandoverError("SuperClipboardManager", "context is null");
            return;
        }
        SuperClipboardManager manager = getInstance();
        if (manager.initialized) {
            logHandoverInfo("SuperClipboardManager", "ClipboardManager deInit");
            manager.removeGetedListener();
            manager.removeClipListener();
            // The instance is fetched, or created if absent, under CleanFileManager.lock only so
            // its cleanup thread can be quit. Clearing the singleton afterwards makes the next
            // init build a fresh one with a running thread.
            Object lock = CleanFileManager.lock;
            CleanFileManager cleanFileManager;
            synchronized (lock) {
                if (CleanFileManager.instance == null) {
                    CleanFileManager.instance = new CleanFileManager();
                }
                cleanFileManager = CleanFileManager.instance;
            }
            cleanFileManager.cleanThread.quit();
            synchronized (lock) {
                CleanFileManager.instance = null;
            }
            manager.initialized = false;
            // If init created the sender, the receiver it wraps is handed to its own channel's
            // onAccepted before the handler goes away.
            if (manager.messageSender != null) {
                ModelDataReceiver delegate = (ModelDataReceiver) manager.messageSender.delegate;
                if (delegate != null) {
                    delegate.channel.onAccepted(delegate);
                }
            }

            // The handler is dropped before its thread quits, so onPrimaryClipChanged, which
            // checks for null, stops posting to the ending looper.
            manager.handler = null;
            if (manager.handlerThread != null) {
                manager.handlerThread.quit();
            }
            manager.stopLifeManager();
            // Reverses the app-switch notifier and screen-listener registrations made at the end
            // of init.
            ActivityManagerEx.unregisterAppSwitchNotifier(ClipBoardReport.appSwitchNotifier);
            ScreenStatusReceiver listenerRegistry = ScreenStatusReceiver.getInstance();
            DeferredTask singleTask = manager.clipListener;
            if (listenerRegistry.listeners.contains(singleTask)) {
                listenerRegistry.listeners.remove(singleTask);
            }
        }
    }

    /**
     * Registers a listener for reads of the primary clip through reflection on the platform
     * ClipboardManager. The listener interface is looked up by name and implemented with a dynamic
     * Proxy whose calls go to changeHandler. Both reflective steps log and carry on when they
     * fail, so without these methods no clip-get callbacks arrive. onCopyEventReceivedOnSink calls
     * this when it does not write a placeholder clip, and removeGetedListener undoes it.
     */
    public final void reflectAddGetedListener() {
        if (getClipboardManager().isPresent()) {
            logHandoverDebug("SuperClipboardManager");
            ClipboardManager cm = (ClipboardManager) this.getClipboardManager().get();

            try {
                // setGetWaitTime is looked up on the runtime class with one int parameter and
                // passed 5; a missing method is only logged.
                Method setGetWaitTimeMethod = cm.getClass().getDeclaredMethod("setGetWaitTime", new Class[]{Integer.TYPE});
                setGetWaitTimeMethod.invoke(cm, new Object[]{5});
            } catch (SecurityException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
                logHandoverError("SuperClipboardManager", "setGetWaitTime e:" + e.getMessage());
            }

            cm = (ClipboardManager) this.getClipboardManager().get();

            try {
                Class<?> mainGetedListenerClass = Class.forName("android.content.ClipboardManager$OnPrimaryClipGetedListener");
                Method mainSetLocalListener = ClipboardManager.class.getMethod("addPrimaryClipGetedListener", new Class[]{mainGetedListenerClass});
                Object mainLocalProxy = Proxy.newProxyInstance(SuperClipboardManager.class.getClassLoader(), new Class[]{mainGetedListenerClass}, this.changeHandler);
                // The result is logged as a Boolean; null or any non-Boolean value is reported as
                // false.
                Object isSuccess = mainSetLocalListener.invoke(cm, new Object[]{mainLocalProxy});
                if (isSuccess == null) {
                    logHandoverError("SuperClipboardManager", "addPrimaryClipGetedListener ERROR: invoke is null");
                }

                logHandoverInfo("SuperClipboardManager", "reflectAddPrimaryClipGetedListener isSuccess :" + (isSuccess instanceof Boolean ? (Boolean) isSuccess : false));
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                logHandoverError("SuperClipboardManager", "reflectAddPrimaryClipGetedListener exception: " + e.getMessage());
            }

        }
    }

    /**
     * Drops clip changes that come less than 500 ms after the last accepted one. Only accepted
     * changes move lastCopyCheckTime, so a burst is measured from its first change: changes at 0,
     * 300 and 600 ms give false, true, false, because the 600 ms one is compared with 0, not 300.
     */
    public final boolean isCopyTooFrequent() {
        long current = System.currentTimeMillis();
        if (current - this.lastCopyCheckTime < 500L) {
            logHandoverInfo("SuperClipboardManager", "the clipboard call more than once change while once copy, discard!");
            return true;
        } else {
            logHandoverDebug("SuperClipboardManager");
            this.lastCopyCheckTime = current;
            return false;
        }
    }

    /**
     * Removes the pasting window only when pastingUiShown is set. It first waits for pasteFinished
     * in 100 ms sleeps and gives up after the 21st sleep, about 2.1 s. It then holds the window
     * until 1 s after lastPasteTime; for example, a paste 400 ms ago adds a 600 ms sleep. All of
     * this runs while holding the instance monitor, so this class's synchronized methods block
     * meanwhile, and interrupts are logged without ending the wait.
     */
    public final void dismissPastingUi() {
        synchronized (this) {

                if (this.pastingUiShown) {
                    logHandoverInfo("SuperClipboardManager", "dismissPastingUI");
                    int count = 0;
                    while (!this.pasteFinished) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            logHandoverError("SuperClipboardManager", "dismissPastingUI InterruptedException");
                        }
                        ++count;
                        if (count > 20) {
                            logHandoverWarn("SuperClipboardManager", "count is max");
                            break;
                        }
                    }
                    long currentMs = System.currentTimeMillis();
                    if (currentMs - this.lastPasteTime < 1000L) {
                        try {
                            Thread.sleep(1000L - (currentMs - this.lastPasteTime));
                        } catch (InterruptedException e) {
                            logHandoverError("SuperClipboardManager", "dismissPastingUI InterruptedException");
                        }
                    }
                    PastingUiManager pastingUiManager = PastingUiManager.getInstance(this.context);
                    pastingUiManager.removeView(pastingUiManager.pastingView);
                    // Reset so the next pasting session starts by waiting for a fresh
                    // pasteFinished.
                    this.pasteFinished = false;
                    synchronized (this) {
                        this.pastingUiShown = false;
                    }
                }
            }
    }

    /**
     * Makes sure the clipboard holds something. When it is empty, a one-space plain clip labelled
     * superclipboard_enable_paste is written and true is returned; otherwise, or with no clipboard
     * service, it returns false. The change listener is detached around the write and
     * isFromSuperClipboard recognises the label, so the placeholder is not taken as a local copy.
     * onCopyEventReceivedOnSink uses a true result to schedule message 5.
     */
    public final boolean enablePasteButton() {
        if (!this.getClipboardManager().isPresent()) {
            return false;
        } else {
            boolean hasClipData = false;
            if (!((ClipboardManager) this.getClipboardManager().get()).hasPrimaryClip()) {
                logHandoverInfo("SuperClipboardManager", "enablePasteBtn clipboard has non data");
                this.removeClipListener();
                ClipData mClipData = ClipData.newPlainText("superclipboard_enable_paste", " ");
                ((ClipboardManager) this.getClipboardManager().get()).setPrimaryClip(mClipData);
                this.addClipListener();
                hasClipData = true;
            }

            return hasClipData;
        }
    }

    /**
     * Looks up the system clipboard once and caches it. If the service object is not a
     * ClipboardManager, an empty Optional is returned and the lookup is tried again on the next
     * call. It needs context, so it must follow init.
     */
    public final Optional getClipboardManager() {
        if (this.clipboardManager == null) {
            Object cmObject = this.context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!(cmObject instanceof ClipboardManager)) {
                logHandoverError("SuperClipboardManager", "getClipboardManager error");
                return Optional.empty();
            }

            this.clipboardManager = (ClipboardManager) cmObject;
        }

        return Optional.of(this.clipboardManager);
    }

    /**
     * Answers a remote node's request for the current clip. It reads item 0 of the primary clip,
     * serialises it into a TLV byte array and sends that to model.nodeId through magicLinkChannel.
     * It returns false only when the channel is not set up, and true after sending, even when the
     * clip was empty or the payload was replaced by an empty array because of its size.
     */
    public final boolean handleRequestClipboardData(ContinuityMsg model) {
        logHandoverInfo("SuperClipboardManager", "handleRequestClipboardDataOnSource");
        if (this.magicLinkChannel == null) {
            logHandoverWarn("SuperClipboardManager", "handleRequestClipboardData, mModelMagiclinkChannel is null");
            return false;
        } else {
            // Filled here when init found no transfer path.
            if (TextUtils.isEmpty(this.cacheFilePath)) {
                this.cacheFilePath = HandoffUtils.getContinuityUriTransferPath(this.context)+ File.separator + "HnSuperClipboardFile";
            }

            ClipPayload myClip = new ClipPayload();
            if (this.getClipboardManager().isPresent()) {
                ClipData clip = ((ClipboardManager) this.getClipboardManager().get()).getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    CharSequence text = item.getText();
                    String html = item.getHtmlText();
                    // HTML takes priority over plain text; when both exist, the plain text travels
                    // along as htmlData. Text without HTML is kept only if non-empty, so a clip
                    // holding only an empty string falls through to the single-space record below.
                    if (text == null && html == null) {
                        logHandoverDebug("SuperClipboardManager");
                    } else {
                        String plain = "";
                        if (text != null) {
                            plain = text.toString();
                        }

                        if (html != null) {
                            myClip.htmlText = html;
                            myClip.htmlData = plain;
                            myClip.isHtml = true;
                        } else if (!TextUtils.isEmpty(plain)) {
                            myClip.plainText = plain;
                        } else {
                            logHandoverWarn("SuperClipboardManager", "Clipdata is not html or text");
                        }
                    }
                } else {
                    logHandoverDebug("SuperClipboardManager");
                }
            }

            ModelDataReceiver receiver = this.magicLinkChannel;
            String nodeId = model.nodeId;
            // Build the TLV parcel: version header, then text or html with embedded local images
            TlvPacket packet = new TlvPacket();
            packet.version = 1;
            LinkedList buffers = packet.buffers;
            // Record order for HTML: tag 2 with the HTML; then, for each embeddable image source,
            // a tag 3 image record when the file is readable, followed by tag 4 with its source
            // string; then tag 5 with the plain text. If normalisation yields an empty string, the
            // raw HTML is sent instead.
            if (!TextUtils.isEmpty(myClip.htmlText) && myClip.isHtml) {
                String htmlContent = HandoffUtils.normalizeHtml(myClip.htmlText);
                if (htmlContent.isEmpty()) {
                    htmlContent = myClip.htmlText;
                    logHandoverDebug("ms");
                }
                packet.addString(2, htmlContent);
                ArrayList<String> imagePaths;
                if (TextUtils.isEmpty(htmlContent)) {
                    imagePaths = new ArrayList<>(0);
                } else {
                    imagePaths = new ArrayList<>();
                    Matcher imgMatcher = Pattern.compile("<(img|IMG)(.*?)(>|></img>|/>)")
                            .matcher(Normalizer.normalize(htmlContent, Normalizer.Form.NFKC));
                    boolean found = imgMatcher.find();
                    Pattern srcPattern = Pattern.compile("(src|SRC)=([\"'])(.*?)([\"'])");
                    for (; found; found = imgMatcher.find()) {
                        Matcher srcMatcher = srcPattern.matcher(imgMatcher.group(2));
                        if (srcMatcher.find()) {
                            logHandoverDebug("SuperClipboard-HtmlParserHelper");
                            imagePaths.add(srcMatcher.group(3));
                        }
                    }
                }
                for (String imagePath : imagePaths) {
                    // Only sources containing /storage/ are embedded; others, such as http links,
                    // produce no tag 3 or tag 4 record. Uri.getPath turns the example above into
                    // /storage/emulated/0/a.png, and that file must exist to be read.
                    if (!TextUtils.isEmpty(imagePath) && imagePath.contains("/storage/")) {
                        logHandoverDebug("ms");
                        logHandoverDebug("SuperClipboard-ImageManager");
                        byte[] imageBytes = new byte[0];
                        String filePath;
                        if (TextUtils.isEmpty(imagePath)) {
                            logHandoverWarn("SuperClipboard-ImageManager", "the path of image is invalid.");
                            filePath = "";
                        } else {
                            filePath = Uri.parse(imagePath).getPath();
                            if (filePath != null && new File(filePath).exists()) {
                                logHandoverDebug("SuperClipboard-ImageManager");
                            } else {
                                filePath = "";
                            }
                        }
                        logHandoverDebug("SuperClipboard-ImageManager");
                        if (TextUtils.isEmpty(filePath)) {
                            logHandoverError("SuperClipboard-ImageManager", "filePath is invalid.");
                        } else {
                            FileInputStream inputStream = null;
                            ByteArrayOutputStream outputStream = null;
                            try {
                                // The canonical path is checked again. A source such as
                                // /storage/../data/x contains /storage/ but resolves outside it,
                                // so it fails with IOException and is skipped with a warning.
                                File canonicalFile = new File(Normalizer.normalize(filePath, Normalizer.Form.NFKC)).getCanonicalFile();
                                if (!canonicalFile.getPath().startsWith("/storage/")) {
                                    throw new IOException("image is not in storage");
                                }
                                inputStream = new FileInputStream(canonicalFile);
                                outputStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int readCount;
                                while ((readCount = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, readCount);
                                }
                                imageBytes = outputStream.toByteArray();
                            } catch (IOException e) {
                                logHandoverWarn("SuperClipboard-ImageManager", "transImageToByte: " + e.getMessage());
                            } finally {
                                HandoffUtils.closeQuietly(inputStream);
                                HandoffUtils.closeQuietly(outputStream);
                            }
                        }
                        // Image record layout: one tag byte from intToBytes(3), the lengthToBytes
                        // encoding of the size, then the bytes. A 5000-byte image adds L + 1 +
                        // 5000 to totalLength, where L is the encoding's length. An unreadable
                        // image adds no record, but its tag 4 source string is still added below.
                        if (imageBytes.length != 0) {
                            byte[] lengthBytes = HandoffUtils.lengthToBytes(imageBytes.length);
                            int size = lengthBytes.length + 1 + imageBytes.length;
                            byte[] tagBytes = HandoffUtils.intToBytes(3);
                            buffers.add(ByteBuffer.allocate(size).put(tagBytes[0]).put(lengthBytes).put(imageBytes));
                            packet.totalLength += size;
                        }
                        packet.addString(4, imagePath);
                        logHandoverDebug("ms");
                    }
                }
                packet.addString(5, myClip.htmlData);
            } else if (!TextUtils.isEmpty(myClip.plainText)) {
                packet.addString(1, myClip.plainText);
            } else {
                logHandoverWarn("ms", "TLV is not text or html");
                packet.addString(1, " ");
            }
            byte[] parcelBytes;
            // Payloads of 20971520 bytes (20 MiB) or more are not built; an empty array is sent
            // instead and the method still returns true. This check runs before the 2-byte header
            // is counted.
            if (packet.totalLength >= 20971520) {
                logHandoverWarn("SuperClipboard-NBParcelerImp", "parcelToBytes too large to send: " + packet.totalLength);
                parcelBytes = new byte[0];
            } else {
                // The version is written big-endian in two bytes. Version 1 becomes 0x00 0x01: i=1
                // takes 1 % 256 = 1, then i=0 takes 0.
                byte[] versionBytes = new byte[2];
                int version = packet.version;
                for (int i = 1; i >= 0; i--) {
                    versionBytes[i] = Integer.valueOf(version % 256).byteValue();
                    version /= 256;
                }
                // Inserted at the front and counted in totalLength, so the concatenated buffers
                // fill the allocation exactly. Each buffer's whole backing array is copied, which
                // relies on every buffer having been allocated at its exact size.
                buffers.add(0, ByteBuffer.allocate(2).put(versionBytes));
                packet.totalLength += 2;
                logHandoverDebug("SuperClipboard-NBParcelerImp");
                ByteBuffer result = ByteBuffer.allocate(packet.totalLength);
                int count = buffers.size();
                for (int i = 0; i < count; i++) {
                    ByteBuffer item = (ByteBuffer) buffers.get(i);
                    if (item != null) {
                        result.put(item.array());
                    }
                }
                logHandoverDebug("SuperClipboard-NBParcelerImp");
                parcelBytes = result.array();
            }
            receiver.channel.send(nodeId, parcelBytes);
            return true;
        }
    }

    /**
     * Sets the manager up once; later calls return at once while initialized is true. The handler
     * thread and handler are created before addClipListener because onPrimaryClipChanged posts to
     * the handler. The receiver and sender are wired before initialized is set. The life manager,
     * app-switch reporting and screen listener, all of which deInit reverses, are started last.
     */
    public final void init(Context context) {
        logHandoverInfo("SuperClipboardManager", "ClipboardManager init");
        if (this.initialized) {
            return;
        }

        this.context = context;
        this.handlerThread = new HandlerThread("superclipboard-handler-thread");
        this.handlerThread.start();
        logHandoverInfo("SuperClipboardManager", "initMsgHandler");
        Looper looper = this.handlerThread.getLooper();
        this.handler = new HandoffEventHandler(this, looper, 16);
        this.addClipListener();
        CleanFileManager cleanFileManager;
        synchronized (CleanFileManager.lock) {
            if (CleanFileManager.instance == null) {
                CleanFileManager.instance = new CleanFileManager();
            }
            cleanFileManager = CleanFileManager.instance;
        }
        Handler cleanHandler = cleanFileManager.cleanHandler;
        if (cleanHandler != null) {
            // Message 1 is queued on the cleanup handler on each successful init.
            cleanHandler.sendEmptyMessage(1);
        }
        MagicLinkDelegate.getInstance(this.context).init();
        ProfileManager.getInstance(this.context).init();
        AppProperty itemAppProperty = AppProperty.getInstance(this.context);
        ClipStateHolder stateHolder;
        synchronized (ClipStateHolder.LOCK) {
            if (ClipStateHolder.instance == null) {
                ClipStateHolder.instance = new ClipStateHolder();
            }
            stateHolder = ClipStateHolder.instance;
        }
        // The cipher config gets its own copy of the key array, so changes it makes never reach
        // HandoffUtils.MAGIC_KEY.
        byte[] magicKey = HandoffUtils.MAGIC_KEY.clone();
        ClipCipherConfig iContinuityCipherConfig = new ClipCipherConfig(magicKey, itemAppProperty);
        ModelDataReceiver receiver = new ModelDataReceiver(iContinuityCipherConfig, stateHolder);
        this.magicLinkChannel = receiver;
        MultiTypeHolder sender = this.messageSender = new MultiTypeHolder(receiver);
        // Attach the dispatcher and flush messages queued before it existed
        synchronized (receiver) {
            receiver.dispatcher = sender;
            // Queued entries are polled in order while the receiver's monitor is held, and null
            // entries are skipped.
            while (receiver.pendingModels.size() > 0) {
                ClipPayload pendingMessage = (ClipPayload) receiver.pendingModels.poll();
                if (pendingMessage != null) {
                    MultiTypeHolder.handleClipboardResponse(pendingMessage);
                }
            }
        }
        // cacheFilePath stays empty when no transfer path is available; handleRequestClipboardData
        // tries again later.
        if (!TextUtils.isEmpty(HandoffUtils.getContinuityUriTransferPath(this.context))) {
            this.cacheFilePath = HandoffUtils.getContinuityUriTransferPath(this.context) + File.separator + "HnSuperClipboardFile";
        }

        this.initialized = true;
        this.startLifeManager();
        ClipBoardReport.context = this.context;
        AppNotifierFilter filter = new AppNotifierFilter();
        filter.addPackages(ClipBoardReport.ignoredPackages);
        ActivityManagerEx.registerAppSwitchNotifier(ClipBoardReport.appSwitchNotifier, filter);
        HandlerThread reportThread;
        // The report thread is a process-wide singleton, created and started once and shared
        // across init cycles; deInit does not stop it.
        synchronized (ReporterThread.class) {
            if (ReporterThread.instance == null) {
                ReporterThread.instance = new ReporterThread();
                ReporterThread.instance.start();
            }
            reportThread = ReporterThread.instance;
        }
        Looper reportLooper = reportThread.getLooper();
        ClipBoardReport.handler = new EventReportHandler(reportLooper, 2);
        ScreenStatusReceiver regRegister = ScreenStatusReceiver.getInstance();
        DeferredTask clipListener = this.clipListener;
        regRegister.listeners.add(clipListener);
    }

    /**
     * Recognises clips this class wrote itself by their label: superclipboard_from_source from
     * setClipboardContent, and superclipboard_enable_paste from enablePasteButton. Any other
     * label, a null label or a missing description gives false.
     */
    public final boolean isFromSuperClipboard() {
        ClipDescription categoryClip = ((ClipboardManager) this.getClipboardManager().get()).getPrimaryClipDescription();
        if (categoryClip != null) {
            CharSequence label = categoryClip.getLabel();
            if (label != null
                    && (label.equals("superclipboard_from_source") || label.equals("superclipboard_enable_paste"))) {
                logHandoverInfo("SuperClipboardManager", "label is superclipboard_from_source or superclipboard_enable_paste,return");
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether a copy event may be acted on. In order, it checks that the profile is ready,
     * the handoff switch is on, there is no one-hop phone–PC collaboration, there is no Windows
     * cast sink mode without a pad link, MagicLink becomes ready within about 1 s, and another
     * device of a supported type is online. The first failing check returns false, and a
     * switched-off feature also tears the manager down through deInit.
     */
    public final boolean isSupportSuperClipboard() {
        ProfileManager profileManager = ProfileManager.getInstance(context);
        if (!profileManager.awaitProfileIsReady()) {
            logHandoverError("SuperClipboardManager", "awaitProfileIsReady is false");
            return false;
        }
        if (!profileManager.isSuperHandoffEnabled()) {
            logHandoverWarn("SuperClipboardManager", "isSuperHandoffSwitchOn is false");
            deInit(this.context);
            return false;
        }

        // Missing or non-Integer properties count as 0. For example, status 1 with
        // businessConnectType 0 counts as a one-hop connection and returns false; status 1 with
        // type 1, or status 0, continues.
        int dccPhonePcCollaborationStatus = 0;
        Property dccPhonePcCollaborationStatusProperty = profileManager.getLocalDevProperty("DccPhonePcCollaboration", "status");
        if (dccPhonePcCollaborationStatusProperty != null && dccPhonePcCollaborationStatusProperty.getPropertyValue() instanceof Integer) {
            dccPhonePcCollaborationStatus = (int) dccPhonePcCollaborationStatusProperty.getPropertyValue();
        }

        int businessConnectType = 0;
        Property businessConnectTypeProperty = profileManager.getLocalDevProperty("DccPhonePcCollaboration", "businessConnectType");
        if (businessConnectTypeProperty != null && businessConnectTypeProperty.getPropertyValue() instanceof Integer) {
            businessConnectType = (int) businessConnectTypeProperty.getPropertyValue();
        }

        boolean isOnehopPhonePcCollaborationConnect = false;
        if (dccPhonePcCollaborationStatus != 0 && businessConnectType == 0) {
            isOnehopPhonePcCollaborationConnect = true;
        }


        if ((isOnehopPhonePcCollaborationConnect)) {
            logHandoverWarn("SuperClipboardManager", "isOnehopPhonePcCollaborationConnect, return");
            return false;
        }

        boolean isWindowsCast;
        try {
            // HwPCUtils.isInSinkWindowsCastMode is called reflectively as a static method; any
            // reflection failure or non-Boolean result counts as not casting.
            Class<?> pcUtilsClass = Class.forName("android.util.HwPCUtils");
            Object result = pcUtilsClass.getMethod("isInSinkWindowsCastMode").invoke(pcUtilsClass);
            if (result instanceof Boolean) {
                logHandoverDebug("CommUtil");
                isWindowsCast = (Boolean) result;
            } else {
                isWindowsCast = false;
            }
        } catch (ClassNotFoundException e) {
            logHandoverError("CommUtil", "isInWindowsCastMode ClassNotFoundException");
            isWindowsCast = false;
        } catch (NoSuchMethodException e) {
            logHandoverError("CommUtil", "isInWindowsCastMode NoSuchMethodException");
            isWindowsCast = false;
        } catch (IllegalAccessException e) {
            logHandoverError("CommUtil", "isInWindowsCastMode IllegalAccessException");
            isWindowsCast = false;
        } catch (InvocationTargetException e) {
            logHandoverError("CommUtil", "isInWindowsCastMode InvocationTargetException");
            isWindowsCast = false;
        } catch (IllegalArgumentException e) {
            logHandoverError("CommUtil", "isInWindowsCastMode IllegalArgumentException");
            isWindowsCast = false;
        }

        // In cast mode the event still passes when the pad OSD cast status is non-zero, or when
        // phone–pad collaboration or PC–pad accompanying has a non-zero status with
        // businessConnectType 1. For example, phone–pad status 2 with type 0 and nothing else set
        // returns false.
        if (isWindowsCast) {
            Property padOsdCastProperty = profileManager.getLocalDevProperty("DccPadOsdCast", "status");
            int padOsdCastStatus = padOsdCastProperty != null && padOsdCastProperty.getPropertyValue() instanceof Integer
                    ? (int) padOsdCastProperty.getPropertyValue() : 0;
            if (padOsdCastStatus == 0) {
                Property phonePadStatusProperty = profileManager.getLocalDevProperty("DccPhonePadCollaboration", "status");
                int phonePadStatus = phonePadStatusProperty != null && phonePadStatusProperty.getPropertyValue() instanceof Integer
                        ? (int) phonePadStatusProperty.getPropertyValue() : 0;
                Property phonePadTypeProperty = profileManager.getLocalDevProperty("DccPhonePadCollaboration", "businessConnectType");
                int phonePadConnectType = phonePadTypeProperty != null && phonePadTypeProperty.getPropertyValue() instanceof Integer
                        ? (int) phonePadTypeProperty.getPropertyValue() : 0;
                if (!(phonePadStatus != 0 && phonePadConnectType == 1)) {
                    Property pcPadStatusProperty = profileManager.getLocalDevProperty("DccPcPadAccompanying", "status");
                    int pcPadStatus = pcPadStatusProperty != null && pcPadStatusProperty.getPropertyValue() instanceof Integer
                            ? (int) pcPadStatusProperty.getPropertyValue() : 0;
                    Property pcPadTypeProperty = profileManager.getLocalDevProperty("DccPcPadAccompanying", "businessConnectType");
                    int pcPadConnectType = pcPadTypeProperty != null && pcPadTypeProperty.getPropertyValue() instanceof Integer
                            ? (int) pcPadTypeProperty.getPropertyValue() : 0;
                    if (!(pcPadStatus != 0 && pcPadConnectType == 1)) {
                        logHandoverWarn("SuperClipboardManager", "isInSinkWindowsCastMode, not magicLink connect, return");
                        return false;
                    }
                }
            }
            logHandoverInfo("SuperClipboardManager", "isInSinkWindowsCastMode, but magicLink connect");
        }

        // Waits for MagicLinkDelegate to report ready, polling every 50 ms up to 20 times (about 1
        // s); an interrupted sleep is logged and not counted.
        boolean mIsMagicLinkConnect = MagicLinkDelegate.getInstance(this.context).ready;
        int numTest = 0;
        if (!mIsMagicLinkConnect) {
            while (!mIsMagicLinkConnect) {
                try {
                    Thread.sleep(50L);
                    mIsMagicLinkConnect = MagicLinkDelegate.getInstance(this.context).ready;
                    ++numTest;
                    if (numTest == 20) {
                        break;
                    }
                } catch (InterruptedException e) {
                    logHandoverError("SuperClipboardManager", "InterruptedException");
                }
            }
            logHandoverInfo("SuperClipboardManager", "awaitMagicLinkIsConnected,count=" + numTest);
        }

        if (!mIsMagicLinkConnect) {
            logHandoverError("SuperClipboardManager", "awaitMagicLinkIsConnected is false");
            return false;
        } else {
            boolean hasSupportSuperClipboardDevice = false;
            OnlineDeviceManager onlineDeviceManager = OnlineDeviceManager.getInstance();
            List onlineInfos;
            synchronized (OnlineDeviceManager.LOCK) {
                onlineInfos = onlineDeviceManager.onlineDeviceList;
            }
            // A peer qualifies when its summary is Phone, Pad, PC or FoldPhone and its name
            // differs from the local node ID, so an entry for the local node never counts.
            String localNodeId = MagicLinkDelegate.getInstance(this.context).getLocalNodeId();
            Iterator iterator = onlineInfos.iterator();

            while (iterator.hasNext()) {
                TextInfoHolder onlineInfo = (TextInfoHolder) iterator.next();
                String deviceType = onlineInfo.summary;
                if (supportedDeviceTypes.contains(deviceType) && !onlineInfo.name.equals(localNodeId)) {
                    hasSupportSuperClipboardDevice = true;
                    break;
                }
            }

            if (!hasSupportSuperClipboardDevice) {
                logHandoverInfo("SuperClipboardManager", "isHasSupportSuperClipDeviceOnline is false");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Handles a copy announcement from another device while holding the instance monitor. Once
     * isSupportSuperClipboard passes, it extracts a flag from model.dataContent, drops repeats,
     * records the sender and arms the sink. Message 6 is rescheduled for 60 s, and either a
     * placeholder clip plus message 5 after 200 ms, or the clip-get listener, prepares the later
     * paste. It returns false for an unsupported state, malformed or wrong-event JSON, or an event
     * within 500 ms of copyTime, and true when armed or for a duplicate.
     */
    public final synchronized boolean onCopyEventReceivedOnSink(ContinuityMsg model, int broadcastType) {
        if (!this.isSupportSuperClipboard()) {
            logHandoverWarn("SuperClipboardManager", "onCopyEventReceivedOnSink: notSupportSuperClipboard.");
            return false;
        } else {
            logHandoverInfo("SuperClipboardManager", "onCopyEventReceivedOnSink, broadcastType = " + broadcastType);
            model.toString();
            logHandoverDebug("SuperClipboardManager");

            try {
                JSONObject jsonObject = new JSONObject(model.dataContent);
                String currentFlag;
                String currentDevId = model.nodeId;

                // broadcastType 1 requires key e to equal 1 and takes the flag from s; type 2
                // takes it from sameFlag. A missing key throws JSONException, which returns false.
                // Any other type carries on with an empty flag.
                if (broadcastType == 1) {
                    int event = jsonObject.getInt("e");
                    if (event != 1) {
                        logHandoverError("SuperClipboardManager", "is not SUPER_CLIPBOARD_COPY_EVENT,return");
                        return false;
                    }

                    currentFlag = jsonObject.getString("s");

                } else if (broadcastType == 2) {

                    currentFlag = jsonObject.getString("sameFlag");

                } else {
                    logHandoverWarn("SuperClipboardManager", "broadcastType is other,return");
                    currentFlag = "";
                }


                // For example, flag "a" from node X arriving twice returns true the second time
                // without re-arming, while "a" from node Y is new. The flag and sender are
                // recorded before the copyTime check below, so an event rejected there still
                // counts as seen.
                if ((currentFlag.equals(this.lastCopyEventFlag) && currentDevId.equals(this.lastCopyDeviceId))) {
                    logHandoverInfo("SuperClipboardManager", "same copy event,return");
                    return true;
                }

                this.lastCopyEventFlag = currentFlag;
                this.lastCopyDeviceId = currentDevId;
                this.sourceDeviceId = currentDevId;
                this.deviceName = ProfileManager.getInstance(this.context).getUdidByNodeId(currentDevId);

            } catch (JSONException exception) {
                logHandoverError("SuperClipboardManager", "onCopyEventReceivedOnSink,JSONException");
                return false;
            }

            long now = System.currentTimeMillis();
            if (now - this.copyTime < 500L) {
                logHandoverError("SuperClipboardManager", "onCopyEventReceivedOnSink,receive copy event when clip change,return!");
                return false;
            }

            this.lastCopyTime = System.currentTimeMillis();
            // At most one message 6 stays queued: a pending one is removed before the new 60 s
            // delay, which matches the window allowSilentPaste uses.
            if (this.handler != null) {
                if (this.handler.hasMessages(6)) {
                    this.handler.removeMessages(6);
                }
                this.handler.sendEmptyMessageDelayed(6, 60000L);
            }

            // The clip-get listener is removed first so that only one of the two paths below is
            // armed. When enablePasteButton finds the clipboard already holding data, or there is
            // no handler, the listener is registered instead of queuing message 5.
            this.removeGetedListener();
            logHandoverDebug("SuperClipboardManager");
            this.pasteSourceId = OnlineDeviceManager.getInstance().getDeviceName(this.sourceDeviceId);
            if (this.enablePasteButton() && this.handler != null) {
                this.handler.sendEmptyMessageDelayed(5, 200L);
            } else {
                this.reflectAddGetedListener();
            }

            return true;
        }
    }

    /**
     * Registers this object for primary-clip changes; enablePasteButton and setClipboardContent
     * call it again after their own writes.
     */
    public final void addClipListener() {
        if (this.getClipboardManager().isPresent()) {
            logHandoverDebug("SuperClipboardManager");
            ((ClipboardManager) this.getClipboardManager().get()).addPrimaryClipChangedListener(this);
        }
    }

    /**
     * Reflectively calls the no-argument removePrimaryClipGetedListener on the runtime class, and
     * only logs failures. It is called before each registration and on every genuine local clip
     * change, whatever the prior state.
     */
    public final void removeGetedListener() {
        if (this.getClipboardManager().isPresent()) {
            logHandoverInfo("SuperClipboardManager", "removePrimaryClipGetedListener");
            ClipboardManager cm = (ClipboardManager) this.getClipboardManager().get();

            try {
                Method mainSetLocalListener = cm.getClass().getDeclaredMethod("removePrimaryClipGetedListener");
                Object isSuccess = mainSetLocalListener.invoke(cm);
                logHandoverInfo("SuperClipboardManager", "reflectRemovePrimaryClipGetedListener isSuccess:" + (isSuccess instanceof Boolean ? (Boolean) isSuccess : false));
            } catch (SecurityException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | InvocationTargetException e) {
                logHandoverError("SuperClipboardManager", "reflectRemovePrimaryClipGetedListener e:" + e.getMessage());
            }

        }
    }

    /**
     * Records whether the feature is in use, and starts the life timer again if stopLifeManager
     * had cleared it; a timer that is already running is kept.
     */
    public final synchronized void setIsSuperClipUsing(boolean isEnable) {
        logHandoverInfo("SuperClipboardManager", "setIsSuperClipUsing,mIsSuperClipUsing=" + isEnable);
        this.superClipUsing = isEnable;
        if (this.lifeTimer == null) {
            this.startLifeManager();
        }
    }

    /**
     * Writes data received from another device into the local clipboard under the
     * superclipboard_from_source label. Both listeners are detached during the write and only the
     * change listener is reattached, so the write neither sends a copy back out nor leaves the
     * clip-get hook armed. For HTML with empty text, the plain text comes from Html.fromHtml, or
     * one space if that is empty. Without HTML, the first argument is the plain text, e.g.
     * ("hello", null, false) stores plain "hello".
     */
    public final void setClipboardContent(String html, String text, boolean isHtml) {
        this.removeGetedListener();
        this.removeClipListener();
        ClipData mClipData = null;
        if (isHtml) {
            if (TextUtils.isEmpty(text)) {
                logHandoverDebug("SuperClipboardManager");
                Spanned spanned = Html.fromHtml(html);
                if (TextUtils.isEmpty(spanned)) {
                    text = " ";
                } else {
                    text = spanned.toString();
                }
            }

            mClipData = ClipData.newHtmlText("superclipboard_from_source", text, html);
        } else {
            mClipData = ClipData.newPlainText("superclipboard_from_source", html);
        }

        logHandoverDebug("SuperClipboardManager");
        if (mClipData != null && this.getClipboardManager().isPresent()) {
            logHandoverInfo("SuperClipboardManager", "ClipboardManager set primart clip");
            ((ClipboardManager) this.getClipboardManager().get()).setPrimaryClip(mClipData);
        }

        this.addClipListener();
    }

    /**
     * Entry point for local copies. Own writes are filtered first, before the clip-get listener is
     * removed or lastCopyCheckTime moves, so they leave sink state untouched. A genuine change
     * cancels any pending remote-paste hook; bursts are then dropped, and the check is queued as
     * message 1 on the handler thread.
     */
    @Override
    public final void onPrimaryClipChanged() {
        logHandoverInfo("SuperClipboardManager", "onPrimaryClipChanged");
        if (this.isFromSuperClipboard()) {
            return;
        }

        this.removeGetedListener();
        if (this.isCopyTooFrequent()) {
            return;
        }

        if (this.handler == null) {
            logHandoverError("SuperClipboardManager", "mHandler is null");
            return;
        }

        this.handler.sendEmptyMessage(1);
    }

    /**
     * Adds lifeCallback to HandoffLifeManager at most once and runs ClipboardLifeTimerTask every
     * 300000 ms (5 min), the first time after 5 min. Each call creates a new Timer and stores it
     * in lifeTimer. setIsSuperClipUsing calls this only when lifeTimer is null, and init runs it
     * after deInit has cleared the timer.
     */
    public final void startLifeManager() {
        HandoffLifeManager lifeManager = HandoffLifeManager.getInstance(this.context);
        ClipLifeCallback callback = this.lifeCallback;
        synchronized (lifeManager) {
            if (!lifeManager.listeners.contains(callback)) {
                lifeManager.listeners.add(callback);
            }
        }
        this.lifeTimer = new Timer();
        ClipboardLifeTimerTask task = new ClipboardLifeTimerTask(this);
        long period = 300000L;
        this.lifeTimer.schedule(task, period, period);
        logHandoverInfo("SuperClipboardManager", "startSuperCipLifeManager,timer is started");
    }

    /**
     * Cancels the timer if there is one and unregisters lifeCallback. Calling it again with
     * nothing running only logs and checks the list once more.
     */
    public final void stopLifeManager() {
        if (this.lifeTimer != null) {
            logHandoverInfo("SuperClipboardManager", "stopSuperCipLifeManager,timer is stop.");
            this.lifeTimer.cancel();
            this.lifeTimer = null;
        } else {
            logHandoverInfo("SuperClipboardManager", "stopSuperCipLifeManager");
        }

        HandoffLifeManager lifeManager = HandoffLifeManager.getInstance(this.context);
        ClipLifeCallback callback = this.lifeCallback;
        synchronized (lifeManager) {
            if (lifeManager.listeners.contains(callback)) {
                lifeManager.listeners.remove(callback);
            }
        }
    }

    /**
     * Counterpart of addClipListener; deInit and both clipboard writers call it.
     */
    public final void removeClipListener() {
        if (this.getClipboardManager().isPresent()) {
            logHandoverDebug("SuperClipboardManager");
            ((ClipboardManager) this.getClipboardManager().get()).removePrimaryClipChangedListener(this);
        }
    }
}
