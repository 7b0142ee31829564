/*
 * An empty class that Jackson can read, ignoring every property.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InventoryItemDescription {
}
