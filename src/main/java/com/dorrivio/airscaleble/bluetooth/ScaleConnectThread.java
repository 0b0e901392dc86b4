/*
 * Manages a classic Bluetooth RFCOMM link to a scale as a state machine on the int field state,
 * which run loops over. With no address to use, it starts discovery. A registered receiver then
 * moves state to 3 when a device with a known name turns up, or to 2 when discovery ends. connect
 * opens the socket and stores the address in the application. readFrames then reads 8-byte frames
 * that start with 0x55 0xAA and broadcasts each frame that passes the checksum. Failures drop
 * state back to 0 or 6, so the loop tries again.
 */
package com.dorrivio.airscaleble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.util.AirscaleLog;
import com.dorrivio.airscaleble.util.ScaleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 用于处理Scale的连接和数据读取的线程
 * 
 */

public class ScaleConnectThread extends Thread {
	/**
	 * Bonded devices with these names are chosen automatically when no device address is stored.
	 */
	private static final List knownScaleNames = new KnownScaleNames();

	/**
	 * Set by the owner. Once it is true, run ends when more than two minutes have passed since
	 * startTime.
	 */
	public boolean stopped;// 线程是否终止

	private BluetoothAdapter bluetoothAdapter;

	private BluetoothDevice remoteDevice;

	private BluetoothSocket socket;

	private InputStream inputStream;

	/**
	 * Also set to 6 after a failed socket creation or connect; run then restarts discovery.
	 */
	public int state; // 线程状态
						// 0-未初始化，1-正在搜索,2-搜索完成,没有发现设备,3-搜索完成,发现配对设备,4-设备正在连接,5-设备已连接,

	private String targetAddress;

	/**
	 * Static, so every instance shares it. It is cleared at the start of each discovery and each
	 * connect attempt.
	 */
	public static List foundDevices = new ArrayList();

	/**
	 * Position in frameBuffer. It persists across reads, so one frame can span several read calls.
	 */
	private int frameIndex;

	private byte[] frameBuffer;

	/**
	 * Start of the current two-minute window. Its initial value is 0, so the first pass of run
	 * already counts as timed out and broadcasts connect state 2.
	 */
	private long lastSearchTime;

	public long startTime;

	private Context context;

	private BroadcastReceiver stateReceiver;



	/**
	 * Nothing here clears it, so the loop is left through the break that follows the stopped
	 * timeout.
	 */
	private boolean running ;
	
	private AirscaleApplication app;

