/*
 * Marker type that makes every model implementing it Serializable; it has no members of its own.
 */
package com.brasalio.tatacliq.mnl.model;

import java.io.Serializable;

public interface IModel extends Serializable {

}
