/*
 * Empty base type shared by entity classes.
 */
package com.renrorel.ipolefreewifi.common.base;

public class BaseEntity  {

}
