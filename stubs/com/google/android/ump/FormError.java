// Stand-in for the UMP consent SDK's FormError (the SDK is not served here): the error a consent
// step may report. The stand-in never fails, so none is created.
package com.google.android.ump;

public class FormError {
}
