package connection;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

/**
 * FIDO connections: a HID interface that is no boot device.
 */
public class PacketConnectionHandler implements ConnectionHandler {
	@Override
	public boolean isAvailable(UsbDevice device) {
		return ConnectionRegistry.hasInterface(device, UsbConstants.USB_CLASS_HID, 0, 0);
	}
}
