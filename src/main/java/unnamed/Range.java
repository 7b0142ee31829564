/*
 * Generic numeric pair of from and to bounds, built by the of factory or either constructor.
 */
package unnamed;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Range<E extends Number> {
    public E from;
    public E to;

    public static <E extends Number> Range<E> of(E from, E to) {
        return new Range<>(from, to);
    }
}
