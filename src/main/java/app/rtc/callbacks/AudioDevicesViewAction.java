/*
 * Deferred view call that holds a device set and the selected device string. When the base view
 * proxy runs it, both are passed unchanged to IRtcView.showAudioDevices.
 */
package app.rtc.callbacks;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.rtc.IRtcView;

import java.util.Set;

public final class AudioDevicesViewAction implements IBaseView.Proxy.Method {
    public final Set devices;
    public final String selectedDevice;

    public AudioDevicesViewAction(final Set devices, final String s) {
        this.devices = devices;
        this.selectedDevice = s;
    }

    @Override
    public final void invoke(final Object o) {
        ((IRtcView) o).showAudioDevices(this.devices, this.selectedDevice);
    }
}
