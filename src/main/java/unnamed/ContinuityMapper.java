/*
 * Keeps a concurrent map whose keys join a source node id and a source package with "##", and
 * whose values are sink packages. putMapping and removeMapping change one key, and the forward
 * lookup is a single get, while the reverse lookup scans every entry. Writers ignore empty
 * arguments and readers return "" for them.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per source device, remembers which local (sink) package stands for a package that the source
 * broadcast. getMappedPackageName goes from the source package to the sink package and
 * getMappedSourcePackage back. Both give "" when no mapping is held.
 */
public final class ContinuityMapper {
    private static final String SEPARATOR = "##";

    public static volatile ContinuityMapper instance;

    public final ConcurrentHashMap<String, String> mappings = new ConcurrentHashMap<>();

    public static synchronized ContinuityMapper getInstance() {
        if (instance == null) {
            instance = new ContinuityMapper();
        }
        return instance;
    }

    public final void putMapping(String nodeId, String sourcePackage, String sinkPackage) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(sourcePackage) || TextUtils.isEmpty(sinkPackage)) {
            HandoffUtils.logHandoverError("ContinuityMapper", "putMapping: param is null.");
            return;
        }
        // Example: node "A" with package "p" gives the key "A##p"; a later put for the same pair
        // replaces the stored sink package.
        mappings.put(nodeId + SEPARATOR + sourcePackage, sinkPackage);
    }

    public final void removeMapping(String nodeId, String sourcePackage) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(sourcePackage)) {
            return;
        }
        mappings.remove(nodeId + SEPARATOR + sourcePackage);
    }

    public final String getMappedPackageName(String nodeId, String sourcePackage) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(sourcePackage)) {
            return "";
        }
        String sinkPackage = mappings.get(nodeId + SEPARATOR + sourcePackage);
        return sinkPackage == null ? "" : sinkPackage;
    }

    public final String getMappedSourcePackage(String nodeId, String sinkPackage) {
        if (TextUtils.isEmpty(nodeId) || TextUtils.isEmpty(sinkPackage)) {
            return "";
        }
        // The prefix keeps the separator so that node "A" does not match keys of node "AB". When
        // several source packages map to the same sink package, the map's iteration order decides
        // which one is returned first.
        String prefix = nodeId + SEPARATOR;
        Iterator<Map.Entry<String, String>> it = mappings.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey().startsWith(prefix) && sinkPackage.equals(entry.getValue())) {
                return entry.getKey().substring(prefix.length());
            }
        }
        return "";
    }
}
