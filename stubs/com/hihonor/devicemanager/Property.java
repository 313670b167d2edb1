// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.Property): one
// keyed value of a device service.
package com.hihonor.devicemanager;

public class Property {
    final String key;

    private Object value;

    public Property(String key) {
        this.key = key;
    }

    public Property(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getPropertyValue() {
        return value;
    }

    public void setPropertyValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Property{" + key + "=" + value + "}";
    }
}
