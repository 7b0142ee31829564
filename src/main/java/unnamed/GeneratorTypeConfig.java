/*
 * Holds a generator setting made of an amount and a list of years, with a fluent builder and
 * value-based equality, hashing and text form over those two fields. equals and hashCode read the
 * same two fields, so equal objects hash alike. Both also read the static int table, which must be
 * filled before their first use.
 */
package unnamed;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GeneratorTypeConfig {

  public Integer amount;
  public List<Integer> years;

  private static boolean isSameObject(Object left, Object right) { return left == right; }

  private static boolean isZero(int value) { return value == 0; }

  private static boolean isNull(Object value) { return value == null; }

  private static boolean isNotNull(Object value) { return value != null; }
  /**
   * Filled once by the static initializer below; equals uses its entries as return values and
   * hashCode uses them as factors.
   */
  private static int[] intConstants;

  static {
    initIntConstants();
  }

  private static void initIntConstants() {
    intConstants = new int[4];
    intConstants[0] = 0x1;
    intConstants[1] = ((0xf1 ^ 0xbb) &~( 0x4b ^ 0x10));
    intConstants[2] = 0x3b;
    intConstants[3] = 0x2b;
  }

  public static GeneratorTypeConfigDTOBuilder builder() {
    return new GeneratorTypeConfigDTOBuilder();
  }

  @Override
  public boolean equals(final Object o) {
      if(isSameObject(o, this)) {
        return intConstants[0] != 0;
      }
      // Anything that is not a GeneratorTypeConfig, null included, ends the comparison here,
      // before the cast below.
      if(isZero((o instanceof GeneratorTypeConfig)?intConstants[0]:intConstants[1])) {
        return intConstants[1] != 0;
      }
      final GeneratorTypeConfig other = (GeneratorTypeConfig) o;
      // This asks the other object to accept this one, so a subclass that overrides canEqual can
      // refuse equality.
      if(isZero((other.canEqual(this))?intConstants[0]:intConstants[1])) {
        return intConstants[1] != 0;
      }
      final Object this$amount = this.getAmount();
      final Object other$amount = other.getAmount();
      // A null field matches only a null field in the other object; otherwise the field's own
      // equals decides, so years [1, 2] equals any list holding 1 then 2.
      if(isNull(this$amount)) {
        if(isNotNull(other$amount)) {
          return intConstants[1] != 0;
        }
      } else if(isZero((this$amount.equals(other$amount))?intConstants[0]:intConstants[1])) {
        return intConstants[1] != 0;
      }
      final Object this$years = this.getYears();
      final Object other$years = other.getYears();
      if(isNull(this$years)) {
        if(isNotNull(other$years)) {
          return intConstants[1] != 0;
        }
      } else if(isZero((this$years.equals(other$years))?intConstants[0]:intConstants[1])) {
        return intConstants[1] != 0;
      }
      return intConstants[0] != 0;
  }

  public boolean canEqual(final Object other) {
    return other instanceof GeneratorTypeConfig;
  }

  @Override
  public int hashCode() {
      int result = intConstants[0];
      final Object $amount = this.getAmount();
      // Starting from 1, each field multiplies the result by 59 and adds its hash, or 43 for null.
      // With both fields null this gives 1*59+43 = 102, then 102*59+43 = 6061.
      result = result * intConstants[2] + (isNull($amount)?intConstants[3]:$amount.hashCode());
      final Object $years = this.getYears();
      result = result * intConstants[2] + (isNull($years)?intConstants[3]:$years.hashCode());
      return result;
  }

  @Override
  public String toString() {
    return "GeneratorTypeConfigDTO(amount=" + getAmount() + ", years=" + getYears() + ")";
  }

  public static class GeneratorTypeConfigDTOBuilder {

    public Integer amount;
    public List<Integer> years;

    public GeneratorTypeConfigDTOBuilder() {}

    public GeneratorTypeConfigDTOBuilder amount(final Integer amount) {
      this.amount = amount;
      return this;
    }

    public GeneratorTypeConfigDTOBuilder years(final List<Integer> years) {
      this.years = years;
      return this;
    }

    public GeneratorTypeConfig build() {
      // Arguments go in the all-args constructor's order, amount then years; the years list is
      // passed on as the same reference.
      return new GeneratorTypeConfig(amount, years);
    }

    @Override
    public String toString() {
      return "GeneratorTypeConfigDTO.GeneratorTypeConfigDTOBuilder(amount=" + amount + ", years=" + years + ")";
    }
  }
}
