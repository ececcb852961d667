/*
 * Chainable option holding an enabled flag that starts as true.
 */
package usb.yubikey;

public class ConnectionOptions {

	private boolean enabled = true;

	public ConnectionOptions setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}
	
	boolean isEnabled() {
		return enabled;
	}
}
