/*
 * Holds a three-part version number packed into one Int, which drives ordering, equality and
 * hashing.
 */
package version

public class Version(
  public val major: Int,
  public val minor: Int,
  public val patch: Int,
) : Comparable<Version> {

  init {
    require(major in 0..255 && minor in 0..255 && patch in 0..255) {
      "Version components are out of range: $major.$minor.$patch"
    }
  }

  /**
   * Each part fits in 8 bits, so 1.4.10 packs to 65536 + 1024 + 10 = 66570, and the subtraction in
   * compareTo cannot overflow.
   */
  public val packed: Int = (major shl 16) + (minor shl 8) + patch

  override operator fun compareTo(other: Version) = this.packed - other.packed

  override fun equals(other: Any?): Boolean =
      other is Version && this.packed == other.packed

  override fun hashCode(): Int = packed

  override fun toString(): String = "$major.$minor.$patch"

  public companion object {
    public val CURRENT: Version = Version(major = 1, minor = 4, patch = 10)
  }
}
