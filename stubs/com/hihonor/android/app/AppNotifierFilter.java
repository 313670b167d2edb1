// Stand-in for the device maker's system extension com.hihonor.android.app.AppNotifierFilter: the
// packages an app-switch notifier wants to hear about (none listed: every switch).
package com.hihonor.android.app;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AppNotifierFilter {
    private final Set<String> packages = new HashSet<>();

    public synchronized void addPackages(Collection<String> packageNames) {
        if (packageNames != null) {
            packages.addAll(packageNames);
        }
    }

    public synchronized void reset() {
        packages.clear();
    }

    synchronized boolean matches(String fromPackage, String toPackage) {
        return packages.isEmpty() || packages.contains(fromPackage) || packages.contains(toPackage);
    }
}
