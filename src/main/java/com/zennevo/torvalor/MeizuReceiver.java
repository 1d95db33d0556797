/*
 * Subclasses the push library's MeizuPushReceiver without adding or overriding anything.
 */
package com.zennevo.torvalor;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuReceiver extends MeizuPushReceiver {
}
