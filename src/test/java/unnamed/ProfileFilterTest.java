/*
 * Checks that ProfileFilter passes a player whose persona state is in its set and rejects any
 * other, while a null or empty set passes everyone.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

class ProfileFilterTest {

    /**
     * Only the persona state is set, and the id "1" plays no part in these checks.
     */
    private static PlayerInfo playerIn(int personaState) {
        PlayerInfo player = new PlayerInfo("1");
        player.setPersonaState(personaState);
        return player;
    }

    @Test
    void aPlayerInOneOfTheStatesPasses() {
        ProfileFilter filter = new ProfileFilter(Set.of(1, 3));
        assertTrue(filter.isValid(playerIn(3)));
        assertFalse(filter.isValid(playerIn(0)));
    }

    @Test
    void noStatesPassEveryone() {
        assertTrue(new ProfileFilter(null).isValid(playerIn(0)));
        assertTrue(new ProfileFilter(Set.of()).isValid(playerIn(0)));
    }
}
