/*
 * Serializable type declaring no fields or methods of its own.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class GoodsBrand implements Serializable {
}
