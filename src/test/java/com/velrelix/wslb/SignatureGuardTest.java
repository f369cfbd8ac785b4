/*
 * Checks under Robolectric that SignatureGuard.checkSignature queues no main-looper task for the
 * app's own package or an unknown package name, but queues one delayed task once the package
 * reports a different signature.
 */
package com.velrelix.wslb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {

    @Test
    public void schedulesExitOnlyForAForeignSignature() {
        Context context = RuntimeEnvironment.getApplication();
        SignatureGuard.checkSignature(context);
        SignatureGuard.checkSignature(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "missing";
            }
        });
        // A next scheduled time of zero means neither call above queued any task.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());

        // Swaps the shadow package's signatures for an arbitrary one before checking again.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("0102")};
        SignatureGuard.checkSignature(context);
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        // The delay must be whole seconds from 2 to 6: 3000 passes, 2500 and 7000 fail.
        assertTrue("delay " + delay, delay % 1000 == 0 && delay >= 2000 && delay <= 6000);
    }
}
