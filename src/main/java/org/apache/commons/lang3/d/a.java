/*
 * Abstract pair whose left element serves as the Map.Entry key and whose right element serves as
 * the value. Subclasses supply both elements, and every other method reads them through b and c.
 */
package org.apache.commons.lang3.d;

import java.io.Serializable;
import java.util.Map;

public abstract class a<L, R>
implements Map.Entry<L,R>, Comparable<a<L,R>>, Serializable {

   private static final long serialVersionUID = 4954918890077093841L;

   // Left element, also returned as the entry key.
   public abstract L b ();

   // Right element, also returned as the entry value.
   public abstract R c ();

   @Override public final L getKey () { return b(); }

   @Override public R getValue () { return c(); }

   @Override public int compareTo ( final a<L,R> other ) {
      final org.apache.commons.lang3.c.a builder = new org.apache.commons.lang3.c.a();
      builder.g(this.b(), other.b());
      builder.g(this.c(), other.c());
      return builder.t();
   }

   @Override
   public boolean equals ( final Object obj ) {
      if ( obj == this ) { return true; }
      // Any Map.Entry can match here, not only this pair type, so a pair can equal a map's entry
      // that has the same key and value.
      if ( obj instanceof Map.Entry<?,?> ) {
         final Map.Entry<?,?> other = (Map.Entry<?,?>)obj;
         return org.apache.commons.lang3.a.a(this.getKey(), other.getKey())
            && org.apache.commons.lang3.a.a(this.getValue(), other.getValue());
      }
      return false;
   }

   @Override
   public int hashCode () {
      // This follows the Map.Entry hash rule: the key hash XOR the value hash, with null counting
      // as 0. For example, a null key and a value hash of 5 give 0 ^ 5 = 5.
      return ( ( getKey() == null ) ? 0 : getKey().hashCode() )
             ^ ( ( getValue() != null ) ? getValue().hashCode() : 0 );
   }

   @Override
	public String toString() {
		// A left of 1 and a right of x prints (1,x), and a null element prints as null.
		return "(" + b() + "," + c() + ")";
	}
}
