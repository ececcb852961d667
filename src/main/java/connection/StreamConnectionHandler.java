package connection;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

/**
 * OTP connections: the HID keyboard interface (boot subclass, keyboard protocol).
 */
public class StreamConnectionHandler implements ConnectionHandler {
	@Override
	public boolean isAvailable(UsbDevice device) {
		return ConnectionRegistry.hasInterface(device, UsbConstants.USB_CLASS_HID, 1, 1);
	}
}
