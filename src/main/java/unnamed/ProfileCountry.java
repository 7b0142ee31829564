/*
 * Selectable country entry holding a country code and a name.
 */
package unnamed;

import lombok.Data;

@Data
public class ProfileCountry extends SelectableListenable {

    public final String code;
    public final String name;

}