	/**
	 * Registers the discovery receiver: a found device with a known name becomes the target
	 * (state 3); discovery finished while still searching goes back to state 2.
	 */
	public ScaleConnectThread(Context context) {
		this.context = context;
		app = (AirscaleApplication) context.getApplicationContext();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		frameBuffer = new byte[8];
		running = true;
		stateReceiver = new IntentReceiver() {
			@Override
			public void handleIntent(Intent intent) {
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					foundDevices.add(device);
					// getName can be null. ArrayList.contains(null) then returns false, and the
					// device is still recorded in foundDevices.
					if (knownScaleNames.contains(device.getName())) {
						targetAddress = device.getAddress();
						state = 3;
					}
				} else if (state == 1) {
					state = 2;
				}
			}
		};
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Unregistered only at the timeout exit in run.
		context.registerReceiver(stateReceiver, filter);
	}

	/**
	 * Writes the text to the connected scale.
	 */
	public void sendCommand(String command) {
		try {
			// Needs a connected socket. socket is null before connect and after a connect or read
			// failure.
			socket.getOutputStream().write(command.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps calling startDiscovery until it returns true, once a second while the adapter refuses.
	 */
	private void startDiscovery() throws InterruptedException {
		// State 1 makes run sleep until the receiver moves it to 2 or 3.
		state = 1;
		foundDevices.clear();
		if (bluetoothAdapter.isDiscovering())
			bluetoothAdapter.cancelDiscovery();

		boolean flag = false;
		// If the sleep is interrupted, the exception propagates to the catch in run, and the state
		// stays 1.
		while (!flag) {
			flag = bluetoothAdapter.startDiscovery();
			AirscaleLog.logDebug("search " + (flag?"success":"false"));
			if (!flag)
				Thread.sleep(1000);
		}
	}

	/**
	 * Blocks reading the socket until a read fails. On failure it closes and nulls the stream and
	 * socket, then returns, leaving state 0 in the paths it handles.
	 */
	private void readFrames() {

		try {
			// An input stream from an earlier call is reused. Otherwise it is fetched from the
			// socket.
			if (inputStream == null)
				inputStream = socket.getInputStream();
		} catch (IOException e1) {
			AirscaleLog.logError("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd");
			// If the stream cannot be fetched: the search timer is reset, the state returns to 0,
			// and whatever is open is closed.
			lastSearchTime = System.currentTimeMillis();
			state = 0;
			connected = false;
			e1.printStackTrace();
			AirscaleLog.logDebug("\ufffd\ufffd338\ufffd\ufffd\u02b9\ufffd\ufffd\ufffd\u05b1\ufffd\ufffd\ufffd\u02fb\ufffd\u026b");
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				inputStream = null;

				socket.close();
				socket = null;
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}

		try {
			byte[] tmp = new byte[8];
			
			try {
				while (true) {
					// Reads at most 8 bytes per call. Only the first count bytes of tmp are
					// processed.
					int count = inputStream.read(tmp);
					
					
					for(int i = 0; i < count;i++){
						// Sync: byte 0 must be 0x55 and byte 1 must be 0xAA. At index 1 a
						// non-matching byte is dropped while the index stays 1. For example, 55 12
						// AA syncs with the 12 skipped.
						if (frameIndex == 0) {
							if (ScaleUtils.toUnsignedInt(tmp[i]) == 0x55) {
								frameBuffer[frameIndex] = tmp[i];
								frameIndex++;
								
							}
						} else if (frameIndex == 1) {
							if (ScaleUtils.toUnsignedInt(tmp[i]) == 0xAA) {
								frameBuffer[frameIndex] = tmp[i];
								frameIndex++;
								
							}
						} else {
							// After the two header bytes, the next six bytes are taken as they
							// come.
							frameBuffer[frameIndex] = tmp[i];
							frameIndex++;
				
						}

						// A full frame is checked with ScaleUtils.verifyChecksum. Frames that pass
						// are broadcast under bt_buffer_recved, and failures are only logged.
						if (frameIndex == 8) {
							if(ScaleUtils.verifyChecksum(frameBuffer)){
						
							context.sendBroadcast(new Intent(
										"bluetoothble_receiver").putExtra(
										"bt_buffer_recved", frameBuffer));
						
							}else{
								AirscaleLog.logDebug("check num: false");
							}
							// A new array is allocated and the index reset after each frame,
							// whether the checksum passed or not.
							frameBuffer = new byte[8];
							frameIndex = 0;
						}
					}
						

				}
			} catch (Exception e1) {
				e1.printStackTrace();

				// Any exception ends the endless read loop. The link is torn down, state returns
				// to 0 and the search timer restarts.
				connected = false;
				inputStream.close();
				inputStream = null;

				socket.close();
				socket = null;

				lastSearchTime = System.currentTimeMillis();
				state = 0;
				AirscaleLog.logDebug("\ufffd\ufffd414\ufffd\ufffd\u02b9\ufffd\ufffd\ufffd\u05b1\ufffd\ufffd\ufffd\u02fb\ufffd\u026b");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks for a bonded device with a known name. If several match, the last one in iteration
	 * order wins. No match gives an empty string.
	 */
	private String findBondedScale() {
		String foundBondedScale = "";
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		// If there are paired devices
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice bondedDevice : pairedDevices) {
				foundBondedScale = knownScaleNames.contains(bondedDevice
						.getName()) ? bondedDevice.getAddress() : foundBondedScale;
			}
		}

		return foundBondedScale;
	}

    /**
     * Set on a successful connect. It is cleared on the failure paths of connect and readFrames.
     */
    private boolean connected;

	@SuppressLint("NewApi")
    public void connect(String macAddress) {
		// If already connected (state 5), connect returns at once. An empty address sets state 2,
		// so run looks again on its next pass.
		foundDevices.clear();

		// 如果已连接，不管
		if (state == 5) {
			return;
		}

		if (macAddress.equals("")) {
			state = 2;
			return;
		} else {
			state = 4;
		}

		// Discovery is cancelled before the connect attempt. The loop ends once the adapter stops
		// discovering or cancelDiscovery returns true.
		while (bluetoothAdapter.isDiscovering()) {

			if (bluetoothAdapter.cancelDiscovery()) {
				break;
			}
		}

		remoteDevice = bluetoothAdapter.getRemoteDevice(macAddress);


		try {
			// Build.VERSION.SDK is the API level as a string. Level 10 and above uses the insecure
			// (unauthenticated) RFCOMM socket; older levels only have the secure call. Both use
			// the standard Serial Port Profile UUID.
			if (Integer.parseInt(Build.VERSION.SDK) >= 10) {
				AirscaleLog.logDebug("user createInsecureRfcommSocketToServiceRecord");
				socket = remoteDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			} else {
				AirscaleLog.logDebug("user createRfcommSocketToServiceRecord");
				socket = remoteDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			}
		} catch (Exception e1) {
			// If socket creation fails, state goes to 6, so run searches again.
			state = 6;
			connected = false;
			e1.printStackTrace();
			return;
		}

		try {
			// Blocks this thread until the connect succeeds or throws.
			socket.connect();

			// A successful connect saves the device address, so later rounds
			// reconnect to it directly.
			state = 5;
            connected = true;
			app.setDeviceAddress(macAddress);
			AirscaleLog.logDebug("\ufffd\ufffd\ufffd\ufffd" + remoteDevice.getName() + "\ufffd\u0279\ufffd\ufffd\ufffd");
		} catch (IOException e) {
			e.printStackTrace();
			try {
				// A failed connect closes and drops the socket, then sets state 6.
				socket.close();
				socket = null;
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			state = 6;
            connected =false;
		}

	}

	@Override
	public void run() {
		super.run();

		

		
		// Stop timeout is measured from startTime, not from the moment stopped was set. Before
		// leaving, discovery is cancelled and the receiver is unregistered.
		while (running) {
			// 停止两分钟后线程就不活了
			if(stopped && System.currentTimeMillis() - startTime > 1000*60*2)
				{
				AirscaleLog.logError("BACK TIME OUT ! THREAD DESTORYED !");
				if (bluetoothAdapter != null)
					bluetoothAdapter.cancelDiscovery();
				context.unregisterReceiver(stateReceiver);
				break;
				}
			
			// Whatever the state, listeners get connect state 2 each time 1000*60*2 = 120000 ms
			// pass without a reset of lastSearchTime.
			if((System.currentTimeMillis() - lastSearchTime) > (1000*60*2))
			{
				AirscaleLog.logError("SEARCH TIME OUT ! BEGIN AGAIN !");
				context.sendBroadcast(new Intent("bluetoothble_receiver").putExtra("bt_connect_state",2));
				lastSearchTime = System.currentTimeMillis();
			}
			
			try {
				switch (state) {
				// States 0 and 2 make the same choice: use the saved address, else a bonded scale,
				// else start discovery. An empty string means no saved address.
				case 0:	// STATE_NOT_START

					AirscaleLog.logDebug("STATE_NOT_START");
					context.sendBroadcast(new Intent(
							"bluetoothble_receiver").putExtra(
							"bt_connect_state", 0));
					
					String deviceAddress = app.getDeviceAddress();
					if(deviceAddress.equals(""))
					{
						deviceAddress = findBondedScale();
					}
					
					if(deviceAddress.equals(""))
					{
						startDiscovery();
					}
					else
					{
						connect(deviceAddress);
					}
					break;
				// Waits for the receiver to move the state to 2 or 3.
				case 1://STATE_SEARCHING
					Thread.sleep(1000);
                    break;
				case 2: //STATE_COMPLETE_NO_DIVICE

					AirscaleLog.logDebug("STATE_COMPLETE_NO_DIVICE");

					deviceAddress = app.getDeviceAddress();
					if(deviceAddress.equals(""))
					{
						deviceAddress = findBondedScale();
					}
					if(deviceAddress.equals(""))
					{
						startDiscovery();
					}
					else
					{
						connect(deviceAddress);
					}

					break;
				case 3://STATE_COMPLETE_FOUND_DIVICE

					AirscaleLog.logDebug("STATE_COMPLETE_FOUND_DIVICE");

					// targetAddress was set by the receiver when it moved the state to 3.
					connect(targetAddress);
					break;
				case 4: //STATE_CONNECTING
					AirscaleLog.logDebug("STATE_CONNECTING");
					Thread.sleep(1000);
					break;
				case 5: //STATE_CONNECTED
					AirscaleLog.logDebug("STATE_CONNECTED");
					context.sendBroadcast(new Intent(
							"bluetoothble_receiver").putExtra(
							"bt_connect_state", 1));
					// readFrames returns only after reading fails, and then the loop starts over
					// from the state it left.
					readFrames();
					break;
				case 6: //STATE_CONNECT_FAILED
					AirscaleLog.logDebug("STATE_CONNECT_FAILED");
					// A failed connect leads to a fresh search, not an immediate retry of the same
					// address.
					this.startDiscovery();
					break;
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

	}
}
