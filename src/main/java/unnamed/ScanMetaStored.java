/*
 * Serializable holder of a named result: profile and inventory counts, a value, completion time,
 * profiles-only flag, an Integer-keyed name map and a version, with Lombok-generated accessors,
 * equals, hashCode and toString.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScanMetaStored implements Serializable {
    public String name;
    public int scannedProfiles;
    public Integer scannedInventories;
    public Double value;
    public LocalDateTime completedTime;
    public boolean profilesOnly;
    public Map<Integer, String> gameIds;
    public int version;
}
