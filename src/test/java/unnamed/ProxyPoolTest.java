/*
 * Exercises ProxyPool's rotation and its removal of proxies whose error count passes the per-proxy
 * limit given to the constructor. The pool is filled from a LinkedHashSet, so the order of turns
 * is FIRST and then SECOND.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ProxyPoolTest {
    private static final Proxy FIRST = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("localhost", 8001));
    private static final Proxy SECOND = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("localhost", 8002));

    private static ProxyPool poolAllowing(int errorsPerProxy) {
        ProxyPool pool = new ProxyPool(errorsPerProxy);
        pool.setProxy(new LinkedHashSet<>(List.of(FIRST, SECOND)));
        return pool;
    }

    @Test
    void proxiesComeRoundInTurn() {
        ProxyPool pool = poolAllowing(1);
        assertSame(FIRST, pool.getNextProxy().getProxy());
        assertSame(SECOND, pool.getNextProxy().getProxy());
        assertSame(FIRST, pool.getNextProxy().getProxy());
    }

    @Test
    void aProxyPastItsErrorsIsDroppedAndReported() {
        ProxyPool pool = poolAllowing(1);
        AtomicInteger reports = new AtomicInteger();
        pool.setOnNoProxyLeft(reports::incrementAndGet);
        // FIRST gets 2 errors against a limit of 1, so it is over the limit before it is ever
        // handed out.
        pool.getProxyInfoByProxy(FIRST).getErrorCount().set(2);

        // FIRST is still returned on this call. Afterwards the test expects one onNoProxyLeft
        // report and only SECOND still valid.
        assertSame(FIRST, pool.getNextProxy().getProxy());

        assertEquals(1, reports.get());
        assertEquals(1, pool.getValidSize());
        assertSame(SECOND, pool.getNextProxy().getProxy());
        // With one valid proxy left, every call returns that proxy.
        assertSame(SECOND, pool.getNextProxy().getProxy());
    }

    @Test
    void withoutAnErrorLimitNoProxyIsDropped() {
        // With a limit of 0, even 50 errors remove nothing, and both proxies stay valid.
        ProxyPool pool = poolAllowing(0);
        pool.getProxyInfoByProxy(FIRST).getErrorCount().set(50);
        pool.getNextProxy();
        assertEquals(2, pool.getValidSize());
    }
}
