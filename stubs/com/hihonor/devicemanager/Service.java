// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.Service): a device
// service (business) with its properties by key.
package com.hihonor.devicemanager;

import java.util.LinkedHashMap;
import java.util.Map;

public class Service {
    private final String serviceId;

    final Map<String, Property> properties = new LinkedHashMap<>();

    public Service(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public synchronized void setProperty(String key, Property property) {
        properties.put(key, property);
    }

    public synchronized Property obtainProperty(String key) {
        return properties.get(key);
    }

    @Override
    public synchronized String toString() {
        return "Service{" + serviceId + " " + properties.values() + "}";
    }
}
