package connection;

import android.hardware.usb.UsbDevice;

import com.yubico.yubikit.core.YubiKeyConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * The USB handler registered for each kind of YubiKey connection (smart card, OTP, FIDO).
 */
public final class ConnectionRegistry {

	private static final Map<Class<? extends YubiKeyConnection>, ConnectionHandler> HANDLERS = new HashMap<>();

	private ConnectionRegistry() {
	}

	public static synchronized void register(Class<? extends YubiKeyConnection> type, ConnectionHandler handler) {
		HANDLERS.put(type, handler);
	}

	/**
	 * Whether a handler is registered for this kind of connection and the device offers its interface.
	 */
	public static synchronized boolean supports(Class<? extends YubiKeyConnection> type, UsbDevice device) {
		ConnectionHandler handler = HANDLERS.get(type);
		return handler != null && handler.isAvailable(device);
	}

	/**
	 * Whether the device has an interface of this class, subclass and protocol (a negative one
	 * matches any).
	 */
	static boolean hasInterface(UsbDevice device, int interfaceClass, int subclass, int protocol) {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			android.hardware.usb.UsbInterface usbInterface = device.getInterface(i);
			if (usbInterface.getInterfaceClass() == interfaceClass
					&& (subclass < 0 || usbInterface.getInterfaceSubclass() == subclass)
					&& (protocol < 0 || usbInterface.getInterfaceProtocol() == protocol)) {
				return true;
			}
		}
		return false;
	}
}
