/*
 * Hands out proxies in rotation from a blocking queue, each wrapped in an error tracker, and drops
 * any tracker whose error count goes past a per-proxy allowance. setProxy replaces both the queue
 * and a lookup map from proxy to tracker. getNextProxy polls the queue and puts the tracker back
 * at the tail while it is within the allowance. It fires the listener when the queue reference is
 * null or a proxy is dropped. The queue reference is atomic, but the lookup map is a plain
 * HashMap.
 */
package unnamed;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public class ProxyPool {
    /**
     * Holds every proxy from the last setProxy call, including dropped ones, so getInitialSize
     * counts all of them while getValidSize counts only the queue.
     */
    public final Map<Proxy, ProxyErrorTracker> proxyInfoMap = new HashMap<>();
    public final AtomicReference<InventoryFilterListener> onNoProxyLeft;
    /**
     * setProxy swaps in a whole new queue, so a caller already holding the old queue keeps polling
     * it.
     */
    public final AtomicReference<BlockingQueue<ProxyErrorTracker>> proxyPool;
    /**
     * Zero or negative means no limit: every polled tracker goes back into the queue.
     */
    public final int errorsPerProxy;
    private static int[] intConstants;
    private static String[] stringConstants;

    public ProxyPool(int errorsPerProxy) {
        // Starts empty, so getNextProxy waits and returns null until setProxy is called.
        this.proxyPool = new AtomicReference<>(new LinkedBlockingDeque<>());
        this.onNoProxyLeft = new AtomicReference<>();
        this.errorsPerProxy = errorsPerProxy;
    }

    /**
     * Every tracker is new, so error counts start over. The queue is swapped before the map is
     * cleared, so for a moment the queue is new while the map still holds the old proxies.
     */
    public void setProxy(Set<Proxy> proxies) {
        Map<Proxy, ProxyErrorTracker> proxyInfos = new HashMap<>();
        BlockingQueue<ProxyErrorTracker> proxyQueue = proxies.stream()
                .map(proxy -> {
                    ProxyErrorTracker pi = new ProxyErrorTracker(proxy);
                    proxyInfos.put(proxy, pi);
                    return pi;
                })
                .collect(Collectors.toCollection(LinkedBlockingDeque::new));
        // The copy is an unbounded LinkedBlockingQueue, so later offer calls do not fail for lack
        // of room.
        this.proxyPool.set(new LinkedBlockingQueue<>(proxyQueue));
        this.proxyInfoMap.clear();
        this.proxyInfoMap.putAll(proxyInfos);
    }

    public void setOnNoProxyLeft(InventoryFilterListener callback) {
        this.onNoProxyLeft.set(callback);
    }

    @Nullable
    public ProxyErrorTracker getNextProxy() {
        try {
            BlockingQueue<ProxyErrorTracker> currentProxyPool = this.proxyPool.get();
            if (isNull(currentProxyPool)) {
                InventoryFilterListener noProxyCallback = this.onNoProxyLeft.get();
                if (isNotNull(noProxyCallback)) {
                    noProxyCallback.onUpdate();
                }
                return null;
            }
            // Waits at most 250 ms; an empty queue gives null here without firing the listener.
            ProxyErrorTracker pxInfo = currentProxyPool.poll(250, TimeUnit.MILLISECONDS);
            if (isNotNull(pxInfo)) {
                if (isPositive(this.errorsPerProxy)) {
                    // Re-add proxy to pool while its error count is within the allowance
                    if (lessOrEqual(pxInfo.getErrorCount().get(), this.errorsPerProxy)) {
                        currentProxyPool.offer(pxInfo);
                    } else {
                        // Proxy exceeded its error allowance: drop it and notify the listener
                        InventoryFilterListener noProxyCallback = this.onNoProxyLeft.get();
                        if (isNotNull(noProxyCallback)) {
                            noProxyCallback.onUpdate();
                        }
                    }
                } else {
                    // Simply add proxy back if the proxy processing is unlimited
                    currentProxyPool.offer(pxInfo);
                }
                // Runs for every polled tracker, whether it was re-queued or dropped.
                System.out.printf(
                        stringConstants[intConstants[0]],
                        pxInfo.getErrorCount().get(),
                        this.errorsPerProxy
                );
            }
            return pxInfo;
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag so the caller can still see the interruption after
            // getting null.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public Set<Proxy> getAllProxies() {
        // Returns the map's own key view, not a copy, so it changes when setProxy runs.
        return this.proxyInfoMap.keySet();
    }

    @Nullable
    public ProxyErrorTracker getProxyInfoByProxy(Proxy proxy) {
        return this.proxyInfoMap.get(proxy);
    }

    public int getInitialSize() {
        return this.proxyInfoMap.size();
    }

    /**
     * Shrinks as proxies go past the allowance, and also while a polled tracker is out of the
     * queue before it is offered back.
     */
    public int getValidSize() {
        BlockingQueue<ProxyErrorTracker> currentPool = this.proxyPool.get();
        return currentPool.size();
    }

    /**
     * i & ~i is 0 for any i, so index 0 holds 0 and index 2 holds 1, which sizes the one-element
     * string array.
     */
    private static void initIntConstants() {
        int i = 47 ^ 32;
        intConstants = new int[3];
        intConstants[0] = i & ~i;
        intConstants[1] = 2;
        intConstants[2] = 1;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptString("", "");
    }

    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decryptString(String encodedString, String encryptionKey) {
        String decodedString = new String(Base64.getDecoder()
                                                  .decode(encodedString.getBytes(StandardCharsets.UTF_8)),
                                          StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = encryptionKey.toCharArray();
        int keyIndex = intConstants[0];
        // keyIndex starts at 0 and the modulo cycles through the key, so with a 3-char key the
        // positions used are 0, 1, 2, 0, 1 and so on.
        for (char c : decodedString.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }
    private static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }
    private static boolean isPositive(int value) {
        return value > 0;
    }
    private static boolean lessOrEqual(int a, int b) {
        return a <= b;
    }

    static {
        // Must run first, because initStringConstants and decryptString both read intConstants.
        initIntConstants();
        initStringConstants();
    }
}
