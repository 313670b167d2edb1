/*
 * Pairs a name with a type code for two uses. As a DeviceMatcher, it accepts sessions whose peer
 * device id equals the name and whose route type fits the code. As a Gson ObjectConstructor, it
 * always throws a JsonIOException carrying the name.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

public final class NameTypeFilter implements ObjectConstructor, DeviceMatcher {
    public final int type;
    public final String name;

    public NameTypeFilter(String str, int i) {
        this.type = i;
        this.name = str;
    }

    @Override
    public boolean matches(NodeSession nodeSession) {
        if (nodeSession == null) {
            return false;
        }
        // Sessions flagged for ST or named "control" never match, whatever the name and type.
        if (nodeSession.isForST() || TextUtils.equals(nodeSession.getMySessionName(), "control")) {
            return false;
        }
        if (!this.name.equals(nodeSession.getPeerDeviceId())) {
            return false;
        }
        // Type 1 needs route 1, while types 3 and 4 accept either route 3 or route 4, so type 3
        // with route 4 matches. Any other type never matches.
        int i = this.type;
        if (i == 1) {
            if (i == nodeSession.getRouteType()) {
                return true;
            }
        } else if ((i == 4 || i == 3) && (nodeSession.getRouteType() == 4 || nodeSession.getRouteType() == 3)) {
            return true;
        }
        return false;
    }

    @Override
    public Object construct() {
        switch (this.type) {
            case 0:
                throw new JsonIOException(this.name);
            case 1:
                throw new JsonIOException(this.name);
            default:
                throw new JsonIOException(this.name);
        }
    }
}
