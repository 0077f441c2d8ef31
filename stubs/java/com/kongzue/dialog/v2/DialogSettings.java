// Stand-in for the Kongzue Dialog v2 library (not served): its global look settings, kept but not used by this stand-in.
package com.kongzue.dialog.v2;

/** Global dialog settings the app sets once; SelectDialog here always uses the plain platform look. */
public final class DialogSettings {
    public static boolean use_blur;
    public static int style;
    public static int tip_theme;
    public static int dialog_theme;

    private DialogSettings() {
    }
}
