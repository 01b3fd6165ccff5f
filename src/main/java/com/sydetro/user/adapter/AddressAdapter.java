/*
 * Declares a class with no fields or methods.
 */
package com.sydetro.user.adapter;

public class AddressAdapter {
}
