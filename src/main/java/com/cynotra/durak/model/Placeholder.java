/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.cynotra.durak.model;

public class Placeholder {
}
