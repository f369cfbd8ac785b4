/*
 * Reads the app's first signing certificate through the package manager and, if its string hash
 * differs from a fixed value, schedules a process exit on the main thread.
 */
package com.velrelix.wslb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureGuard {

    /**
     * Exits the process after a random delay of 2 to 6 seconds when the app's
     * signing certificate does not match the expected hash.
     */
    public static void checkSignature(Context context) {
        Signature[] sigs = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            sigs = packageInfo.signatures;
        } catch (Exception e) {
            // ignore
        }
        // Missing package info or signatures ends the check quietly, so a lookup failure never
        // triggers the exit; only the first certificate is compared.
        if (sigs == null || sigs[0] == null) {
            return;
        }
        String sigStr = sigs[0].toCharsString();
        // String.hashCode gives a 32-bit int, so the certificate is matched by hash rather than by
        // its full text.
        if (sigStr != null && sigStr.hashCode() != Integer.valueOf("1064545897").intValue()) {
            Handler handler = new Handler(Looper.getMainLooper());
            // nextInt(5) yields 0 to 4, so the delay is 2 to 6 seconds; for example 3 gives 5
            // seconds, posted as 5000 ms.
            int delaySeconds = new Random().nextInt(5) + 2;
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    },
                    delaySeconds * 1000);
        }
    }
}
