// Plain stand-in for the TestFairy library, which is not served: it only logs the call.
package com.testfairy;

import android.content.Context;
import android.util.Log;

public class TestFairy {

    public static void begin(Context context, String appToken) {
        Log.d("TestFairy", "begin");
    }
}
