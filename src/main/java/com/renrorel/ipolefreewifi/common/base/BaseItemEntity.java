/*
 * Empty base type for list item entities.
 */
package com.renrorel.ipolefreewifi.common.base;

public class BaseItemEntity {
}
