package com.brasalio.tatacliq.model;

import java.io.Serializable;

/**
 * An entry of the payment modes' provider logo map; nothing reads its parts.
 */
public class KeyValName implements Serializable {
}
