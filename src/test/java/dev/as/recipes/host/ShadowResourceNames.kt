/*
 * Shadows Resources.getIdentifier in tests that list it in their config. removePrefix strips one
 * leading '@', and the name is then looked up by Robolectric's own implementation.
 */
package dev.`as`.recipes.host

import android.content.res.Resources
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's resource tables miss a device's rule that a name given to getIdentifier may start
 * with '@' ("@drawable/creams"), as the categories' icons are looked up.
 */
@Implements(Resources::class)
class ShadowResourceNames {
    @RealObject
    private lateinit var resources: Resources

    @Implementation
    fun getIdentifier(name: String, defType: String?, defPackage: String?): Int =
        reflector(ResourcesReflector::class.java, resources).getIdentifier(name.removePrefix("@"), defType, defPackage)

    @ForType(Resources::class)
    interface ResourcesReflector {
        // @Direct reaches the real method rather than this shadow, which would otherwise call
        // itself forever.
        @Direct
        fun getIdentifier(name: String, defType: String?, defPackage: String?): Int
    }
}
