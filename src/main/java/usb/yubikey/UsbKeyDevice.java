package usb.yubikey;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.yubico.yubikit.core.YubiKeyConnection;

import connection.ConnectionRegistry;

/**
 * A YubiKey attached over USB. A device of another vendor is refused with an IllegalArgumentException.
 */
public class UsbKeyDevice {

	/** Yubico's USB vendor id. */
	static final int YUBICO_VENDOR_ID = 0x1050;

	private final UsbManager usbManager;
	private final UsbDevice usbDevice;
	private boolean closed = false;

	public UsbKeyDevice(UsbManager usbManager, UsbDevice usbDevice) {
		if (usbDevice.getVendorId() != YUBICO_VENDOR_ID) {
			throw new IllegalArgumentException("Not a YubiKey");
		}
		this.usbManager = usbManager;
		this.usbDevice = usbDevice;
	}

	public UsbDevice getUsbDevice() {
		return usbDevice;
	}

	public boolean hasPermission() {
		return usbManager.hasPermission(usbDevice);
	}

	/**
	 * Whether the key offers this kind of connection; none once it is closed.
	 */
	public synchronized boolean supportsConnection(Class<? extends YubiKeyConnection> type) {
		return !closed && ConnectionRegistry.supports(type, usbDevice);
	}

	/**
	 * The key was detached.
	 */
	public synchronized void close() {
		closed = true;
	}
}
