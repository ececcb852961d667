package usb.yubikey;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.yubico.yubikit.core.fido.FidoConnection;
import com.yubico.yubikit.core.otp.OtpConnection;
import com.yubico.yubikit.core.smartcard.SmartCardConnection;
import com.yubico.yubikit.core.util.Callback;

import connection.ConnectionRegistry;
import connection.DataConnectionHandler;
import connection.PacketConnectionHandler;
import connection.StreamConnectionHandler;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YubiKeyUsbManager {

	private static final Logger LOGGER;

	static {
		ConnectionRegistry.register(SmartCardConnection.class, new DataConnectionHandler());
		ConnectionRegistry.register(OtpConnection.class, new StreamConnectionHandler());
		ConnectionRegistry.register(FidoConnection.class, new PacketConnectionHandler());
		LOGGER = LoggerFactory.getLogger(YubiKeyUsbManager.class);
	}
	
	private final UsbManager usbManager;
	private final Context context;
	private DeviceListener listener = null;
	
	public YubiKeyUsbManager(Context context) {
		this.context = context;
		this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	}

	/**
	 * Shares the instance lock with registerListener and the permission callback. Once listener is
	 * cleared, a permission result that arrives later is dropped.
	 */
	public synchronized void unregisterListener() {
		if (listener != null) {
			UsbDeviceMonitor.unregister(context, listener);
			listener = null;
		}
	}

	public synchronized void registerListener(ConnectionOptions options, Callback<? super UsbKeyDevice> listener) {
		// Only one listener is active at a time, so registering again first drops the previous
		// one.
		unregisterListener();
		this.listener = new DeviceListener(options, listener);
		UsbDeviceMonitor.register(context, this.listener);
	}
	
	private class DeviceListener implements UsbDeviceMonitor.UsbDeviceListener {
		private final Map<UsbDevice, UsbKeyDevice> devices = new HashMap<>();
		private final ConnectionOptions options;
		private final Callback<? super UsbKeyDevice> callback;

		private DeviceListener(ConnectionOptions options, Callback<? super UsbKeyDevice> callback) {
			this.options = options;
			this.callback = callback;
		}

		private void onPermissionResult(UsbKeyDevice yubiKey, UsbDevice device, boolean granted) {
			com.yubico.yubikit.core.internal.Logger.debug(LOGGER, "permission result {}", granted);
			if (granted) {
				synchronized (YubiKeyUsbManager.this) {
					// A permission result can arrive after this listener was replaced or removed.
					// The identity check drops it in that case.
					if (listener == DeviceListener.this) {
						callback.invoke(yubiKey);
					}
				}
			}
		}

		@Override
		public void deviceAttached(UsbDevice usbDevice) {
			UsbKeyDevice yubiKey;
			try {
				yubiKey = new UsbKeyDevice(usbManager, usbDevice);
				// Stored before permission is requested, so a detach still closes the key even if
				// the permission result never comes.
				devices.put(usbDevice, yubiKey);
				// The else branch runs when permission is already held or when options are
				// disabled. In the disabled case the callback gets the key without permission.
				if (options.isEnabled() && !yubiKey.hasPermission()) {
					com.yubico.yubikit.core.internal.Logger.debug(LOGGER, "request permission");
					UsbDeviceMonitor.requestPermission(context, usbDevice, (device, granted) -> onPermissionResult(yubiKey, device, granted));
				} else {
					callback.invoke(yubiKey);
				}
			} catch (IllegalArgumentException e) {
				com.yubico.yubikit.core.internal.Logger.debug(LOGGER, "Attached usbDevice(vid={},pid={}) is not recognized as a valid YubiKey", usbDevice.getVendorId(), usbDevice.getProductId());
			}
		}

		@Override
		public void deviceDetached(UsbDevice usbDevice) {
			// Devices that were rejected at attach were never stored, so this yields null for them
			// and they are skipped.
			UsbKeyDevice yubiKey = devices.remove(usbDevice);
			if (yubiKey != null) {
				yubiKey.close();
			}
		}
	}

}
