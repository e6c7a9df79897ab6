/*
 * An empty class with no fields or methods; its instances carry no data.
 */
package com.cyretra.kracrechargeb2c.model;

public class DMTTransBeanNewAll {
}
