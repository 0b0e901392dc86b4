/*
 * Sends the service's queued byte arrays one at a time. After each write it waits on its own
 * monitor for the acknowledgement, which arrives through setResult and service.writeAckCount. A
 * failed write is retried up to three times. If all retries fail, message 9 is sent and the thread
 * ends; otherwise message 8 follows once pendingDataCount reaches zero. Items are read from
 * dataList by index, starting at 0, so pendingDataCount must not exceed the list's size.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.os.Message;

class SendThread extends Thread
{

    public void setResult(int sendResult)
    {
        this.sendResult = sendResult;
    }

    /**
     * 1 means the last write was acknowledged as successful. It is reset to 0 for each item.
     */
    private int sendResult;

    /**
     * Resends used for the current item. Reset to 0 once the item is sent after a failure.
     */
    private int retryCount;

    ACSUtilityService service;

    @Override
    public void run()
    {
        super.run();
        // Acknowledgement counting starts at zero for this run.
        service.writeAckCount = 0;
        Logger.debug("ACSUtilityService", "There are " + service.pendingDataCount + " datas to be sended...");
        for (int count = 0; service.pendingDataCount > 0; count++)
        {
            Logger.debug("ACSUtilityService", "sending data...count" + count);
            byte[] temp = (byte[]) service.dataList.get(count);
            service.writeData(temp);

            synchronized (this)
            {
                Logger.debug("ACSUtilityService", "synchronized...");

                try
                {
                    // Waits only if no acknowledgement has arrived yet. One counted before this
                    // check means the write has already finished, so waiting would never be woken.
                    if (service.writeAckCount == 0)
                    {
                        Logger.debug("ACSUtilityService", "waiting...");
                        this.wait();
                    }

                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            // Consumes the acknowledgement that woke this thread or had already been counted.
            service.writeAckCount--;

            if (sendResult == 1)
            {
                Logger.debug("ACSUtilityService", "send succeed");
                sendResult = 0;
                service.pendingDataCount--;
                continue;
            }

            Logger.debug("ACSUtilityService", "send failed");
            // Example: the first write fails, so up to three resends follow. If the second resend
            // succeeds, the loop breaks with retryCount 2 and the item counts as sent.
            while (retryCount < 3)
            {
                Logger.debug("ACSUtilityService", "repeat send data...count" + count);
                service.writeData(temp);
                retryCount++;
                synchronized (this)
                {
                    try
                    {
                        if (service.writeAckCount == 0)
                        {
                            Logger.debug("ACSUtilityService", "waiting...");
                            this.wait();
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

                service.writeAckCount--;

                if (sendResult == 1)
                {
                    Logger.debug("ACSUtilityService", "repeat succeed");
                    break;
                }
            }

            // Three failed resends abandon the whole queue. Message 9 is sent and pendingDataCount
            // is left unchanged.
            if (retryCount == 3 && sendResult == 0)
            {
                Message msg = service.handler.obtainMessage(9);
                msg.sendToTarget();
                return;
            }

            retryCount = 0;
            sendResult = 0;
            service.pendingDataCount--;
        }

        Message msg = service.handler.obtainMessage(8);
        msg.sendToTarget();

    }
}
