/*
 * JSON-bound batch reply carrying a request id, a base URL and two integer counters; Lombok
 * supplies accessors, equality and both constructors.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data // Generate Hashcode,ToString,Equals,Getter,Setter
@NoArgsConstructor // Default Constructor
@AllArgsConstructor // Constructor with all args
public class NewBatchRequestResponseModel {
	/**
	 * Only requestId names its JSON key explicitly; the other fields bind by their field names.
	 */
	@JsonProperty("requestId")
	public String requestId;
	public String baseUrl;
	public int tdLeft;
	public int tLeft;
}
