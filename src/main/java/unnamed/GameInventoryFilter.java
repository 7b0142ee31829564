/*
 * A selectable game entry whose game id is its id field, with code, name and config fixed at
 * construction.
 */
package unnamed;

import lombok.Data;

@Data
public class GameInventoryFilter extends SelectableListenable implements GameOption {

    public final int id;
    public final int code;
    public final String name;
    public final GameFilterConfig config;

    @Override
    public int getGameId() {
        return id;
    }
}
