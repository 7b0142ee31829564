/*
 * Describes one finished scan, where scannedInventories and value are boxed so they can be null,
 * and gameIds maps integer keys to strings.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ScanResultMeta {
    public int id;
    public String fileName;
    public String name;
    public int scannedProfiles;
    public Integer scannedInventories;
    public Double value;
    public LocalDateTime completedTime;
    public boolean profilesOnly;
    public Map<Integer, String> gameIds;
}
