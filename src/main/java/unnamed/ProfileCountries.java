package unnamed;

import lombok.Data;

@Data
public class ProfileCountries extends SelectableListenable {

    public final String code;
    public final String name;

}
