/*
 * Handles GATT events for an ACSUtilityService: it writes to the service's fields and reports
 * outcomes as numbered messages to the service's handler. A connect starts service discovery.
 * Successful discovery enables data-line notification, and each descriptor write then decides the
 * next step. Changed characteristics are split by UUID: command-line heartbeats are written back,
 * and data-line payloads are forwarded in a Bundle. Once enabling is finished, data-line write
 * completions record a result on workerThread and wake it.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Message;

/**
 * Gatt callback of ACSUtilityService
 *
 */
class GattCallback extends BluetoothGattCallback
{
    final ACSUtilityService outerService;

    GattCallback(ACSUtilityService service)
    {
        outerService = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        byte[] recvData = characteristic.getValue();
        Message msg = null;

        Logger.debug("ACSUtilityService", "onCharacteristicChanged");
        if (characteristic.getUuid().equals(outerService.cmdLineUuid))
        {
            // Only a first byte of 0x05 counts as a heartbeat. The same characteristic is set back
            // to 0x05 and written, and message 7 is queued. Other command-line values send
            // nothing.
            if (recvData[0] == 0x05)
            {
                Logger.debug("ACSUtilityService", "heart beat package write back ");
                msg = outerService.handler.obtainMessage(7);
                characteristic.setValue(new byte[]
                { 0x05 });
                outerService.bluetoothGatt.writeCharacteristic(characteristic);
            }
        }
        else if (characteristic.getUuid().equals(outerService.dataLineUuid))
        {
            // The handler receives the payload as message 5, under the key EXTRA_DATA.
            Logger.debug("ACSUtilityService", "data line : length = " + recvData.length);
            msg = outerService.handler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putByteArray("EXTRA_DATA", characteristic.getValue());
            msg.setData(bundle);
        }

        if (msg != null)
        {
            msg.sendToTarget();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        Logger.debug("ACSUtilityService", "onCharacteristicWrite");

        // enablingNotification separates the two write paths. While it is set, a command-line
        // write ends the enable step: the flag is cleared and message 4 is sent on GATT_SUCCESS,
        // or message 10 otherwise.
        if (outerService.enablingNotification && characteristic.getUuid().equals(outerService.cmdLineUuid))
        {
            Logger.info("ACSUtilityService", "data has written!");

            outerService.enablingNotification = false;
            Message msg = outerService.handler.obtainMessage((status == BluetoothGatt.GATT_SUCCESS) ? 4 : 10);
            msg.sendToTarget();

        }
        else if (!outerService.enablingNotification && characteristic.getUuid().equals(outerService.dataLineUuid))
        {
            // Once enabling is over, data-line writes count as acknowledgements for the sending
            // thread. With no worker thread, the acknowledgement is only logged.
            if (null == outerService.workerThread)
            {
                Logger.error("ACSUtilityService", "workerThread is null");
            }
            else
            {

                // The result is stored before notify, so the woken thread reads it: 1 for
                // GATT_SUCCESS, 0 for anything else.
                if (status == BluetoothGatt.GATT_SUCCESS)
                    outerService.workerThread.setResult(1);
                else
                    outerService.workerThread.setResult(0);

                // writeAckCount is raised while holding the worker's monitor. SendThread checks
                // that count under the same lock before it waits, so an acknowledgement that
                // arrives before wait() is still counted.
                synchronized (outerService.workerThread)
                {
                    Logger.debug("ACSUtilityService", "notify workerThread");
                    outerService.writeAckCount++;
                    outerService.workerThread.notify();
                }
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {

        Message msg = null;
        // Connected: the state is recorded, message 1 is queued and service discovery starts. The
        // result of discoverServices only goes to the log.
        if (newState == BluetoothProfile.STATE_CONNECTED)
        {
            outerService.connectionState = BluetoothProfile.STATE_CONNECTED;
            msg = outerService.handler.obtainMessage(1);
            Logger.info("ACSUtilityService", "Connected to GATT server.");

            Logger.info("ACSUtilityService", "Attempting to start service discovery:" + outerService.bluetoothGatt.discoverServices());

        }
        else if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            // Disconnected: the GATT is closed, message 2 is queued and currentDevice is cleared.
            // Any other newState sends no message.
            outerService.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Logger.info("ACSUtilityService", "Disconnected from GATT server.");
            outerService.closeGatt();
            msg = outerService.handler.obtainMessage(2);
            outerService.currentDevice = null;
        }
        if (msg != null)
        {
            msg.sendToTarget();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        super.onDescriptorWrite(gatt, descriptor, status);
        Logger.info("ACSUtilityService", "onDescriptorWrite");
        // A failed descriptor write sends message 10, whichever characteristic it belongs to.
        if (status != BluetoothGatt.GATT_SUCCESS)
        {
            outerService.handler.obtainMessage(10).sendToTarget();
        }
        else
        {
            Logger.info("ACSUtilityService", descriptor.getCharacteristic().getUuid() + " Notification Enabled");

            // Notification enabled on the data line ends the enable sequence: the flag is cleared
            // and message 4 is sent.
            if (descriptor.getCharacteristic().getUuid().equals(outerService.dataLineUuid))
            {
                outerService.enablingNotification = false;

                outerService.handler.obtainMessage(4).sendToTarget();
            }
            else if (descriptor.getCharacteristic().getUuid().equals(outerService.cmdLineUuid))
            {

                Logger.info("ACSUtilityService", "Starting enable DATA Line Notificaiton");
                // Notification enabled on the command line schedules the data-line enable 2000 ms
                // later, through the handler, instead of doing it inside this callback.
                outerService.handler.postDelayed(new EnableNotifyTask(this), 2000);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        Logger.info("ACSUtilityService", "Starting enable DATA Line Notificaiton");
        // Successful discovery goes straight to enabling data-line notification. Failure reports
        // message 10.
        if (status == BluetoothGatt.GATT_SUCCESS)
        {
            outerService.enableNotification(outerService.dataLineUuid);
        }
        else
            outerService.handler.obtainMessage(10).sendToTarget();
    }

}
