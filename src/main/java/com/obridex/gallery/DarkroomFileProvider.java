/*
 * Subclasses FileProvider with no changes, giving the app its own provider class.
 */
package com.obridex.gallery;

import android.support.v4.content.FileProvider;

public final class DarkroomFileProvider extends FileProvider {
}
