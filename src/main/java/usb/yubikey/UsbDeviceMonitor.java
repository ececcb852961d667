package usb.yubikey;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells listeners of the USB devices attached (those attached already when they register, then
 * each one the system reports) and detached, and asks for the permission to use a device.
 */
final class UsbDeviceMonitor {

	interface UsbDeviceListener {
		void deviceAttached(UsbDevice usbDevice);

		void deviceDetached(UsbDevice usbDevice);
	}

	interface PermissionCallback {
		void onPermissionResult(UsbDevice usbDevice, boolean granted);
	}

	private static final Map<UsbDeviceListener, BroadcastReceiver> RECEIVERS = new HashMap<>();

	private UsbDeviceMonitor() {
	}

	static synchronized void register(Context context, UsbDeviceListener listener) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class);
				if (device == null) {
					return;
				}
				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
					listener.deviceAttached(device);
				} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
					listener.deviceDetached(device);
				}
			}
		};
		RECEIVERS.put(listener, receiver);
		IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			listener.deviceAttached(device);
		}
	}

	static synchronized void unregister(Context context, UsbDeviceListener listener) {
		BroadcastReceiver receiver = RECEIVERS.remove(listener);
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Asks the system for the permission to use the device; the callback hears the answer once.
	 */
	static void requestPermission(Context context, UsbDevice usbDevice, PermissionCallback callback) {
		String action = context.getPackageName() + ".USB_PERMISSION";
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				callback.onPermissionResult(usbDevice, intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
			}
		};
		ContextCompat.registerReceiver(context, receiver, new IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED);
		PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		usbManager.requestPermission(usbDevice, permissionIntent);
	}
}
