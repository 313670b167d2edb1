package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Packages allowed to open the tip launch activities: the launcher (its handoff tip), this app
 * itself (the float ball's PendingIntent) and the assistant that hosts the suggestion card.
 */
public final class TrustedCallers {
    public static final List<String> trustList = Arrays.asList(
            "com.hihonor.android.launcher", "com.hihonor.handoff", "com.hihonor.assistant");

    private TrustedCallers() {
    }
}
