/*
 * Binder returned to clients that bind. It gives them the ACSUtilityService instance directly, so
 * it only works within the same process.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.os.Binder;

/**
 * Service Binder
 *
 */
public class ServiceBinder extends Binder {
    /**
     * Bound service
     */
    final ACSUtilityService service;

    public ServiceBinder(ACSUtilityService service) {
        this.service = service;
    }

    public ACSUtilityService getService() {
        return service;
    }

}
