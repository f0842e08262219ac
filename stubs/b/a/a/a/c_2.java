package b.a.a.a;

import android.content.Context;

import a.a.a.a_2;

/**
 * Stand-in for crash reporting's start (its obfuscated name kept). It starts nothing and reports
 * nothing anywhere.
 */
public class c_2 {
    public static void a(Context context, a_2 kit) {
    }
}
