/*
 * getAttributionContext keeps one context per app context, device and attribution tag, and returns
 * the same instance on repeat calls. The cache holds weak references under lock; once they are
 * cleared, the next call builds a new context, which is then cached in turn.
 */
package attribution

import attribution.AttributionContextCache.getAttributionContext
import java.lang.ref.WeakReference
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AttributionContextCacheTest {
    @Test
    fun oneContextPerAppDeviceAndTag() {
        val app = RuntimeEnvironment.getApplication()
        val plain = getAttributionContext(app)
        assertSame(plain, getAttributionContext(app))
        assertNull(plain.attributionTag)
        // The cached context carries the app's device id.
        assertEquals(app.deviceId, plain.deviceId)
        val tagged = app.createAttributionContext("t")
        val forTag = getAttributionContext(tagged)
        assertEquals("t", forTag.attributionTag)
        assertSame(forTag, getAttributionContext(tagged))
        assertNotSame(plain, forTag)
        // A collected context is dropped and built anew.
        synchronized(AttributionContextCache.lock) { AttributionContextCache.contextMap.replaceAll { _, _ -> WeakReference(null) } }
        val rebuilt = getAttributionContext(app)
        assertNotSame(plain, rebuilt)
        assertSame(rebuilt, getAttributionContext(app))
    }
}
