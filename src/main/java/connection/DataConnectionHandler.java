package connection;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

/**
 * Smart card connections: a CCID interface.
 */
public class DataConnectionHandler implements ConnectionHandler {
	@Override
	public boolean isAvailable(UsbDevice device) {
		return ConnectionRegistry.hasInterface(device, UsbConstants.USB_CLASS_CSCID, -1, -1);
	}
}
