/*
 * Checks that setting a configuration on ProxyConfigProvider stores it both in the provider and in
 * AppSettings, and calls each subscriber once with the provider's type.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ProxyConfigProviderTest {

    @Test
    void aConfigurationSetIsKeptAndEachSubscriberIsTold() {
        ProxyConfigProvider provider = ProxyConfigProvider.getInstance();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        provider.subscribe(first::add);
        provider.subscribe(second::add);
        ProxyConfiguration configuration = new ProxyConfiguration(Set.of(), 3);

        provider.setProxyConfiguration(configuration);

        // assertSame requires the very same instance to reach AppSettings, not an equal copy.
        assertSame(configuration, AppSettings.getInstance().getProxyConfiguration());
        assertSame(configuration, provider.getProxyConfiguration());
        // Each list holding exactly one entry shows that one set call gives one notification to
        // each subscriber.
        assertEquals(List.of(provider.getType()), first);
        assertEquals(List.of(provider.getType()), second);
    }
}
