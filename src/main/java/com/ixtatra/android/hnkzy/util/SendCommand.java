/*
 * Declares an empty class with no fields or methods.
 */
package com.ixtatra.android.hnkzy.util;

public class SendCommand {
}
