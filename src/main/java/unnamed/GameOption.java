/*
 * A selectable option that also gives a game id and a name.
 */
package unnamed;

public interface GameOption extends SelectableOption {
    int getGameId();

    String getName();
}
