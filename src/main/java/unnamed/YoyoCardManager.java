/*
 * Builds the JSON content of a suggestion card for a continuity message and sends show and remove
 * feedback entries through a shared FeedbackClient. The constructor calls initYOYOSuggestion,
 * which sets up the SuggestionHelper and FeedbackClient singletons; each notify method returns
 * early, retrying that setup, while the client is missing. lastPkgName and lastNodeId, guarded by
 * lock, record the card currently shown: showing a new card first removes the old one, and a
 * remove request acts only when it names the recorded card. Both notify methods do nothing unless
 * CommonUtils.isDefaultDevice is true.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class YoyoCardManager {
    /**
     * Sent as the cornerSize value of the corner mark.
     */
    private static final String CORNER_SIZE = "20*20";

    /**
     * An empty last package or node id means no card is recorded as shown; both notify methods
     * test for emptiness.
     */
    private static final String DEFAULT_PKG_NAME = "";

    private static final String DEFAULT_NODE_ID = "";

    /**
     * A tips duration equal to this value is used as the expiry window as is; any other duration
     * is replaced by 120000 ms.
     */
    private static final int PERMANENT_TIPS_EXPIRE_TIME = 144000;

    private static final int YOYO_POS = 1;

    /**
     * App id set on every feedback entry this class creates.
     */
    private static final String YOYO_APPID = "YOUR_YOYO_APP_ID";

    /**
     * Guards lastPkgName and lastNodeId so a show and a remove cannot interleave their check and
     * update.
     */
    public static final Object lock = new Object();

    public static volatile YoyoCardManager instance;

    public final Context context;
    public String lastPkgName = DEFAULT_PKG_NAME;
    public String lastNodeId = DEFAULT_NODE_ID;
    public FeedbackClient feedbackClient;
    public SuggestionHelper suggestionManager;

    public YoyoCardManager(Context context) {
        this.context = context;
        initYOYOSuggestion(context);
    }

    /**
     * Maps a device type code 0 to 5 to its corner-mark name, falling back to phone with a warning
     * for any other code, and wraps the mark in a one-element array. For example 4 gives
     * [{"pos":1,"cornerDeviceType":"fold_phone","cornerSize":"20*20"}].
     */
    public static Optional createCornerMarkInfo(int deviceType) {
        String deviceTypeStr;
        switch (deviceType) {
            case 0:
                deviceTypeStr = "pc";
                break;
            case 1:
                deviceTypeStr = "phone";
                break;
            case 2:
                deviceTypeStr = "tablet";
                break;
            case 3:
                deviceTypeStr = "tv";
                break;
            case 4:
                deviceTypeStr = "fold_phone";
                break;
            case 5:
                deviceTypeStr = "flip_phone";
                break;
            default:
                HandoffUtils.logHandoverWarn(
                        "YOYOCardManager", "createCornerMarkInfo: Unknown DeviceType = " + deviceType);
                deviceTypeStr = "phone";
                break;
        }

        if (TextUtils.isEmpty(deviceTypeStr)) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "createCornerMarkInfo: markType is null.");
            return Optional.empty();
        }

        try {
            JSONObject cornerMarkInfoJson = new JSONObject();
            cornerMarkInfoJson.put("pos", YOYO_POS);
            cornerMarkInfoJson.put("cornerDeviceType", deviceTypeStr);
            cornerMarkInfoJson.put("cornerSize", CORNER_SIZE);
            JSONArray cornerMarkInfoOpt = new JSONArray();
            cornerMarkInfoOpt.put(cornerMarkInfoJson);
            return Optional.of(cornerMarkInfoOpt);
        } catch (JSONException error) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "createCornerMarkInfo: catch JSONException.");
            return Optional.empty();
        }
    }

    public static Optional createNativeAppLinkInfo(String pkgName, String nodeId) {
        try {
            JSONObject nativeAppJson = new JSONObject();
            nativeAppJson.put("pkgName", "com.hihonor.handoff");
            String url = "deeplink://handover/thirdapp?package=" + pkgName + "&nodeid=" + nodeId;
            nativeAppJson.put("url", url);
            return Optional.of(nativeAppJson);
        } catch (JSONException error) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "createNativeAppLinkInfo: catch JSONException.");
            return Optional.empty();
        }
    }

    /**
     * Entry of type "01" with no content, used to remove the shown card; show entries use type
     * "00".
     */
    public static FeedbackEntry createFeedbackEntry() {
        FeedbackEntry entry = new FeedbackEntry();
        entry.appId = YOYO_APPID;
        entry.packageName = "com.hihonor.handoff";
        entry.createTime = System.currentTimeMillis();
        entry.type = "01";
        return entry;
    }

    /**
     * The context only matters on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized YoyoCardManager getInstance(Context context) {
        if (instance == null) {
            instance = new YoyoCardManager(context);
        }
        return instance;
    }

    /**
     * An empty package gives an empty Optional; iconUrl is added only when the app info has one,
     * so the result may hold only showPackageName.
     */
    public final Optional createIconInfo(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "createIconInfo: pkgName is null.");
            return Optional.empty();
        }
        try {
            JSONObject iconInfoJson = new JSONObject();
            iconInfoJson.put("showPackageName", pkgName);
            AppInfoMsg appInfo = HandoffUtils.getAppInfo(context, pkgName);
            if (appInfo != null && !TextUtils.isEmpty(appInfo.iconUrl)) {
                HandoffUtils.logHandoverInfo(
                        "YOYOCardManager", "createIconInfo: get icon url of " + pkgName);
                iconInfoJson.put("iconUrl", appInfo.iconUrl);
            }
            return Optional.of(iconInfoJson);
        } catch (JSONException error) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "createIconInfo: catch JSONException.");
            return Optional.empty();
        }
    }

    /**
     * Assembles widget type and size 11, the icon object and the corner mark; an empty package or
     * a failure in any part gives an empty Optional.
     */
    public final Optional createViewInfo(ContinuityMsg continuityMsg) {
        try {
            JSONObject viewInfoJson = new JSONObject();
            viewInfoJson.put("widgetType", 11);
            viewInfoJson.put("widgetSize", 11);
            String appPkgName = continuityMsg.packageName;
            if (TextUtils.isEmpty(appPkgName)) {
                HandoffUtils.logHandoverError(
                        "YOYOCardManager", "createViewInfo: appPkgName is null.");
                return Optional.empty();
            }

            Optional iconInfoOptJson = createIconInfo(appPkgName);
            if (!iconInfoOptJson.isPresent()) {
                HandoffUtils.logHandoverError(
                        "YOYOCardManager", "createViewInfo: get appPkgName json error!");
                return Optional.empty();
            }
            viewInfoJson.put("iconBase", iconInfoOptJson.get());

            // Type 1 with the fold flag becomes 5 when the flip flag is also set and 4 otherwise,
            // so a folding phone gets fold_phone or flip_phone as its mark.
            int deviceType =
                    OnlineDeviceManager.getInstance().getDeviceType(continuityMsg.nodeId);
            // A phone that folds is marked as fold phone or flip phone
            if (deviceType == 1 && continuityMsg.foldPhoneFlag) {
                if (continuityMsg.flipPhoneFlag) {
                    deviceType = 5;
                } else {
                    deviceType = 4;
                }
            }

            Optional cornerMarkInfoOpt = createCornerMarkInfo(deviceType);
            if (!cornerMarkInfoOpt.isPresent()) {
                HandoffUtils.logHandoverError(
                        "YOYOCardManager", "createViewInfo: get dev type mark json error!");
                return Optional.empty();
            }
            viewInfoJson.put("cornerMarkInfo", cornerMarkInfoOpt.get());
            return Optional.of(viewInfoJson);
        } catch (JSONException error) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "createViewInfo: catch JSONException.");
            return Optional.empty();
        }
    }

    /**
     * A null context returns before feedbackClient is set, so later notify calls keep retrying
     * setup. Feature support is only logged: the FeedbackClient is created whether or not it is
     * supported.
     */
    public final void initYOYOSuggestion(Context context) {
        if (context == null) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "initYOYOSuggestion: context is null.");
            return;
        }

        boolean isSupported = false;
        // Double-checked locking so concurrent callers create at most one SuggestionHelper.
        if (SuggestionHelper.instance == null) {
            synchronized (SuggestionHelper.class) {
                if (SuggestionHelper.instance == null) {
                    HandoffUtils.logDebug("Suggestion", "getInstance.");
                    SuggestionHelper.instance = new SuggestionHelper(context, 0);
                }
            }
        }
        SuggestionHelper suggestionHelper = SuggestionHelper.instance;
        suggestionManager = suggestionHelper;
        HandoffUtils.logDebug("Suggestion", "hasFeature.");
        if (!TextUtils.isEmpty("FEEDBACK_EVENT")) {
            Context helperContext = suggestionHelper.context;
            if (!HandoffUtils.isFeatureSupported(helperContext, "com.hihonor.brain.supportFeedbackEvent")) {
                HandoffUtils.logDebug("Suggestion", "Not SupportEvent.");
            } else {
                isSupported = HandoffUtils.isPackageSupported(helperContext, "com.hihonor.handoff");
            }
        }
        if (isSupported) {
            HandoffUtils.logHandoverInfo(
                    "YOYOCardManager", "initYOYOSuggestion: YOYOSuggestion is supported.");
        } else {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "initYOYOSuggestion: YOYOSuggestion is not supported.");
        }

        // The client is built with the helper's context, which comes from the first setup and may
        // differ from the argument.
        Context managerContext = suggestionManager.context;
        if (FeedbackClient.instance == null) {
            synchronized (FeedbackClient.class) {
                if (FeedbackClient.instance == null) {
                    FeedbackClient.instance = new FeedbackClient(managerContext);
                }
            }
        }
        feedbackClient = FeedbackClient.instance;
    }

    /**
     * Sends a removal only when the package and node id match the recorded card; a mismatch or no
     * recorded card is logged and dropped.
     */
    public final void notifyRemoveTips(String pkgName, String nodeId) {
        if (!CommonUtils.isDefaultDevice()) {
            HandoffUtils.logHandoverDebug("YOYOCardManager");
            return;
        }

        if (feedbackClient == null) {
            HandoffUtils.logHandoverWarn(
                    "YOYOCardManager",
                    "notifyYOYOSuggestionRemoveTips: mFeedbackClient is null.");
            // The setup is retried, but this removal is dropped rather than sent.
            initYOYOSuggestion(context);
            return;
        }

        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(nodeId)) {
            HandoffUtils.logHandoverWarn(
                    "YOYOCardManager", "notifyYOYOSuggestionRemoveTips: param is null.");
            return;
        }

        synchronized (lock) {
            if (TextUtils.isEmpty(lastPkgName) || TextUtils.isEmpty(lastNodeId)) {
                HandoffUtils.logHandoverWarn(
                        "YOYOCardManager", "notifyYOYOSuggestionRemoveTips: last param is empty.");
                return;
            }
            if (!lastPkgName.equals(pkgName) || !lastNodeId.equals(nodeId)) {
                HandoffUtils.logHandoverWarn(
                        "YOYOCardManager",
                        "notifyYOYOSuggestionRemoveTips: try remove tips, not match "
                                + pkgName
                                + " "
                                + HandoffUtils.maskNodeId(nodeId)
                                + " ignore it.");
                return;
            }
            // The record is cleared inside the lock, before sending, so a second remove for the
            // same card is ignored.
            lastPkgName = DEFAULT_PKG_NAME;
            lastNodeId = DEFAULT_NODE_ID;
            HandoffUtils.logHandoverInfo("YOYOCardManager",
                    "notifyYOYOSuggestionRemoveTips: try remove tips, " + pkgName + " " + HandoffUtils.maskNodeId(nodeId));
        }

        // The send happens after the lock is released, so a slow feedback call does not block a
        // concurrent show.
        FeedbackEntry removeEntry = createFeedbackEntry();
        boolean isFeedbackOk =
                feedbackClient.sendFeedback(
                        removeEntry, new FloatBallSender(1));
        HandoffUtils.logHandoverInfo(
                "YOYOCardManager", "notifyYOYOSuggestionRemoveTips: isFeedbackOk: " + isFeedbackOk);
    }

    /**
     * Builds the card content, swaps the recorded card under the lock, removes any different card
     * already shown, then sends the new card with its expiry and titles.
     */
    public final void notifyShowTips(ContinuityMsg continuityMsg) {
        if (!CommonUtils.isDefaultDevice()) {
            HandoffUtils.logHandoverDebug("YOYOCardManager");
            return;
        }

        if (feedbackClient == null) {
            HandoffUtils.logHandoverWarn(
                    "YOYOCardManager",
                    "notifyYOYOSuggestionShowTips: mFeedbackClient is null.");
            // As in removal, the setup is retried and this show request is dropped.
            initYOYOSuggestion(context);
            return;
        }

        if (TextUtils.isEmpty(continuityMsg.packageName) || TextUtils.isEmpty(continuityMsg.nodeId)) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "notifyYOYOSuggestionShowTips: param is error.");
            return;
        }

        Optional contentInfoOptJson;
        if (!TextUtils.isEmpty(continuityMsg.packageName) && !TextUtils.isEmpty(continuityMsg.nodeId)) {
            try {
                // The content takes the shape
                // {"linkInteraction":{"nativeApp":...,"viewInfo":...}}; a missing part leaves the
                // whole content empty and the show is abandoned.
                JSONObject linkInteractionJson = new JSONObject();
                Optional nativeAppOptJson =
                        createNativeAppLinkInfo(continuityMsg.packageName, continuityMsg.nodeId);
                if (!nativeAppOptJson.isPresent()) {
                    HandoffUtils.logHandoverError(
                            "YOYOCardManager", "createLinkInteractionJson: get nativeAppOptJson error.");
                    contentInfoOptJson = Optional.empty();
                } else {
                    linkInteractionJson.put("nativeApp", nativeAppOptJson.get());
                    Optional viewInfoOptJson = createViewInfo(continuityMsg);
                    if (!viewInfoOptJson.isPresent()) {
                        HandoffUtils.logHandoverError(
                                "YOYOCardManager", "createLinkInteractionJson: get viewInfoOptJson error.");
                        contentInfoOptJson = Optional.empty();
                    } else {
                        linkInteractionJson.put("viewInfo", viewInfoOptJson.get());
                        JSONObject contentInfoJson = new JSONObject();
                        contentInfoJson.put("linkInteraction", linkInteractionJson);
                        contentInfoOptJson = Optional.of(contentInfoJson);
                    }
                }
            } catch (JSONException error) {
                HandoffUtils.logHandoverError(
                        "YOYOCardManager", "createLinkInteractionJson: catch JSONException.");
                contentInfoOptJson = Optional.empty();
            }
        } else {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager", "createLinkInteractionJson: param is null.");
            contentInfoOptJson = Optional.empty();
        }
        if (!contentInfoOptJson.isPresent()) {
            HandoffUtils.logHandoverError(
                    "YOYOCardManager",
                    "notifyYOYOSuggestionShowTips: get contentInfoOptJson error.");
            return;
        }

        FeedbackEntry oldEntry = null;
        // The same card already recorded is ignored; a different recorded card yields a removal
        // entry, and the new card is recorded before the lock is released.
        synchronized (lock) {
            if (!TextUtils.isEmpty(lastPkgName) && !TextUtils.isEmpty(lastNodeId)) {
                if (lastPkgName.equals(continuityMsg.packageName)
                        && lastNodeId.equals(continuityMsg.nodeId)) {
                    HandoffUtils.logHandoverWarn(
                            "YOYOCardManager",
                            "notifyYOYOSuggestionShowTips: tips info not refresh, ignore.");
                    return;
                }
                oldEntry = createFeedbackEntry();
            }

            lastPkgName = continuityMsg.packageName;
            lastNodeId = continuityMsg.nodeId;
        }

        // The old card's removal is sent before the new card's show, outside the lock.
        if (oldEntry != null) {
            boolean isFeedbackOk =
                    feedbackClient.sendFeedback(
                            oldEntry, new FloatBallSender(0));
            HandoffUtils.logHandoverInfo(
                    "YOYOCardManager",
                    "notifyYOYOSuggestionShowTips: remove tips first, feedback:" + isFeedbackOk);
        }
        FeedbackEntry entry = new FeedbackEntry();
        entry.appId = YOYO_APPID;
        entry.packageName = "com.hihonor.handoff";
        entry.createTime = System.currentTimeMillis();
        entry.showTime = System.currentTimeMillis();
        // With a duration of 144000 the card expires 144000 ms after now; any other value, such as
        // 5000, gives 120000 ms.
        int endDuration =
                continuityMsg.broadcastTipsDuration == PERMANENT_TIPS_EXPIRE_TIME
                        ? continuityMsg.broadcastTipsDuration
                        : 120000;
        entry.expireTime = System.currentTimeMillis() + endDuration;
        entry.type = "00";
        entry.contentJson = (JSONObject) contentInfoOptJson.get();

        // Each title is set only when not empty; the subtitle puts the device name in quotes after
        // a fixed prefix.
        String dataMainTitle = continuityMsg.getDataContentTitle();
        String dataSubTitle = "";
        if (!TextUtils.isEmpty(continuityMsg.getDeviceName())) {
            dataSubTitle = String.format("来自\"%s\"", continuityMsg.getDeviceName());
        }
        if (!TextUtils.isEmpty(dataMainTitle)) {
            entry.mainTitle = dataMainTitle;
        }
        if (!TextUtils.isEmpty(dataSubTitle)) {
            entry.subTitle = dataSubTitle;
        }
        // Only the content length and whether each title exists are logged, not the title text.
        HandoffUtils.logHandoverInfo(
                "YOYOCardManager",
                "notifyYOYOSuggestionShowTips: try show tips. contentInfoSize = "
                        + contentInfoOptJson.get().toString().length()
                        + ", has mainTitle: "
                        + !TextUtils.isEmpty(dataMainTitle)
                        + ", has subTitle: "
                        + !TextUtils.isEmpty(dataSubTitle));
        boolean isFeedbackOk = feedbackClient.sendFeedback(entry, new FloatBallSender(0));
        HandoffUtils.logHandoverInfo(
                "YOYOCardManager", "notifyYOYOSuggestionShowTips: isFeedbackOk: " + isFeedbackOk);
    }
}
