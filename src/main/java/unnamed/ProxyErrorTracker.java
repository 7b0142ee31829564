/*
 * Pairs a proxy with an atomic error counter that starts at zero.
 */
package unnamed;

import java.net.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class ProxyErrorTracker {
    public final Proxy proxy;
    public final AtomicInteger errorCount = new AtomicInteger();
}
