/*
 * Plain JUnit checks, with no Robolectric, of SimplePool's acquire and release order and capacity,
 * and of AnimationUtils' clamped interpolation and lerp arithmetic.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.animation.AnimationUtils;
import org.junit.Test;

/** The utility classes kept in the build: SimplePool's pooling rules and AnimationUtils' arithmetic. */
public class UtilitiesTest {

    @Test
    public void poolIsLastInFirstOutAndDropsWhenFull() {
        SimplePool<Object> pool = new SimplePool<>(2);
        Object a = new Object(), b = new Object(), c = new Object();
        assertNull(pool.acquire());
        assertTrue(pool.tryRelease(a));
        pool.release(b);
        pool.release(c); // full: dropped
        assertFalse(pool.tryRelease(new Object()));
        // With a and b pooled and c dropped, acquire returns b, the last one released.
        assertSame(b, pool.acquire());
        // Releasing a while it is still in the pool throws IllegalStateException instead of
        // storing it twice.
        assertThrows(IllegalStateException.class, () -> pool.tryRelease(a));
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
        // A capacity of 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new SimplePool<Object>(0));
    }

    @Test
    public void interpolationClampsOutsideTheRangeAndLerpDoesNot() {
        // 15 lies halfway from 10 to 20, so the result lies halfway from 0 to 100, which is 50; 5
        // and 25 fall outside and clamp to 0 and 100.
        assertEquals(50f, AnimationUtils.interpolateClamped(0, 100, 10, 20, 15), 0f);
        assertEquals(0f, AnimationUtils.interpolateClamped(0, 100, 10, 20, 5), 0f);
        assertEquals(100f, AnimationUtils.interpolateClamped(0, 100, 10, 20, 25), 0f);
        // An empty input range, 10 to 10, yields the start value 0.
        assertEquals(0f, AnimationUtils.interpolateClamped(0, 100, 10, 10, 10), 0f);
        // lerp does not clamp: 10 + (20 - 10) * 1.5 = 25.
        assertEquals(25f, AnimationUtils.lerp(10, 20, 1.5f), 0f);
        assertEquals(2, AnimationUtils.lerpInt(0, 0.5f, 3));
    }
}
