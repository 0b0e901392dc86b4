/*
 * Runnable that asks the service to enable notification on its data-line characteristic.
 * GattCallback posts it after a delay.
 */
package com.dorrivio.airscaleble.bluetooth;

class EnableNotifyTask implements Runnable
{
    final GattCallback owner;

    EnableNotifyTask(GattCallback gc)
    {
        owner = gc;
    }

    @Override
    public void run()
    {
        owner.outerService.enableNotification(owner.outerService.dataLineUuid);
    }

}
