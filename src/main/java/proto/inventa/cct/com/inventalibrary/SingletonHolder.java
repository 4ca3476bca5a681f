/*
 * Builds its one instance during class initialization and returns it from getInstance. The
 * constructor body is empty, so if the superclass constructor throws IvyCodecFault, getInstance
 * returns null.
 */
package proto.inventa.cct.com.inventalibrary;

public final class SingletonHolder extends rx.p.d {

  public static rx.p.d getInstance () { return instance; }

  private static final SingletonHolder instance;

  static {
     SingletonHolder created = null;
     try {created = new SingletonHolder ();}
     catch (final IvyCodecFault fault) {}
     // stays null when construction fails
     instance = created;
  }

  private SingletonHolder () {}

}
