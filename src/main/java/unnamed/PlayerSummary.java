/*
 * Carries one player profile record read from JSON, with each field bound by @JsonProperty to the
 * key of the same name; Lombok adds the accessors and both constructors.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class PlayerSummary {

  @JsonProperty("steamid")
  public String steamid;
  /**
   * The int and long fields are primitives, so a key missing from the JSON leaves them at 0, while
   * a missing String field stays null.
   */
  @JsonProperty("communityvisibilitystate")
  public int communityvisibilitystate;
  @JsonProperty("profilestate")
  public int profilestate;
  @JsonProperty("personaname")
  public String personaname;
  @JsonProperty("profileurl")
  public String profileurl;
  @JsonProperty("avatar")
  public String avatar;
  @JsonProperty("avatarmedium")
  public String avatarmedium;
  @JsonProperty("avatarfull")
  public String avatarfull;
  @JsonProperty("avatarhash")
  public String avatarhash;
  @JsonProperty("personastate")
  public int personastate;
  @JsonProperty("primaryclanid")
  public String primaryclanid;
  @JsonProperty("timecreated")
  public long timecreated;
  @JsonProperty("personastateflags")
  public int personastateflags;
  @JsonProperty("loccountrycode")
  public String loccountrycode;
  @JsonProperty("locstatecode")
  public String locstatecode;
}
