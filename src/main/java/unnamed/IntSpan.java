/*
 * Mutable pair of int bounds with Lombok accessors; toRange copies from and to into a new Range.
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
public class IntSpan {
    public int from;
    public int to;

    public Range<Integer> toRange() {
        return new Range<>(from, to);
    }
}
