/*
 * Accepts a player when their persona state matches any of a configured set, or accepts everyone
 * when no states are configured. The filter name comes from a string decrypted once in the static
 * initializer.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ProfileFilter implements FilterRule {

    private static final String[] filterNames;

    static {
        filterNames = new String[1];
        // If decryption fails, decrypt returns null, so getFilterName will return null.
        filterNames[0] = decrypt("CM3/ERWAYZXdMVozbFRCnA==", "PIviq");
    }

    public final List<Predicate<PlayerInfo>> filterRules = new ArrayList<>();

    /**
     * A null or empty set leaves filterRules empty, which makes isValid accept every player; each
     * state adds one equality predicate.
     */
    public ProfileFilter(Set<Integer> personaStates) {
        if (personaStates != null && !personaStates.isEmpty()) {
            final List<Predicate<PlayerInfo>> profileStateRules = personaStates.stream()
                    .map(personaState -> (Predicate<PlayerInfo>) (playerInfo ->
                            playerInfo.getPersonaState() == personaState))
                    .toList();
            filterRules.addAll(profileStateRules);
        }

    }

    // Decrypts a Base64 DES string; the key is the first 8 bytes of the MD5 of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("MD5")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES"
            );
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, such as bad Base64 or padding, is printed and turned into a null result
            // rather than thrown.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getFilterName() {
        return filterNames[0];
    }

    @Override
    public boolean isValid(PlayerInfo playerInfo) {
        if (filterRules.isEmpty())
            return true;
        // Rules are OR-ed: for states {1, 3}, a player in state 3 passes and one in state 2 fails.
        return filterRules.stream().anyMatch(playerInfoPredicate -> playerInfoPredicate.test(playerInfo));

    }
}
