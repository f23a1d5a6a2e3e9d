/*
 * Sends the connectivity and boot broadcasts through the application, as the system would, and
 * checks what the app's receivers do. A working Wi-Fi connection shows nothing, a missing active
 * network shows a toast, and boot starts the push service.
 */
package com.torlenor.wyk88.ui.brocastreciver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlenor.wyk88.AppTest;
import com.umeng.message.UmengIntentService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The network-state and boot receivers, as the system delivers their broadcasts. */
public class ReceiverTest extends AppTest {

    @Test
    public void lostNetworkIsToldAndBootStartsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // The connected case runs first, so the later toast is known to come from the lost network
        // alone.
        assertNull(toast());
        // No active network is how the receiver sees a lost connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("您的网络连接已中断", toast());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        assertEquals(UmengIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
