// Stand-in for ToastUtil of the SenseTime motion liveness SDK (com.sensetime.liveness.motion.util),
// a vendor library not served here. The app uses it for plain toasts (MyBusinessActivity,
// InitiateProtocolActivity, SearchAreaActivity).
package com.sensetime.liveness.motion.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
