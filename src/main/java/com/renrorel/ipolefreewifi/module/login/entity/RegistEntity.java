/*
 * An empty type declaring no fields or methods of its own.
 */
package com.renrorel.ipolefreewifi.module.login.entity;

public class RegistEntity {
}
