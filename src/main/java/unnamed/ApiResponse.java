/*
 * Generic result holder for an API call, carrying status, timing, raw text and a parsed payload of
 * type E.
 */
package unnamed;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ApiResponse<E> {

    public boolean hasSteamCookies;
    public boolean isException;
    public int statusCode;
    public int timeMs;
    public String stringValue;
    public E object;

    /**
     * Leaves hasSteamCookies false, its default, since only the other five fields are set.
     */
    public ApiResponse(boolean isException, int statusCode, int timeMs, String stringValue, E object) {
        this.isException = isException;
        this.statusCode = statusCode;
        this.timeMs = timeMs;
        this.stringValue = stringValue;
        this.object = object;
    }

}
