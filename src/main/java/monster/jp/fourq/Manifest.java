/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package monster.jp.fourq;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="monster.jp.fourq.permission.C2D_MESSAGE";
  }
}
