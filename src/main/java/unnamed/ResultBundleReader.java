/*
 * Static typed readers: ServiceInfo and ConflictionResult lists from a Bundle under fixed keys,
 * and a String-to-String HashMap from a Parcel using the given class loader.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.hihonor.controlcenter_aar.bean.ConflictionResult;
import com.hihonor.controlcenter_aar.bean.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ResultBundleReader {
    /**
     * Bundle returns null when the key is absent, so callers must handle null.
     */
    public static ArrayList getQueryResult(Bundle bundle) {
        return bundle.getParcelableArrayList(
            "queryResult",
            ServiceInfo.class
        );
    }

    public static HashMap readStringMap(Parcel parcel, ClassLoader classLoader) {
        return parcel.readHashMap(classLoader, String.class, String.class);
    }

    public static ArrayList getCheckResult(Bundle bundle) {
        return bundle.getParcelableArrayList(
            "checkResult",
            ConflictionResult.class
        );
    }
}
