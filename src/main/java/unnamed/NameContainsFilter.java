/*
 * Tests a list of market items against a set of words. A list passes when any item's name contains
 * any of the words as a substring. A filter built with a null or empty word list keeps no rules
 * and accepts every list.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class NameContainsFilter implements InventoryFilter {
	
	private static final String FILTER_NAME = decodeXor("", "");

	public final List<Predicate<List<MarketItem>>> filterRules = new ArrayList<>();

	@Override
	public String getFilterName() {
		return FILTER_NAME;
	}
	public NameContainsFilter(final List<String> matchWords) {
		// With no words, filterRules stays empty, so isValid returns true for any list.
		if (Objects.isNull(matchWords) || matchWords.isEmpty()) return;
		
		// String.contains is case-sensitive and matches substrings: for items named "Red Box" and
		// "Cap" and the words ["Box"], the list passes.
		final Predicate<List<MarketItem>> matchWordsPredicate = list -> list.stream()
			.anyMatch(item -> matchWords.stream()
				.anyMatch(word -> item.getName().contains(word)));
		filterRules.add(matchWordsPredicate);
	}
	
	@Override
	public boolean isValid(List<MarketItem> list) {
		// Without rules every list passes
		if (filterRules.isEmpty()) return true;
		// Rules are combined with OR, so a single passing rule makes the whole list valid.
		return filterRules.stream().anyMatch(rule -> rule.test(list));
	}

	// Base64-decodes the text, then XORs it with the key repeated over its length
	private static String decodeXor(String encoded, String key) {
		final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray()) {
			// The modulo wraps the key index, so with a three-character key the fourth character
			// reuses the first key character.
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

}
