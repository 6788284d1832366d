// Stands in for ObjectBox's native library (libobjectbox-jni) where no build of it is served (Linux arm64):
// the library is never loaded; the shadows of this package take its place.
package io.objectbox.standin;

import io.objectbox.internal.NativeLibraryLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeLibraryLoader.class)
public class ShadowNativeLibraryLoader {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
