package unnamed;

import java.net.Proxy;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The proxies and the number of errors each may have that a {@link ProxyPool} is built from.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProxyConfiguration {
    /**
     * A set, so a proxy listed twice is kept only once.
     */
    public Set<Proxy> proxies;
    public int errorsPerProxy;
}
