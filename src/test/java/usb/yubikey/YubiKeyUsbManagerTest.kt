package usb.yubikey

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yubico.yubikit.core.fido.FidoConnection
import com.yubico.yubikit.core.smartcard.SmartCardConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Security keys attached over USB, as Robolectric's UsbManager reports them. */
@RunWith(RobolectricTestRunner::class)
class YubiKeyUsbManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
    private val manager = YubiKeyUsbManager(context)
    private val keys = mutableListOf<UsbKeyDevice>()

    @After
    fun unregister() = manager.unregisterListener()

    @Test
    fun anAttachedKeyReachesTheListenerAndIsClosedWhenDetached() {
        manager.registerListener(ConnectionOptions()) { keys += it }
        val device = device("/dev/bus/usb/001/002", 0x1050, UsbConstants.USB_CLASS_CSCID)
        attach(device, hasPermission = true)

        val key = keys.single()
        assertEquals(device, key.usbDevice)
        assertTrue(key.supportsConnection(SmartCardConnection::class.java))
        assertFalse(key.supportsConnection(FidoConnection::class.java))

        send(UsbManager.ACTION_USB_DEVICE_DETACHED, device)
        assertFalse(key.supportsConnection(SmartCardConnection::class.java))
    }

    @Test
    fun aDeviceOfAnotherVendorIsPassedOver() {
        manager.registerListener(ConnectionOptions()) { keys += it }
        attach(device("/dev/bus/usb/001/003", 0x046d, UsbConstants.USB_CLASS_HID), hasPermission = true)
        assertTrue(keys.isEmpty())
    }

    @Test
    fun withPermissionsOffAKeyAlreadyAttachedReachesTheListenerWithoutOne() {
        val device = device("/dev/bus/usb/001/004", 0x1050, UsbConstants.USB_CLASS_HID)
        shadowOf(usbManager).addOrUpdateUsbDevice(device, false)
        manager.registerListener(ConnectionOptions().setEnabled(false)) { keys += it }

        assertFalse(keys.single().hasPermission())
    }

    private fun attach(device: UsbDevice, hasPermission: Boolean) {
        shadowOf(usbManager).addOrUpdateUsbDevice(device, hasPermission)
        send(UsbManager.ACTION_USB_DEVICE_ATTACHED, device)
    }

    private fun send(action: String, device: UsbDevice) {
        context.sendBroadcast(Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A USB device with one configuration holding one interface of this class. */
    private fun device(name: String, vendorId: Int, interfaceClass: Int): UsbDevice {
        val configuration = UsbConfiguration(1, "config", 0, 0)
        configuration.setInterfaces(arrayOf(UsbInterface(0, 0, "interface", interfaceClass, 0, 0)))
        return UsbDevice.Builder(
            name, vendorId, 0x0407, 0, 0, 0, "Yubico", "YubiKey", "1.0", arrayOf(configuration), "serial",
            false, false, false, false, false,
        ).build(android.hardware.usb.IUsbSerialReader.Default())
    }
}
