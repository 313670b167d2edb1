package com.hihonor.kitassistant.sdk;

/**
 * for Manufactory, can observe dynamically and obtain the bind service status by IKitServiceBindCallback status.
 *
 */
public interface IKitServiceBindCallback {

    /**
     * Manufactory bind load status success.
     */
    int STATUS_BIND_SUCCESS = 0;

    /**
     * Manufactory bind load status fail.
     */
    int STATUS_BIND_FAIL = 1;
    /**
     * Manufactory bind load status unbind automatically by the sdk after the idle timeout.
     */
    int STATUS_SDK_AUTO_UNBIND = 2;

    /**
     * Manufactory bind load status unbind because kitApp called the unbind method.
     */
    int STATUS_KIT_UNBIND = 4;

    /**
     * Manufactory bind load status service disconnect.
     */
    int STATUS_SERVICE_DISCONNECT = 3;

    /**
     * Bind kit assistant service result.
     *
     * @param isSuccess true:success, otherwise:fail.
     */
    void onKitServiceBind(boolean isSuccess);

    /**
     * Default implement, for Manufactory, can observe dynamically and obtain the bind service status
     * by IKitServiceBindCallback status.
     *
     * @param status the bind service status.
     */
    default void onKitServiceBindStatus(int status) {
        // For Manufactory, can observe dynamically and obtain the bind service status by status.
    }
}
