/*
 * Holds a single state string mapped from the JSON "state" property, with Lombok generating the
 * accessors, equality and both constructors.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BatchRequestStatusModel {
    @JsonProperty("state")
    public String state;

    @Override
    public String toString() {
        return "BatchRequestStatusModel(state=" + getState() + ")";
    }
}
