package connection;

import android.hardware.usb.UsbDevice;

/**
 * Knows one kind of YubiKey connection over USB: whether a device offers the interface it runs on.
 */
public interface ConnectionHandler {
	boolean isAvailable(UsbDevice device);
}
