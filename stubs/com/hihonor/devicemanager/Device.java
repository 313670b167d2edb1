// Stand-in for the device maker's device-profile SDK (com.hihonor.devicemanager.Device): one device
// of the profile table with its identity, online status, product type, shape and services.
// Services and properties are handed out as copies; property observers are called when a set
// changes a value.
package com.hihonor.devicemanager;

import com.hihonor.devicemanager.observer.DevicePropertyObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Device {
    public enum OnlineStatus {
        Online, Offline
    }

    public enum ProductType {
        Phone, Pad, PC, TV, FoldPhone
    }

    private final String nodeId;

    private final String udid;

    private final String deviceName;

    private final ProductType productType;

    private final int shapeFeature;

    private volatile OnlineStatus onlineStatus = OnlineStatus.Offline;

    private final Map<String, Service> services = new LinkedHashMap<>();

    private final Map<String, List<DevicePropertyObserver>> observers = new HashMap<>();

    public Device(String nodeId, String udid, String deviceName, ProductType productType, int shapeFeature) {
        this.nodeId = nodeId;
        this.udid = udid;
        this.deviceName = deviceName;
        this.productType = productType;
        this.shapeFeature = shapeFeature;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getUdid() {
        return udid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }

    void setOnlineStatus(OnlineStatus status) {
        onlineStatus = status;
    }

    public ProductType getDeviceProductType() {
        return productType;
    }

    public int getShapeFeature() {
        return shapeFeature;
    }

    public synchronized Property getProperty(String serviceId, String key) throws DeviceException {
        Service service = services.get(serviceId);
        Property property = service == null ? null : service.obtainProperty(key);
        return property == null ? null : new Property(property.key, property.getPropertyValue());
    }

    public void setProperties(String serviceId, List<Property> properties) throws DeviceException {
        if (serviceId == null || properties == null) {
            throw new DeviceException("setProperties: invalid param");
        }
        for (Property property : properties) {
            setProperty(serviceId, property);
        }
    }

    public synchronized List<Service> getServices() {
        List<Service> copies = new ArrayList<>();
        for (Service service : services.values()) {
            Service copy = new Service(service.getServiceId());
            synchronized (service) {
                for (Property property : service.properties.values()) {
                    copy.setProperty(property.key, new Property(property.key, property.getPropertyValue()));
                }
            }
            copies.add(copy);
        }
        return copies;
    }

    /**
     * Takes every property of the given service into this device's service of the same id.
     */
    void applyService(Service service) {
        List<Property> properties;
        synchronized (service) {
            properties = new ArrayList<>(service.properties.values());
        }
        for (Property property : properties) {
            setProperty(service.getServiceId(), property);
        }
    }

    private void setProperty(String serviceId, Property property) {
        List<DevicePropertyObserver> toNotify;
        synchronized (this) {
            Service service = services.get(serviceId);
            if (service == null) {
                service = new Service(serviceId);
                services.put(serviceId, service);
            }
            Property old = service.obtainProperty(property.key);
            service.setProperty(property.key, property);
            if (old != null && Objects.equals(old.getPropertyValue(), property.getPropertyValue())) {
                return;
            }
            List<DevicePropertyObserver> list = observers.get(serviceId + "/" + property.key);
            toNotify = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        for (DevicePropertyObserver observer : toNotify) {
            observer.onChanged(nodeId, property.key, property);
        }
    }

    public synchronized void registerDevicePropertyObserver(String serviceId, String key,
            DevicePropertyObserver observer) throws DeviceException {
        if (observer == null) {
            throw new DeviceException("registerDevicePropertyObserver: observer is null");
        }
        List<DevicePropertyObserver> list = observers.get(serviceId + "/" + key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(serviceId + "/" + key, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void unregisterDevicePropertyObserver(String serviceId, String key,
            DevicePropertyObserver observer) throws DeviceException {
        List<DevicePropertyObserver> list = observers.get(serviceId + "/" + key);
        if (list != null) {
            list.remove(observer);
        }
    }

    @Override
    public String toString() {
        return "Device{" + deviceName + " " + productType + " " + onlineStatus + "}";
    }
}
