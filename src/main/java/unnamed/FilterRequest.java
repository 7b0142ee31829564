/*
 * Carries one steam id through the filters, together with its whitelist flag, its ban fields and
 * an atomic failure reason.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;

@Data
public class FilterRequest {
    public final String steamId;
    public boolean whitelisted;
    public final AtomicReference<String> filterFailureReason = new AtomicReference<>();
    public boolean communityBanned;
    public boolean vacBanned;
    public String economyBan;
}
